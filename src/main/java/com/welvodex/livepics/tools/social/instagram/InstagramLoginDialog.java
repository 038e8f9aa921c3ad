/*
 * Runs an Instagram OAuth login page in a WebView inside a dialog and passes the outcome to an
 * AuthDialogListener. The constructor only stores the login URL, callback URL and listener;
 * onCreate, which runs when the dialog is first shown, clears cookies, builds the WebView and
 * starts loading. The nested WebViewClient watches navigation: each page start shows a progress
 * dialog, each finish hides it, and a URL beginning with the callback prefix becomes onComplete or
 * onError through reportCallback. mProgressDialog and mLoginWebview exist only after onCreate, so
 * showDialog, dismissLoginDialog and getLoginWebview need the dialog to have been shown first.
 */
package com.welvodex.livepics.tools.social.instagram;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.welvodex.livepics.application.WSwipeApplication;

import timber.log.Timber;

public class InstagramLoginDialog extends Dialog {

    /**
     * Shared by the WebView and its container, so both wrap their content in width and height.
     */
    private static final FrameLayout.LayoutParams WRAP_LAYOUT_PARAMS = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    private String mInstagramLoginUrl;
    private AuthDialogListener mAuthDialogListener;
    private WebView mLoginWebview;
    private ProgressDialog mProgressDialog;
    /**
     * showDialog casts this to Activity, so the dialog has to be built with an Activity context.
     */
    private Context mContext;
    private LinearLayout mDialogContainer;
    /**
     * Matched with startsWith, so the redirect URL followed by any query string, such as
     * "?code=abc", still counts as the callback.
     */
    private String mCallbackUrl;

    public InstagramLoginDialog(Context context, String instagramUrl, AuthDialogListener listener, String callBackURL) {
        super(context);
        mContext = context;
        mInstagramLoginUrl = instagramUrl;
        mAuthDialogListener = listener;
        mCallbackUrl = callBackURL;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDialogContainer = new LinearLayout(getContext());
        mDialogContainer.setOrientation(LinearLayout.VERTICAL);
        mProgressDialog = new ProgressDialog(getContext());
        mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Window features must be requested before content is added, which happens in
        // addContentView at the end of onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Done before the WebView exists, so no stored Instagram session cookie carries over into
        // this login.
        clearCookies();

        mLoginWebview = new WebView(getContext());
        mLoginWebview.setHorizontalScrollBarEnabled(false);
        mLoginWebview.setWebViewClient(new AuthWebViewClient());
        mLoginWebview.getSettings().setJavaScriptEnabled(true);
        mLoginWebview.getSettings().setSavePassword(false);
        mLoginWebview.requestFocus(View.FOCUS_DOWN);

        // Loading is asynchronous; from here the AuthWebViewClient callbacks drive the rest of the
        // flow.
        mLoginWebview.loadUrl(mInstagramLoginUrl);
        mLoginWebview.setLayoutParams(WRAP_LAYOUT_PARAMS);
        mDialogContainer.addView(mLoginWebview);
        addContentView(mDialogContainer, WRAP_LAYOUT_PARAMS);
        // Touches outside do not close the dialog; the back-key handler set by InstagramWrapper is
        // the way out.
        setCanceledOnTouchOutside(false);
    }

    private void clearCookies() {

        // On API 22 and up, removeAllCookies runs with no callback and flush writes the change to
        // storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            /* call the thing for Lollipop MR1 and up ... */
            Timber.d("Using ClearCookies code for API >= %s", String.valueOf(Build.VERSION_CODES.LOLLIPOP_MR1));
            final CookieManager cookieMan = CookieManager.getInstance();
            cookieMan.removeAllCookies(null);
            cookieMan.flush();
        } else {
            /* call the (deprecated) thing for older APIs ... */
            Timber.d("Using ClearCookies code for API < %s", String.valueOf(Build.VERSION_CODES.LOLLIPOP_MR1));
            // Older APIs need a CookieSyncManager instance before cookie changes; sync pushes the
            // removals to storage.
            final CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(WSwipeApplication.getContext());
            cookieSyncMngr.startSync();
            final CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }
    }

    public void showDialog(String message) {
        // Skips showing a window over an Activity that is finishing, and skips a second show when
        // several page starts arrive in a row.
        if (!((Activity) mContext).isFinishing() && !mProgressDialog.isShowing()) {
            mProgressDialog.setMessage(message);
            mProgressDialog.show();
        }

    }

    public void dismissLoginDialog() {
        // Hides only the progress spinner; the login dialog itself is dismissed by
        // InstagramWrapper.
        if (mProgressDialog.isShowing() && mContext != null)
            mProgressDialog.dismiss();

    }

    public WebView getLoginWebview() {
        return mLoginWebview;
    }

    public interface AuthDialogListener {
        void onComplete(String token);

        void onError(int error);
    }

    public class AuthWebViewClient extends WebViewClient {

        /** Passes the callback URL's code on as the token, or an error when it has none. */
        private void reportCallback(String url) {
            String code = Uri.parse(url).getQueryParameter("code");
            if (code != null) {
                mAuthDialogListener.onComplete(code);
            } else {
                mAuthDialogListener.onError(ERROR_UNKNOWN);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Timber.d("%s was URL ", url);
            // The token is the callback URL's code parameter: "<callback>?code=abc" gives "abc".
            // A callback without a code, such as the "?error=access_denied" of a denied request,
            // is reported as an error. Returning true stops the WebView from loading the callback
            // URL itself.
            if (url.startsWith(mCallbackUrl)) {
                Timber.d("%s was  URL  iniside", url);
                reportCallback(url);
                dismissLoginDialog();
                return true;
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // A callback URL is reported here only while the login dialog is on screen, while the
            // progress dialog is dismissed after every page finish.
            if (isShowing()) {
                if (url.startsWith(mCallbackUrl)) {
                    Timber.d("%s was  URL  iniside", url);
                    dismissLoginDialog();
                    reportCallback(url);
                }
            }
            dismissLoginDialog();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Fires for every navigation, redirects included, so the spinner reappears for each
            // page in the login flow.
            showDialog("Loading..");
        }
    }
}
