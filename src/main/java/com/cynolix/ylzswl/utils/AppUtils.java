/*
 * Applies one WebView setup: JavaScript and DOM storage are on, and wide pages are scaled to fit
 * the screen width. A default WebViewClient keeps link navigation inside the view, and the
 * WebChromeClient handles JavaScript dialogs and progress.
 */
package com.cynolix.ylzswl.utils;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 应用内 H5 页面
 */
public class AppUtils {

    public static void initWebView(Context ctx, WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
    }
}
