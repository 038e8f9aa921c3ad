/*
 * Pairs a partner id with a SkinCodes object; both start null and the setters store their
 * arguments unchecked, so callers must handle a missing SkinCodes.
 */
package com.welvodex.livepics.networking.models.responses.utils;

public class Skin {
    private String partnerId;
    private SkinCodes skinCodes;

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public SkinCodes getSkinCodes() {
        return skinCodes;
    }

    public void setSkinCodes(SkinCodes skinCodes) {
        this.skinCodes = skinCodes;
    }
}
