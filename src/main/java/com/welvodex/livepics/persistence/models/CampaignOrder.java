package com.welvodex.livepics.persistence.models;

/**
 * Entity mapped to table "CAMPAIGN_ORDER": one planned showing of a campaign ad.
 */
public class CampaignOrder {

    /**
     * Assigned by SQLite on insert (AUTOINCREMENT, so a deleted order's id is never reused).
     */
    private Long id;
    /**
     * Sequence number from the ad's validity period; lower numbers are shown first.
     */
    private Integer orderSequence;
    /**
     * Key of the CampaignPhoto this order shows.
     */
    private String subjectId;
    private java.util.Date validFrom;
    private java.util.Date validUntil;
    /**
     * Null until the ad is shown for this order.
     */
    private java.util.Date consumedDate;

    public CampaignOrder() {
    }

    public CampaignOrder(Long id) {
        this.id = id;
    }

    public CampaignOrder(Long id, Integer orderSequence, String subjectId, java.util.Date validFrom, java.util.Date validUntil, java.util.Date consumedDate) {
        this.id = id;
        this.orderSequence = orderSequence;
        this.subjectId = subjectId;
        this.validFrom = validFrom;
        this.validUntil = validUntil;
        this.consumedDate = consumedDate;
    }

    // KEEP CONSTRUCTORS
    /**
     * A new, not yet consumed order; the id is set when it is inserted.
     */
    public CampaignOrder(int order, String subjectId, java.util.Date validFrom, java.util.Date validUntil) {
        this(null, order, subjectId, validFrom, validUntil, null);
    }
    // KEEP CONSTRUCTORS END

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getOrderSequence() {
        return orderSequence;
    }

    public void setOrderSequence(Integer orderSequence) {
        this.orderSequence = orderSequence;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public java.util.Date getValidFrom() {
        return validFrom;
    }

    public void setValidFrom(java.util.Date validFrom) {
        this.validFrom = validFrom;
    }

    public java.util.Date getValidUntil() {
        return validUntil;
    }

    public void setValidUntil(java.util.Date validUntil) {
        this.validUntil = validUntil;
    }

    public java.util.Date getConsumedDate() {
        return consumedDate;
    }

    public void setConsumedDate(java.util.Date consumedDate) {
        this.consumedDate = consumedDate;
    }

}
