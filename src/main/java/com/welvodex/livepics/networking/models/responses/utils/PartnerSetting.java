package com.welvodex.livepics.networking.models.responses.utils;

/**
 * Display names of one feed of a partner; Id matches a cached value's name id.
 */
public class PartnerSetting {
    private String Id;
    private String DisplayName;
    private String InfoText;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getDisplayName() {
        return DisplayName;
    }

    public void setDisplayName(String displayName) {
        DisplayName = displayName;
    }

    public String getInfoText() {
        return InfoText;
    }

    public void setInfoText(String infoText) {
        InfoText = infoText;
    }
}
