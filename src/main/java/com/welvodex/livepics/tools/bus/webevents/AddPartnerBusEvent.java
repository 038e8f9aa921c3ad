/*
 * Holds an auth token and a partner code, both passed to the constructor and still changeable
 * through setters, so a holder can swap either value before the event is posted.
 */
package com.welvodex.livepics.tools.bus.webevents;

public class AddPartnerBusEvent {

    private String mAuthToken;

    private String mPartnerCode;

    public AddPartnerBusEvent(String authToken, String code) {
        mAuthToken = authToken;
        mPartnerCode = code;
    }

    public String getAuthToken() {
        return mAuthToken;
    }

    public void setAuthToken(String authToken) {
        mAuthToken = authToken;
    }

    public String getPartnerCode() {
        return mPartnerCode;
    }

    public void setPartnerCode(String partnerCode) {
        mPartnerCode = partnerCode;
    }
}
