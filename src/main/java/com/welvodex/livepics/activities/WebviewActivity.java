/*
 * Loads the URL from the launching intent's data into a WebView. The progress overlay covers the
 * view until a page finishes, and the WebView is destroyed along with the activity.
 */
package com.welvodex.livepics.activities;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welvodex.livepics.R;

/**
 * Shows the page whose URL is the intent's data (terms or imprint, from ProfileActivity).
 */
public class WebviewActivity extends BaseActivity {

    private WebView mWebView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initViews() {
        mWebView = (WebView) findViewById(R.id.webview);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                hideProgressOverlay();
            }
        });

        // The overlay is shown before loadUrl, so the finish callback cannot arrive before it.
        showProgressOverlay();
        mWebView.loadUrl(getIntent().getDataString());
    }

    @Override
    protected void onDestroy() {
        // The null check covers an activity destroyed before initViews assigned the WebView.
        if (mWebView != null)
            mWebView.destroy();
        super.onDestroy();
    }
}
