/*
 * Holds an authentication token, consumer settings as a string, a selected partner id and a
 * SetInitialPartnerId flag. Each stays null until its setter runs.
 */
package com.welvodex.livepics.networking.models.requests;

public class UpdateAllPartnersRequest {

    private String AuthenticationToken;
    private String ConsumerSettings;
    private String SelectedPartnerId;
    /**
     * This is a boxed Boolean, so the flag has three states: true, false and unset (null).
     */
    private Boolean SetInitialPartnerId;

    public String getAuthenticationToken() {
        return AuthenticationToken;
    }

    public void setAuthenticationToken(String AuthenticationToken) {
        this.AuthenticationToken = AuthenticationToken;
    }

    public String getConsumerSettings() {
        return ConsumerSettings;
    }

    public void setConsumerSettings(String ConsumerSettings) {
        this.ConsumerSettings = ConsumerSettings;
    }

    public String getSelectedPartnerId() {
        return SelectedPartnerId;
    }

    public void setSelectedPartnerId(String SelectedPartnerId) {
        this.SelectedPartnerId = SelectedPartnerId;
    }

    /**
     * Because the field begins with Set, the accessors carry a doubled prefix, and bean tools see
     * the property as setInitialPartnerId.
     */
    public Boolean getSetInitialPartnerId() {
        return SetInitialPartnerId;
    }

    public void setSetInitialPartnerId(Boolean SetInitialPartnerId) {
        this.SetInitialPartnerId = SetInitialPartnerId;
    }
}
