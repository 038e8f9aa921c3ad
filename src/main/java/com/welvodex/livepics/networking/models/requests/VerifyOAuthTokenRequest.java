/*
 * Holds the authentication token, a short-lived access token, the social provider name and the app
 * version. These are the same token fields as InitializeSocialProviderRequest, plus AppVersion.
 */
package com.welvodex.livepics.networking.models.requests;

public class VerifyOAuthTokenRequest {

    private String AuthenticationToken;
    private String ShortLivedAccessToken;
    private String SocialProvider;
    /**
     * This is an Integer rather than an int, so the version stays null until setAppVersion runs
     * instead of defaulting to 0.
     */
    private Integer AppVersion;

    public String getAuthenticationToken() {
        return AuthenticationToken;
    }

    public void setAuthenticationToken(String AuthenticationToken) {
        this.AuthenticationToken = AuthenticationToken;
    }

    public String getShortLivedAccessToken() {
        return ShortLivedAccessToken;
    }

    public void setShortLivedAccessToken(String ShortLivedAccessToken) {
        this.ShortLivedAccessToken = ShortLivedAccessToken;
    }

    public String getSocialProvider() {
        return SocialProvider;
    }

    public void setSocialProvider(String SocialProvider) {
        this.SocialProvider = SocialProvider;
    }

    public Integer getAppVersion() {
        return AppVersion;
    }

    public void setAppVersion(Integer appVersion) {
        AppVersion = appVersion;
    }
}
