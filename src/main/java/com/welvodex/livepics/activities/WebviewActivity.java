package com.welvodex.livepics.activities;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welvodex.livepics.R;

import timber.log.Timber;

/**
 * Shows the page whose URL is the intent's data (terms or imprint, from ProfileActivity). Links
 * open inside the same WebView.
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

        Uri data = getIntent().getData();
        if (data == null) {
            Timber.e("No URL given to WebviewActivity.");
            return;
        }
        showProgressOverlay();
        mWebView.loadUrl(data.toString());
    }

    /**
     * Back first walks back through the pages opened here, then leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null)
            mWebView.destroy();
        super.onDestroy();
    }
}
