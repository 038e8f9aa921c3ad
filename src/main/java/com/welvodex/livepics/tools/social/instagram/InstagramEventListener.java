package com.welvodex.livepics.tools.social.instagram;

/**
 * A listener for Instagram related events.
 */
public interface InstagramEventListener {

    /**
     * Called when the user cancels the authentication process.
     */
    public void onCancel();

    /**
     * Called when the Instagram login procedure fails.
     */
    public void onFailed();

}
