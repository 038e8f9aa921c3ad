/*
 * Holds a language key and a partner id, both strings that stay null until set. The class has no
 * other state or logic.
 */
package com.welvodex.livepics.networking.models.requests;

public class PartnerSettingsRequest {
    private String LanguageKey;
    private String PartnerId;

    public String getLanguageKey() {
        return LanguageKey;
    }

    public void setLanguageKey(String languageKey) {
        LanguageKey = languageKey;
    }

    public String getPartnerId() {
        return PartnerId;
    }

    public void setPartnerId(String partnerId) {
        PartnerId = partnerId;
    }


}
