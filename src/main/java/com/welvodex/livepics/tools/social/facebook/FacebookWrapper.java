/*
 * Runs the Facebook SDK login through a lazily created singleton that holds one LoginManager and
 * one CallbackManager. startFacebookSession logs out any earlier session, registers this object
 * with the web-service bus, registers a login callback and starts the login. The SDK reports the
 * result only after the hosting activity passes its onActivityResult arguments to onResult. On
 * success the token and user id are stored in CurrentUser, and then either a
 * VerifyOAuthTokenRequest is posted on the bus or the starting activity is told directly. Cancel
 * and error are passed to the starting activity, but only if it implements FacebookEventListener.
 */
package com.welvodex.livepics.tools.social.facebook;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.welvodex.livepics.BuildConfig;
import com.welvodex.livepics.application.WSwipeApplication;
import com.welvodex.livepics.networking.models.requests.InitializeSocialProviderRequest;
import com.welvodex.livepics.networking.models.requests.VerifyOAuthTokenRequest;
import com.welvodex.livepics.tools.user.CurrentUser;
import com.welvodex.livepics.utils.Constants;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import timber.log.Timber;

/**
 * This class handles the Facebook login integration.
 */
public class FacebookWrapper {
    private static FacebookWrapper sInstance;
    private LoginManager mFacebookLoginManager;
    /**
     * Created once and reused by every session. It is the object that onResult forwards activity
     * results to.
     */
    private CallbackManager mFacebookCallbackManager;

    public static synchronized FacebookWrapper getInstance() {
        if (sInstance == null) {
            sInstance = new FacebookWrapper();
        }
        return sInstance;
    }

    private FacebookWrapper() {
        mFacebookLoginManager = LoginManager.getInstance();
        mFacebookCallbackManager = CallbackManager.Factory.create();
    }

    /**
     * The starting activity is captured by the callback and receives the outcome. It is also the
     * activity the login UI is launched from.
     */
    public void startFacebookSession(final Activity startingActivity, final boolean useOAuth) {
        // Log out any previous session before logging in.
        LoginManager.getInstance().logOut();
        // Register the facebook module with the bus
        WSwipeApplication.getWebServiceBus().register(this);
        // The callback fires from inside mFacebookCallbackManager.onActivityResult, so it runs
        // only after onResult has been called.
        mFacebookLoginManager.registerCallback(mFacebookCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Timber.d("On successful Facebook login");
                String fbTokenString = loginResult.getAccessToken().getToken();
                String userId = loginResult.getAccessToken().getUserId();
                // The token and user id must both be non-empty. Otherwise the case is only logged,
                // and the starting activity receives no callback at all.
                if (!TextUtils.isEmpty(fbTokenString) && !TextUtils.isEmpty(userId)) {
                    // Set the users object with the info.
                    CurrentUser.getInstance().setUserFacebookAccessToken(fbTokenString);
                    CurrentUser.getInstance().setUserFacebookId(userId);

                    // When useOAuth is true, this callback does not call onFacebookSuccess. The
                    // token goes to the bus inside a verification request instead.
                    if (useOAuth) {
                        // Send the token to the server for verification.
                        WSwipeApplication.getWebServiceBus().post(getOauthRequest(fbTokenString));
                    } else {
                        // Communicate the success to the activity which started the FB process
                        if (startingActivity instanceof FacebookEventListener) {
                            FacebookEventListener listener = (FacebookEventListener) startingActivity;
                            listener.onFacebookSuccess();
                        } else {
                            Timber.d("The activity that started the facebook process is not a listener. This may cause certain problems");
                        }
                    }
                } else {
                    Timber.e("Facebook Token is empty!");
                }
            }

            @Override
            public void onCancel() {
                Timber.d("On cancel Facebook login");
                // Communicate the cancel to the activity which started the FB process
                if (startingActivity instanceof FacebookEventListener) {
                    FacebookEventListener listener = (FacebookEventListener) startingActivity;
                    listener.onFacebookCancel();
                } else {
                    Timber.d("The activity that started the facebook process is not a listener. This may cause certain problems");
                }
            }

            @Override
            public void onError(FacebookException exception) {
                Timber.e(exception, "On error Facebook login");
                // An authorization error logs out a current token. Every error is communicated to
                // the activity which started the FB process
                if (exception instanceof FacebookAuthorizationException) {
                    if (AccessToken.getCurrentAccessToken() != null) {
                        LoginManager.getInstance().logOut();
                    }
                }
                if (startingActivity instanceof FacebookEventListener) {
                    FacebookEventListener listener = (FacebookEventListener) startingActivity;
                    listener.onFacebookError();
                } else {
                    Timber.d("The activity that started the facebook process is not a listener. This may cause certain problems");
                }
            }
        });
        // Launches the login flow with the permissions in Constants.FACEBOOK_PERMISSIONS. The
        // outcome arrives later through onResult.
        mFacebookLoginManager.logInWithReadPermissions(startingActivity, Constants.FACEBOOK_PERMISSIONS);
    }

    /**
     * Must be called from the hosting activity's onActivityResult with its arguments unchanged. If
     * it is not called, none of the login callbacks fire.
     */
    public void onResult(int requestCode, int resultCode, Intent data) {
        if (mFacebookCallbackManager != null)
            mFacebookCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Combines the token just received with the app's own auth token from CurrentUser, the
     * provider name "Facebook" and the SDK minor version from BuildConfig.
     */
    private VerifyOAuthTokenRequest getOauthRequest(String fbTokenString) {
        VerifyOAuthTokenRequest authRequest = new VerifyOAuthTokenRequest();
        authRequest.setAppVersion(BuildConfig.SDK_MINOR_VERSION);
        authRequest.setShortLivedAccessToken(fbTokenString);
        authRequest.setSocialProvider("Facebook");
        authRequest.setAuthenticationToken(CurrentUser.getInstance().getAuthToken());
        return authRequest;
    }

    /**
     * Unlike getOauthRequest, the auth token is passed in rather than read from CurrentUser. The
     * request is only built here, not posted.
     */
    public InitializeSocialProviderRequest getInitFacebookSocialProviderRequest(String fbTokenString, String authToken) {
        InitializeSocialProviderRequest request = new InitializeSocialProviderRequest();
        request.setSocialProvider("Facebook");
        request.setShortLivedAccessToken(fbTokenString);
        request.setAuthenticationToken(authToken);
        return request;
    }
}
