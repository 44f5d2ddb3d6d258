// Stand-in for AgentWeb 4.x (com.just.agentweb.AgentWeb): a real WebView with a thin progress bar, added to the given
// parent; back() walks the WebView history.
package com.just.agentweb;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class AgentWeb {

    private final WebView mWebView;
    private final WebLifeCycle mWebLifeCycle;

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private int indicatorColor;
        private WebChromeClient chromeClient = new WebChromeClient();

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams lp) {
            this.parent = parent;
            this.layoutParams = lp;
            return this;
        }

        public Builder useDefaultIndicator(int color) {
            indicatorColor = color;
            return this;
        }

        public Builder setWebChromeClient(WebChromeClient client) {
            chromeClient = client;
            return this;
        }

        public AgentWeb createAgentWeb() {
            return new AgentWeb(this);
        }
    }

    private AgentWeb(Builder b) {
        FrameLayout frame = new FrameLayout(b.activity);
        mWebView = new WebView(b.activity);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        frame.addView(mWebView, new FrameLayout.LayoutParams(-1, -1));
        final ProgressBar indicator = new ProgressBar(b.activity, null, android.R.attr.progressBarStyleHorizontal);
        indicator.setProgressTintList(ColorStateList.valueOf(b.indicatorColor));
        indicator.setMax(100);
        frame.addView(indicator, new FrameLayout.LayoutParams(-1, (int) (3 * b.activity.getResources().getDisplayMetrics().density)));
        final WebChromeClient client = b.chromeClient;
        // Only progress and title reach the client given to setWebChromeClient; other callbacks,
        // such as JavaScript dialogs or file choosers, get the plain WebChromeClient defaults,
        // whereas AgentWeb passes them all on to the caller's client.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                indicator.setProgress(newProgress);
                indicator.setVisibility(newProgress >= 100 ? ProgressBar.GONE : ProgressBar.VISIBLE);
                client.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                client.onReceivedTitle(view, title);
            }
        });
        b.parent.addView(frame, b.layoutParams);
        mWebLifeCycle = new WebLifeCycle();
    }

    /**
     * Empty here, since the constructor has already set up the view; in AgentWeb, ready() returns
     * a PreAgentWeb that prepares it.
     */
    public AgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        mWebView.loadUrl(url);
        return this;
    }

    /** 能后退时后退并返回 true */
    public boolean back() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && back();
    }

    public WebLifeCycle getWebLifeCycle() {
        return mWebLifeCycle;
    }

    public class WebLifeCycle {
        public void onPause() {
            mWebView.onPause();
            mWebView.pauseTimers();
        }

        public void onResume() {
            mWebView.onResume();
            mWebView.resumeTimers();
        }

        public void onDestroy() {
            if (mWebView.getParent() != null) {
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            }
            mWebView.destroy();
        }
    }
}
