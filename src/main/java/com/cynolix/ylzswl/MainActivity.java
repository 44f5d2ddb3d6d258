/*
 * Hosts the app's main screen: a two-tab bar that switches between a home fragment and a "my"
 * fragment by hiding and showing instances kept in mFragments. On creation it asks for runtime
 * permissions and posts a version check; the reply comes back through onSuccess and may open a
 * blocking update dialog that links to a download page. It also listens for a logout event, which
 * resets push state and returns to the login screen. A double press of back within two seconds
 * exits the process.
 */
package com.cynolix.ylzswl;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.cynolix.ylzswl.activity.LoginActivity;
import com.cynolix.ylzswl.base.BaseActivity;
import com.cynolix.ylzswl.base.BaseEvent;
import com.cynolix.ylzswl.bean.TabEntity;
import com.cynolix.ylzswl.event.QuitLoginEvent;
import com.cynolix.ylzswl.fragment.HomeFragment;
import com.cynolix.ylzswl.fragment.MyFragment;
import com.cynolix.ylzswl.https.RequestParams;
import com.cynolix.ylzswl.views.CheckUpDialog;
import com.aldenex.frame.generalutils.ApkUtil;
import com.aldenex.frame.generalutils.JsonUtil;
import com.aldenex.frame.generalutils.SharedPreferencesUtil;
import com.aldenex.frame.generalutils.ToastUtil;
import com.aldenex.frame.okhttp.OKHttpUtils;
import com.aldenex.frame.okhttp.ResultCallBack;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import de.greenrobot.event.Subscribe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import okhttp3.Request;

public class MainActivity extends BaseActivity implements ResultCallBack {
    /**
     * Titles, selected icons, unselected icons and mFragments line up by index, with index 0 as
     * the home tab. initTab reads both icon arrays at every index of mTitles, so they must be at
     * least as long as it.
     */
    private String[] mTitles = {"首页", "我的"};
    private Integer[] mIconUnselectedIds = {R.mipmap.up_ico01, R.mipmap.up_ico05};
    private Integer[] mIconSelectIds = {R.mipmap.up_ico01_1, R.mipmap.up_ico05_1};
    private List<Fragment> mFragments = new ArrayList<>();
    private CommonTabLayout tabLayout;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Index into mFragments of the fragment now shown. switchFragment hides this one before
     * showing the next, then updates it.
     */
    private int lastIndex = 0;
    /**
     * Time in milliseconds of the back press that last showed the exit prompt. Starting at 0 means
     * the first press always shows the prompt.
     */
    private long firstTime = 0;



    // 运行时所需权限
    String[] perssionList = new String[]{"android.permission.CAMERA", "android.permission.ACCESS_FINE_LOCATION","android.permission.READ_EXTERNAL_STORAGE"};
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Asks for camera, fine location and storage permissions at runtime. Granting needs no
        // action, and a refusal only shows a toast asking the user to enable them by hand, so the
        // screen carries on either way.
        AndPermission.with(this)
                .runtime()
                .permission(perssionList)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {

                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        ToastUtil.showToast(MainActivity.this,"请手动开启必须权限");
                    }
                })
                .start();
        // Starts the update check with app type "2" and the installed version code as a string.
        // The reply arrives in onSuccess under request code 2.
        updatePost("2",ApkUtil.getAppVersionCode(this)+"");
    }
    /**
     * 检查版本
     */
    private void updatePost(String appType, String versionCode) {
        OKHttpUtils.postAsync(this, "https://mobile.backend.example/app/version.htm",
                new RequestParams(this).getUpdateVersionParams(appType, versionCode),
                this, false, 2);
    }
    @Override
    public void initView() {
        tabLayout = (CommonTabLayout) findViewById(R.id.tab_layout);
        initTab();
        initFragment();
        // Tabs and fragments must both exist before the first switch, because switchFragment
        // indexes mFragments.
        switchFragment(0);

    }

    private void initTab() {
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectedIds[i]));
        }
        tabLayout.setTabData(mTabEntities);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                //这里不能用replace，否则无法保存Fragment变量

                switchFragment(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        tabLayout.setCurrentTab(0);
    }

    private void initFragment() {
        mFragments.add(new HomeFragment());//首页
        mFragments.add(new MyFragment());
    }

    private void switchFragment(int position) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment fragment = mFragments.get(position);
        // On the first call position and lastIndex are both 0, so the same fragment is hidden and
        // then shown in one transaction, which leaves it visible.
        Fragment lastFragment = mFragments.get(lastIndex);
        lastIndex = position;
        ft.hide(lastFragment);
        // A fragment is added to the frame only the first time it is shown. Later switches only
        // hide and show, so each instance is reused.
        if (!fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            ft.add(R.id.frame_layout, fragment);
        }
        ft.show(fragment);
        // commitAllowingStateLoss lets the switch go through even after the activity state has
        // been saved, at the cost of the change possibly being lost on restore.
        ft.commitAllowingStateLoss();
    }

    /**
     * 两秒内连按两次返回键退出程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: a press at time t shows the prompt. A second press at t+1500 ms exits,
            // while one at t+2500 ms shows the prompt again and restarts the two-second window.
            if ((System.currentTimeMillis() - firstTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                firstTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            // Back key-down events are always consumed here, so the default back handling never
            // runs for them.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    @Subscribe
    public void onEventMainThread(BaseEvent event) {
        super.onEventMainThread(event);
        // Other events only reach the base handler. A logout opens the login screen, clears
        // notifications, sets the push alias to an empty string and closes this screen.
        if (event instanceof QuitLoginEvent) {
            startActivity(new Intent(this, LoginActivity.class));
            JPushInterface.clearAllNotifications(this);
            JPushInterface.setAlias(getApplicationContext(), "", new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {
                    Log.e("lzxxxxxxxxxxxxxxxxx", "gotResult: "+i+s+set);
                    // The flag is stored whenever the callback fires, whatever result code i
                    // reports.
                    SharedPreferencesUtil.putBoolean(MainActivity.this, "is_Alias", true);
                }
            });
            finish();
        }
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        int status = JsonUtil.getInt(result, "status", 0);
        if (status == 1) {
            switch (requestCode) {
                case 2:
                    String data = JsonUtil.getString(result, "data", "");
                    // isnew is read as a string and parsed to an int; only the value 1 shows the
                    // update dialog.
                    if (Integer.parseInt(JsonUtil.getString(data, "isnew", "")) == 1) {
                        final String url = JsonUtil.getString(data, "url", "");

                        final CheckUpDialog dialog = new CheckUpDialog(this);
                            dialog.setListener(new CheckUpDialog.CancelOrOk() {
                            @Override
                            public void cancel() {
                                dialog.dismiss();
                            }

                            @Override
                            public void ok() {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                Uri content_url = Uri.parse(url);
                                intent.setData(content_url);
                                // A browser chooser opens and the dialog closes only when some
                                // activity can handle the URL. Otherwise a toast appears and the
                                // dialog stays open.
                                if (intent.resolveActivity(getPackageManager()) != null) {
                                    startActivity(Intent.createChooser(intent, "请选择浏览器"));
                                    dialog.dismiss();
                                } else {
                                    Toast.makeText(getApplicationContext(), "没有匹配的程序", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        dialog.show();                      //显示对话框
                        dialog.setCanceledOnTouchOutside(false);     //点击空白处时,禁止dismiss掉dialog
                        dialog.setCancelable(false);   //用户按返回的时候,禁止消失
                    }
                    break;
            }

        }
    }

    @Override
    public void onFailure(Request request, IOException e, int requestCode) {

    }

}
