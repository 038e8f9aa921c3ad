package com.welvodex.livepics.tools.social.instagram;

/**
 * Implemented by the Instagram wrapper in order to pass on the retreived token.
 */
public interface InstagramAuthListener {

    /**
     * Called when our token is available.
     *
     * @param token The auth token retreived by Instagram.
     */
    public abstract void onSuccess(String token);

    /**
     * Called when authentication fails.
     *
     * @param error The error code.
     */
    public abstract void onFail(int error);

}
