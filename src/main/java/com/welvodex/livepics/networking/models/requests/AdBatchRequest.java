/*
 * Holds the authentication token, app version, TransActNr and an ActivityData payload for a batch
 * request. Callers fill it through setters, and every field stays null until its setter runs.
 */
package com.welvodex.livepics.networking.models.requests;

import com.welvodex.livepics.networking.models.requests.utils.ActivityData;

public class AdBatchRequest {
    private String AuthenticationToken;
    private Integer AppVersion;
    private Integer TransActNr;
    /**
     * Inside this class, the simple name ActivityData in an expression resolves to this field
     * rather than the type. Static members of the ActivityData type therefore need its qualified
     * name here.
     */
    private ActivityData ActivityData;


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

    public com.welvodex.livepics.networking.models.requests.utils.ActivityData getActivityData() {
        return ActivityData;
    }

    public void setActivityData(com.welvodex.livepics.networking.models.requests.utils.ActivityData ActivityData) {
        this.ActivityData = ActivityData;
    }
}
