/*
 * Shows a page of common questions in a WebView that AppUtils configures before the page URL is
 * loaded.
 */
package com.cynolix.ylzswl.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.cynolix.ylzswl.R;
import com.cynolix.ylzswl.base.BaseActivity;
import com.cynolix.ylzswl.utils.AppUtils;

public class CommonQuestionActivity extends BaseActivity {

    private WebView wv_webview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_question);
        back();
        setTitle("常见问题");
    }

    @Override
    public void initView() {
        wv_webview = (WebView) findViewById(R.id.webview);
        AppUtils.initWebView(this, wv_webview);
        // The load runs after AppUtils.initWebView, so the page opens with whatever settings that
        // call applies.
        wv_webview.loadUrl("https://app.medlab.example/app/wap/problem.htm");

    }
}
