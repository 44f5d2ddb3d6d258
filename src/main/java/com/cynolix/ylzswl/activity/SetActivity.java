/*
 * Settings screen that shows the service phone number stored in shared preferences, the app
 * version name and the current cache size. The service row opens the dialer and the cache row
 * clears the cache after a confirm dialog. The question and about rows open their pages only when
 * a network is connected. The update row posts the platform and version code with request id 1. In
 * the response, a status of 1 with "isnew" equal to 1 opens a dialog that launches the download
 * URL in a browser; any other value shows an "already latest" dialog.
 */
package com.cynolix.ylzswl.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.Cache;
import com.cynolix.ylzswl.R;
import com.cynolix.ylzswl.base.BaseActivity;
import com.cynolix.ylzswl.dialog.BaseDialog;
import com.cynolix.ylzswl.dialog.QuitLoginDialog;
import com.cynolix.ylzswl.dialog.UpDataVersionDialog;
import com.cynolix.ylzswl.https.RequestParams;
import com.cynolix.ylzswl.views.CheckUpDialog;
import com.aldenex.frame.generalutils.ApkUtil;
import com.aldenex.frame.generalutils.CacheCleanManager;
import com.aldenex.frame.generalutils.GeneralUtil;
import com.aldenex.frame.generalutils.JsonUtil;
import com.aldenex.frame.generalutils.NetWorkUtil;
import com.aldenex.frame.generalutils.SharedPreferencesUtil;
import com.aldenex.frame.generalutils.ToastUtil;
import com.aldenex.frame.okhttp.OKHttpUtils;
import com.aldenex.frame.okhttp.ResultCallBack;

import java.io.IOException;

import okhttp3.Request;

