/*
 * Holds a partner id and the integer sort position stored for it in PARTNER_ORDER.
 */
package com.welvodex.livepics.persistence.models;

/**
 * Entity mapped to table "PARTNER_ORDER".
 */
public class PartnerOrder {

    private String partnerId;
    /**
     * Nullable; it is null when the POSITION column is NULL.
     */
    private Integer position;

    public PartnerOrder() {
    }

    public PartnerOrder(String partnerId) {
        this.partnerId = partnerId;
    }

    public PartnerOrder(String partnerId, Integer position) {
        this.partnerId = partnerId;
        this.position = position;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

}
