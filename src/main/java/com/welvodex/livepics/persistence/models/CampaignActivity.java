package com.welvodex.livepics.persistence.models;

/**
 * Entity mapped to table "CAMPAIGN_ACTIVITY": one user reaction to a campaign ad, kept until it
 * has been sent to the server.
 */
public class CampaignActivity {

    /**
     * Given by the caller (CampaignActivityProcessor.getNextValidCampaignActivityId), not by
     * SQLite; it is also sent as the activity's sequence number.
     */
    private long id;
    private String subjectId;
    /**
     * Time of the activity in epoch milliseconds.
     */
    private long date;
    /**
     * ActivityType value of the reaction.
     */
    private int feedbackType;
    private boolean isValidActivity;

    public CampaignActivity() {
    }

    public CampaignActivity(long id) {
        this.id = id;
    }

    public CampaignActivity(long id, String subjectId, long date, int feedbackType, boolean isValidActivity) {
        this.id = id;
        this.subjectId = subjectId;
        this.date = date;
        this.feedbackType = feedbackType;
        this.isValidActivity = isValidActivity;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getFeedbackType() {
        return feedbackType;
    }

    public void setFeedbackType(int feedbackType) {
        this.feedbackType = feedbackType;
    }

    public boolean getIsValidActivity() {
        return isValidActivity;
    }

    public void setIsValidActivity(boolean isValidActivity) {
        this.isValidActivity = isValidActivity;
    }

}
