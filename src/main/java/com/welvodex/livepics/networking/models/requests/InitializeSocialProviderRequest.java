/*
 * Holds an authentication token, a short-lived access token and a social provider name, filled
 * through setters. All three start null.
 */
package com.welvodex.livepics.networking.models.requests;

public class InitializeSocialProviderRequest {
    private String AuthenticationToken;
    /**
     * Gson writes each field under its own capitalised name, so renaming a field changes the key
     * on the wire.
     */
    private String ShortLivedAccessToken;
    private String SocialProvider;

    public String getAuthenticationToken() {
        return AuthenticationToken;
    }

    public void setAuthenticationToken(String authenticationToken) {
        AuthenticationToken = authenticationToken;
    }

    public String getShortLivedAccessToken() {
        return ShortLivedAccessToken;
    }

    public void setShortLivedAccessToken(String shortLivedAccessToken) {
        ShortLivedAccessToken = shortLivedAccessToken;
    }

    public String getSocialProvider() {
        return SocialProvider;
    }

    public void setSocialProvider(String socialProvider) {
        SocialProvider = socialProvider;
    }
}
