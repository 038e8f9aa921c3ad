/*
 * Holds an auth token and a partner id, both strings taken by the constructor and replaceable
 * through setters; no checks are made, so null or empty values pass through unchanged.
 */
package com.welvodex.livepics.tools.bus.webevents;

public class RemovePartnerBusEvent {

    private String mAuthToken;

    private String mPartnerId;

    public RemovePartnerBusEvent(String aAuthToken, String aPartnerId) {
        mAuthToken = aAuthToken;
        mPartnerId = aPartnerId;
    }

    public String getAuthToken() {
        return mAuthToken;
    }

    public void setAuthToken(String aAuthToken) {
        mAuthToken = aAuthToken;
    }

    public String getPartnerId() {
        return mPartnerId;
    }

    public void setPartnerId(String aPartnerId) {
        mPartnerId = aPartnerId;
    }
}
