package com.welvodex.livepics.persistence.models;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "SUBJECT_PHOTO".
 */
public class SubjectPhoto {

    /**
     * Key given by the server; insertOrReplace of a new batch overwrites the stored row.
     */
    private String subjectId;
    /**
     * Id of the partner (social provider) the photo comes from; key of the to-one partner.
     */
    private String partnerId;
    private String creator;
    private String source;
    private String description;
    private java.util.Date created;
    private String feedId;
    private String link;
    private String photoUrl;
    private Integer width;
    private Integer height;
    /**
     * Stored as 0 for every new row; no caller reads it.
     */
    private Integer viewCount;
    private Boolean isConsumed;
    private Boolean isFavorite;
    private Boolean isSeen;
    private java.util.Date consumedDate;
    /**
     * Path of the preloaded file; null or empty while the photo is not preloaded.
     */
    private String localPath;
    /**
     * False while the photo's partner or feed is switched off.
     */
    private Boolean isEnabled;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient SubjectPhotoDao myDao;

    private Partner partner;
    private String partner__resolvedKey;

    // KEEP FIELDS - put your custom fields here
    /**
     * True only for the consumed-ad rows built by SubjectPhoto(CampaignPhoto, CampaignOrder);
     * never stored.
     */
    private transient boolean advertisement;

    /**
     * Size reported for ads, as LockscreenCampaignPhotoAndOrder does.
     */
    private static final int AD_WIDTH = 1440;
    private static final int AD_HEIGHT = 1184;
    // KEEP FIELDS END

    public SubjectPhoto() {
    }

    public SubjectPhoto(String subjectId) {
        this.subjectId = subjectId;
    }

    public SubjectPhoto(String subjectId, String partnerId, String creator, String source, String description, java.util.Date created, String feedId, String link, String photoUrl, Integer width, Integer height, Integer viewCount, Boolean isConsumed, Boolean isFavorite, Boolean isSeen, java.util.Date consumedDate, String localPath, Boolean isEnabled) {
        this.subjectId = subjectId;
        this.partnerId = partnerId;
        this.creator = creator;
        this.source = source;
        this.description = description;
        this.created = created;
        this.feedId = feedId;
        this.link = link;
        this.photoUrl = photoUrl;
        this.width = width;
        this.height = height;
        this.viewCount = viewCount;
        this.isConsumed = isConsumed;
        this.isFavorite = isFavorite;
        this.isSeen = isSeen;
        this.consumedDate = consumedDate;
        this.localPath = localPath;
        this.isEnabled = isEnabled;
    }

    // KEEP CONSTRUCTORS
    /**
     * A consumed ad shown among the consumed subjects. The row is not attached to a session and
     * is never stored: update() and getPartner() throw on it, and isAdvertisement() is true.
     */
    public SubjectPhoto(CampaignPhoto campaignPhoto, CampaignOrder campaignOrder) {
        this(campaignPhoto.getSubjectId(), null, null, null, campaignPhoto.getDescription(),
                campaignOrder.getValidFrom(), null, campaignPhoto.getSource(), campaignPhoto.getImageUrl(),
                AD_WIDTH, AD_HEIGHT, 0, true, false, true, campaignOrder.getConsumedDate(),
                campaignPhoto.getLocalPath(), true);
        this.advertisement = true;
    }
    // KEEP CONSTRUCTORS END

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getSubjectPhotoDao() : null;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public java.util.Date getCreated() {
        return created;
    }

    public void setCreated(java.util.Date created) {
        this.created = created;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Integer getViewCount() {
        return viewCount;
    }

    public void setViewCount(Integer viewCount) {
        this.viewCount = viewCount;
    }

    public Boolean getIsConsumed() {
        return isConsumed;
    }

    public void setIsConsumed(Boolean isConsumed) {
        this.isConsumed = isConsumed;
    }

    public Boolean getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(Boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public Boolean getIsSeen() {
        return isSeen;
    }

    public void setIsSeen(Boolean isSeen) {
        this.isSeen = isSeen;
    }

    public java.util.Date getConsumedDate() {
        return consumedDate;
    }

    public void setConsumedDate(java.util.Date consumedDate) {
        this.consumedDate = consumedDate;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public Boolean getIsEnabled() {
        return isEnabled;
    }

    public void setIsEnabled(Boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    /** To-one relationship, resolved on first access. */
    public Partner getPartner() {
        String __key = this.partnerId;
        if (partner__resolvedKey == null || partner__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PartnerDao targetDao = daoSession.getPartnerDao();
            // Null when the partner row is gone; callers check for it.
            Partner partnerNew = targetDao.load(__key);
            synchronized (this) {
                partner = partnerNew;
            	partner__resolvedKey = __key;
            }
        }
        return partner;
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    // KEEP METHODS - put your custom methods here
    public boolean isAdvertisement() {
        return advertisement;
    }
    // KEEP METHODS END

}
