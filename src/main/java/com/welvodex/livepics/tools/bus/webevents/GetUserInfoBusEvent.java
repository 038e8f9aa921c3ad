/*
 * Carries one auth token, set in the constructor and replaceable through its setter before the
 * event is posted.
 */
package com.welvodex.livepics.tools.bus.webevents;

public class GetUserInfoBusEvent {

    private String mAuthToken;

    public GetUserInfoBusEvent(String aAuthToken) {
        mAuthToken = aAuthToken;
    }

    public String getAuthToken() {
        return mAuthToken;
    }

    public void setAuthToken(String aAuthToken) {
        mAuthToken = aAuthToken;
    }
}
