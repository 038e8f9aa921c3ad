package com.welvodex.livepics.tools.social.facebook;

/**
 * This interface acts a sort of callback listener for the success or fail of the Facebook login.
 */
public interface FacebookEventListener {
    /**
     * Called only when the login is not followed by server token verification.
     */
    void onFacebookSuccess();

    void onFacebookCancel();

    void onFacebookError();
}
