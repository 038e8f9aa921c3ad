/*
 * Holds the authentication token, app version and TransActNr for a batch request. These are the
 * same fields as AdBatchRequest without the ActivityData payload, and all three are null until
 * set.
 */
package com.welvodex.livepics.networking.models.requests;

public class SubjectBatchRequest {
    private String AuthenticationToken;
    private Integer AppVersion;
    private Integer TransActNr;


    public String getAuthenticationToken() {
        return AuthenticationToken;
    }

    public void setAuthenticationToken(String AuthenticationToken) {
        this.AuthenticationToken = AuthenticationToken;
    }

    public Integer getAppVersion() {
        return AppVersion;
    }

    public void setAppVersion(Integer appVersion) {
        AppVersion = appVersion;
    }

    public Integer getTransActNr() {
        return TransActNr;
    }

    public void setTransActNr(Integer transActNr) {
        TransActNr = transActNr;
    }

}
