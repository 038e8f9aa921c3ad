/*
 * Same shape as the all-partners settings event: an auth token and an int settings version, set by
 * the constructor and changeable through setters; its distinct type lets an Otto subscriber
 * receive one without the other.
 */
package com.welvodex.livepics.tools.bus.webevents;

public class GetPartnerSkinsBusEvent {

    private String mAuthToken;

    private int mSettingsVersion;

    public GetPartnerSkinsBusEvent(String authToken, int version) {
        mAuthToken = authToken;
        mSettingsVersion = version;
    }

    public String getAuthToken() {
        return mAuthToken;
    }

    public void setAuthToken(String authToken) {
        mAuthToken = authToken;
    }

    public int getSettingsVersion() {
        return mSettingsVersion;
    }

    public void setSettingsVersion(int settingsVersion) {
        mSettingsVersion = settingsVersion;
    }
}