public class SetActivity extends BaseActivity implements View.OnClickListener, ResultCallBack {
    /**
     * Row containers, each sent to onClick; their ids choose the action.
     */
    private RelativeLayout rl_clear_sd, rl_question, rl_aboot, rl_call_tel, rl_updata;
    private UpDataVersionDialog versionDialog;
    private QuitLoginDialog mQuitLoginDialog;
    private TextView tv_clear_text, tv_severTel, tv_version;
    /**
     * Service number read once in initView; the same value is shown and dialed.
     */
    private String severTel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        back();
        setTitle("设置");
    }

    private void updatePost(String platform, String code) {
        // Request id 1 is the only id onSuccess handles.
        OKHttpUtils.postAsync(this, "https://api.example/app/version.htm",
                new RequestParams(this).getUpdateVersionParams(platform, code), this, false, 1);
    }

    @Override
    public void initView() {
        severTel = SharedPreferencesUtil.getString(getApplicationContext(), "user_serviceTel");
        rl_call_tel = (RelativeLayout) findViewById(R.id.rl_call_tel);
        rl_clear_sd = (RelativeLayout) findViewById(R.id.rl_clear_sd);
        rl_question = (RelativeLayout) findViewById(R.id.rl_question);
        rl_aboot = (RelativeLayout) findViewById(R.id.rl_aboot);
        rl_updata = (RelativeLayout) findViewById(R.id.rl_updata);
        tv_clear_text = (TextView) findViewById(R.id.tv_clear_text);
        tv_severTel = (TextView) findViewById(R.id.tv_severTel);
        tv_version = (TextView) findViewById(R.id.tv_version);

        tv_severTel.setText(severTel);
        // The label shows "V" followed by the version name, e.g. "V2.3".
        tv_version.setText("V" + ApkUtil.getAppVersionName(this));
        // Cache size is computed once on entry and again after each clear.
        getCache(tv_clear_text);
        rl_call_tel.setOnClickListener(this);
        rl_clear_sd.setOnClickListener(this);
        rl_question.setOnClickListener(this);
        rl_aboot.setOnClickListener(this);
        rl_updata.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_call_tel:
                //拨打电话
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + severTel)));
                break;
            case R.id.rl_clear_sd:
                // This row goes through quitLoginDialog, which asks whether to clear the cache.
                quitLoginDialog();
                break;
            case R.id.rl_question:
                if (NetWorkUtil.isNetWorkConnected(this)) {
                    startActivity(new Intent(this, CommonQuestionActivity.class));
                } else {
                    ToastUtil.showToast(this, R.string.toast_network_connection_tips);
                }
                break;
            case R.id.rl_aboot:
                if (NetWorkUtil.isNetWorkConnected(this)) {
                    startActivity(new Intent(this, AboutUsActivity.class));
                } else {
                    ToastUtil.showToast(this, R.string.toast_network_connection_tips);
                }
                break;
            case R.id.rl_updata:
                if (NetWorkUtil.isNetWorkConnected(this)) {
                    // The version code is turned into a string so it can go into the request
                    // parameters next to the platform value "2".
                    updatePost("2", ApkUtil.getAppVersionCode(this) + "");
                } else {
                    ToastUtil.showToast(this, R.string.toast_network_connection_tips);
                }
                break;
        }
    }

    /**
     * Shown when the server reports no newer version; its confirm button only dismisses it.
     */
    private void SettingshowDialog() {
        versionDialog = new UpDataVersionDialog(this, "已经是最新版本，无需更新！",
                R.style.MyDialogStyle, new BaseDialog.LeaveMyDialogListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_confirm:
                        versionDialog.dismiss();
                        break;
                }
            }

        });
        versionDialog.show();
    }

    // 计算缓存，清理缓存
    private void cleanCache() {
        // The cache is cleared first and its size read again, so the label shows what is left; if
        // reading the size throws, the old text stays.
        CacheCleanManager.clearAllCache(this);
        ToastUtil.showToast(this, R.string.text_clean_ok);
        try {
            tv_clear_text.setText(CacheCleanManager.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getCache(TextView canshu) {
        try {
            canshu.setText(CacheCleanManager.getTotalCacheSize(this));
        } catch (Exception e) {
            // If computing the size throws, the label falls back to "0M" instead of staying empty.
            canshu.setText("0M");
            e.printStackTrace();
        }
    }


    @Override
    public void onSuccess(String json, int id) {
        if (id == 1) {
            try {
                // Parsing errors, including a non-numeric "isnew", are caught here and reported
                // through tryShow.
                UpDataVersionDetail(json);
            } catch (Exception e) {
                GeneralUtil.tryShow(Cache.getContext(), e);
            }
        }
    }

    private void UpDataVersionDetail(String json) {
        int statu = JsonUtil.getInt(json, "status", 0);
        String msg = JsonUtil.getString(json, "msg", "");
        if (statu == 1) {
            // "data" is a nested JSON object read as a string; "isnew" and "url" are then read
            // from it.
            String data = JsonUtil.getString(json, "data", "");
            String isnew = JsonUtil.getString(data, "isnew", "");
            final String url = JsonUtil.getString(data, "url", "");
            // Integer.parseInt throws NumberFormatException when "isnew" is not a number;
            // onSuccess catches it.
            if (Integer.parseInt(isnew) == 1) {//1需要更新  0不需更新
                final CheckUpDialog dialog = new CheckUpDialog(this);
                dialog.setListener(new CheckUpDialog.CancelOrOk() {
                    @Override
                    public void cancel() {
                        dialog.dismiss();
                    }

                    @Override
                    public void ok() {
                        Intent intent = new Intent();
                               /*特别注意这里。
                                ACTION_VIEW并不是打开一个URL地址，他在咱们这里实际是给手机安装的浏览器一个指令，让这个浏览器打开地址。*/
                        intent.setAction(Intent.ACTION_VIEW);
                        // url is final so the anonymous listener can capture it.
                        Uri uri = Uri.parse(url);
                        intent.setData(uri);
                        // resolveActivity returns null when no installed app can handle the URL;
                        // in that case a toast is shown and the dialog stays open.
                        if (intent.resolveActivity(getPackageManager()) != null) { // this for check any app can handle an implicit intent
                            // The chooser lets the user pick a browser each time; the dialog
                            // closes only after a browser was found.
                            startActivity(Intent.createChooser(intent, "请选择浏览器"));
                            dialog.dismiss();
                        } else {
                            Toast.makeText(getApplicationContext(), "没有匹配的程序", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                dialog.show();
                // Touching outside and pressing back are both disabled, so the dialog closes only
                // through cancel or ok.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
            } else {
                SettingshowDialog();
            }
        } else {
            // Any status other than 1 shows the server message.
            ToastUtil.showToast(getApplicationContext(), msg);
        }
    }

    @Override
    public void onFailure(Request request, IOException e, int id) {

    }

    private void quitLoginDialog() {
        mQuitLoginDialog = new QuitLoginDialog(this, "是否清理缓存",
                R.style.MyDialogStyle, new BaseDialog.LeaveMyDialogListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // Confirm dismisses the dialog before clearing, then cleanCache updates the
                    // size label.
                    case R.id.bt_quit_ok:
                        mQuitLoginDialog.dismiss();
                        cleanCache();
                        break;
                    // Cancel only dismisses and leaves the cache as it is.
                    case R.id.bt_quit_qx:
                        mQuitLoginDialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
        mQuitLoginDialog.setCanceledOnTouchOutside(false);
        mQuitLoginDialog.show();
    }

}
