package com.facebook;

/**
 * Stand-in for the Facebook SDK's login failure (not the real one).
 */
public class FacebookAuthorizationException extends FacebookException {

    public FacebookAuthorizationException(String message) {
        super(message);
    }
}
