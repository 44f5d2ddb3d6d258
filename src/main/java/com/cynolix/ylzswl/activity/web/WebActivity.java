/*
 * Shows a web page inside this screen using AgentWeb. The page address comes from the "url" intent
 * extra, and the web view is attached to the mLlMain container. Each page title it receives is
 * passed to setTitle, and back actions step through the page history before the screen closes.
 * Pause, resume and destroy are forwarded to the AgentWeb instance, so mAgentWeb must be built in
 * initView before any of these callbacks, the back button or a key press reach this class.
 */
package com.cynolix.ylzswl.activity.web;

import android.Manifest;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.cynolix.ylzswl.R;
import com.cynolix.ylzswl.base.BaseActivity;
import com.just.agentweb.AgentWeb;
import com.aldenex.frame.generalutils.SharedPreferencesUtil;

public class WebActivity extends BaseActivity {


    @BindView(R.id.ll_main)
    LinearLayout mLlMain;

    private AgentWeb mAgentWeb;
    private String url;
    private String userId;
    private boolean isResume;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        setBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // back() returns false when the page history has nothing left to go back to, and
                // only then is the activity finished.
                if (!mAgentWeb.back()) {
                    finish();
                }
            }
        });
    }

    /**
     * Appends name=expand as a query parameter, using "&" when the URL has a "?" after its first
     * character and "?" otherwise. For example, "a/p?x=1" with "id" and "5" gives "a/p?x=1&id=5",
     * and "a/p" gives "a/p?id=5". The values are joined exactly as given.
     */
    public static String addExpand(String url , String name ,String expand){
        url = (url.indexOf("?")>0 ? url.concat("&"):url.concat("?")).concat(name).concat("=").concat(expand);
        return url;
    }

    @Override
    public void initView() {

        // Null when the starting intent carries no "url" extra.
        url = getIntent().getStringExtra("url");

        userId = SharedPreferencesUtil.getString(mContext, "user_id");

        mAgentWeb = AgentWeb.with(this)//传入Activity
                .setAgentWebParent(mLlMain, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))//传入AgentWeb 的父控件 ，如果父控件为 RelativeLayout ， 那么第二参数需要传入 RelativeLayout.LayoutParams ,第一个参数和第二个参数应该对应。
                .useDefaultIndicator(ContextCompat.getColor(mContext, R.color.colorAccent))//设置进度条颜色
                .setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        super.onReceivedTitle(view, title);
                        setTitle(title);
                    }
                }) //设置 WebChromeClient
                .createAgentWeb()
                .ready()
                .go(url);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys that AgentWeb consumes, such as back while page history exists, stop here; all
        // other keys go to the default activity handling.
        if (mAgentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        // The web view is paused before the activity's own pause work runs.
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
        isResume = true;

    }

    @Override
    protected void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Releases the web view before the activity itself is torn down.
        mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    private static final int REQUEST_CODE_PIC = 1;
    private boolean isVideo;
    String[] permissionList = new String[] {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };


}
