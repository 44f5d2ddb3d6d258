/*
 * Shows a fixed "about us" web page. onCreate sets the layout, the back button and the title, and
 * initView sets up the WebView through AppUtils before loading the page address.
 */
package com.cynolix.ylzswl.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.cynolix.ylzswl.R;
import com.cynolix.ylzswl.base.BaseActivity;
import com.cynolix.ylzswl.utils.AppUtils;

public class AboutUsActivity extends BaseActivity{
    private WebView wv_webview;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        back();
        setTitle("关于我们");
    }

    @Override
    public void initView() {
        wv_webview = (WebView)findViewById(R.id.webview);
        AppUtils.initWebView(AboutUsActivity.this, wv_webview);
        wv_webview.loadUrl("https://mobile.backend.example/app/wap/about-us.htm");
    }


}
