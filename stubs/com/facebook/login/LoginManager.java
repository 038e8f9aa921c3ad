package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Stand-in for the Facebook SDK's sign-in service (not the real one). A login opens the stand-in
 * screen FacebookActivity for a result; the CallbackManager passed to registerCallback turns that
 * result into FacebookCallback calls:
 * RESULT_OK with FacebookActivity.EXTRA_TOKEN and EXTRA_USER_ID -> onSuccess (the token becomes
 * the current one); RESULT_OK without token or user id -> onError with a
 * FacebookAuthorizationException; anything else -> onCancel.
 */
public class LoginManager {

    /** Request code of the login screen. */
    public static final int LOGIN_REQUEST_CODE = 0xFB01;

    private static LoginManager sInstance;

    public static synchronized LoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new LoginManager();
        }
        return sInstance;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerHandler(LOGIN_REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                deliverResult(resultCode, data, callback);
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(activity, FacebookActivity.class);
        if (permissions != null) {
            intent.putStringArrayListExtra(FacebookActivity.EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        }
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    private void deliverResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (callback == null) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            callback.onCancel();
            return;
        }
        String token = data != null ? data.getStringExtra(FacebookActivity.EXTRA_TOKEN) : null;
        String userId = data != null ? data.getStringExtra(FacebookActivity.EXTRA_USER_ID) : null;
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(userId)) {
            FacebookException exception = new FacebookAuthorizationException("Login result carries no token or user id");
            callback.onError(exception);
            return;
        }
        AccessToken accessToken = new AccessToken(token, userId);
        AccessToken.setCurrentAccessToken(accessToken);
        callback.onSuccess(new LoginResult(accessToken));
    }
}
