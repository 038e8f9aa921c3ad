/*
 * Links an Instagram login to the app's backend: it builds the authorize URL from string
 * resources, shows it in an InstagramLoginDialog, and when a code comes back posts an
 * InitializeSocialProviderRequest on the web-service bus. Control runs from startInstagramSession
 * to showDialog, then from the dialog through InstaAuthDialogListener to mAuthListener, which
 * either posts the request or tells the InstagramEventListener of failure. InstaAuthDialogListener
 * calls mAuthListener with no null check, so setAuthenticationListener has to run before the
 * dialog reports. CALLBACK_URL is static and rewritten by each new instance.
 */
package com.welvodex.livepics.tools.social.instagram;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import com.welvodex.livepics.R;
import com.welvodex.livepics.application.WSwipeApplication;
import com.welvodex.livepics.networking.models.requests.InitializeSocialProviderRequest;
import com.welvodex.livepics.tools.user.CurrentUser;

import timber.log.Timber;

/**
 * Instagram wrapper using an on screen WebView for Instagram authentication.
 */
public class InstagramWrapper {

    private Context mContext;
    private InstagramEventListener mInstagramEventListener;
    /**
     * Static, so the last constructed wrapper decides its value for every user of the field.
     */
    public static String CALLBACK_URL;
    private InstagramAuthListener mAuthListener;
    private static final String AUTH_URL = "https://api.instagram.com/oauth/authorize/";
    public String mClientId;
    public InstagramLoginDialog mInstagramLoginDialog;

    /**
     * Setup the Instagram Component.
     *
     * @param context The context used for resources and the login dialog.
     */
    public InstagramWrapper(Context context) {
        mContext = context;
        mClientId = mContext.getResources().getString(R.string.instagram_app_id);
        CALLBACK_URL = mContext.getResources().getString(R.string.instagram_redirect_url);
        // With response_type=code, Instagram redirects to CALLBACK_URL with a code parameter,
        // which the dialog reads; the client id and redirect URI are inserted as they are, without
        // URL encoding.
        String url = AUTH_URL + "?client_id=" + mClientId + "&redirect_uri=" + CALLBACK_URL + "&&response_type=code&display=touch&scope=likes+comments+relationships";
        InstaAuthDialogListener listener = new InstaAuthDialogListener();
        mInstagramLoginDialog = new InstagramLoginDialog(mContext, url, listener, CALLBACK_URL);
    }

    /**
     * Start Instagram authorization stream.
     *
     * @param instaListener Instagram listener
     */
    public void startInstagramSession(InstagramEventListener instaListener) {
        mInstagramEventListener = instaListener;
        WSwipeApplication.getWebServiceBus().register(this);
        showDialog();
        // Set after show() is safe because the WebView loads asynchronously, so no dialog callback
        // arrives before this assignment.
        setAuthenticationListener(new InstagramAuthListener() {
            @Override
            public void onSuccess(String token) {
                // A null or empty code is only logged and nothing is posted; the dialog is
                // dismissed either way, while onFail leaves it open.
                if (token != null && token.length() > 0)
                    WSwipeApplication.getWebServiceBus().post(getInitInstagramSocialProviderRequest(token));
                else
                    Timber.e("Instagram Token is empty!");
                dismissDialog();
            }

            @Override
            public void onFail(int error) {
                if (mInstagramEventListener != null)
                    mInstagramEventListener.onFailed();
            }
        });
    }

    /**
     * Set the Instagram listener.
     *
     * @param authListener The listener that receives the authentication result.
     */
    public void setAuthenticationListener(InstagramAuthListener authListener) {
        mAuthListener = authListener;
    }

    /**
     * Show Auth Dialog.
     */
    public void showDialog() {
        if (mInstagramLoginDialog != null && !mInstagramLoginDialog.isShowing() && mContext != null) {
            mInstagramLoginDialog.show();
            // The WebView only exists once show() has run the dialog's onCreate, which is why the
            // key listener is attached here rather than in the constructor.
            mInstagramLoginDialog.getLoginWebview().setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    boolean retVal = false;

                    // Back closes the dialog and reports a cancel; returning true keeps the key
                    // from reaching the default handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dismissDialog();
                        if (mInstagramEventListener != null)
                            mInstagramEventListener.onCancel();
                        retVal = true;
                    }
                    return retVal;
                }

            });
        }
    }

    /**
     * Dismiss the Auth Dialog.
     */
    public void dismissDialog() {
        if (mInstagramLoginDialog != null && mInstagramLoginDialog.isShowing() && mContext != null)
            mInstagramLoginDialog.dismiss();
    }

    /**
     * Instagram authorization listener.
     */
    public class InstaAuthDialogListener implements InstagramLoginDialog.AuthDialogListener {
        @Override
        public void onComplete(String token) {
            // The code from the callback URL arrives here as the token.
            mAuthListener.onSuccess(token);
        }

        @Override
        public void onError(int error) {
            mAuthListener.onFail(error);
        }
    }

    /**
     * Create a {@link InitializeSocialProviderRequest} object containing the data needed to translate the provider access token to ours.
     *
     * @param instaToken The Instagram access token.
     * @return The request as an object.
     */
    private InitializeSocialProviderRequest getInitInstagramSocialProviderRequest(String instaToken) {

        // Sends the Instagram code as the short-lived access token, together with the current
        // user's own auth token.
        InitializeSocialProviderRequest initInstagram = new InitializeSocialProviderRequest();
        initInstagram.setSocialProvider("Instagram");
        initInstagram.setShortLivedAccessToken(instaToken);
        initInstagram.setAuthenticationToken(CurrentUser.getInstance().getAuthToken());
        return initInstagram;
    }
}
