package com.welvodex.livepics.persistence.models;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity mapped to table "CAMPAIGN_PHOTO".
 */
public class CampaignPhoto {

    /**
     * Key given by the server; CAMPAIGN_ORDER rows point at it through their SUBJECT_ID.
     */
    private String subjectId;
    private String description;
    private String title;
    private String displayType;
    /**
     * Link opened for the ad (the URL of its "Web" action); null when it has none.
     */
    private String source;
    private String imageUrl;
    private String iconUrl;
    private String localPath;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CampaignPhotoDao myDao;

    private List<CampaignOrder> Orders;

    // KEEP FIELDS - put your custom fields here
    /**
     * The orders that have not expired yet: the ad is dropped as old when
     * this list is empty (SubjectsManager.cleanExpiredAds).
     */
    private List<CampaignOrder> NotExpiredCampaignOrders;
    // KEEP FIELDS END

    public CampaignPhoto() {
    }

    public CampaignPhoto(String subjectId) {
        this.subjectId = subjectId;
    }

    public CampaignPhoto(String subjectId, String description, String title, String displayType, String source, String imageUrl, String iconUrl, String localPath) {
        this.subjectId = subjectId;
        this.description = description;
        this.title = title;
        this.displayType = displayType;
        this.source = source;
        this.imageUrl = imageUrl;
        this.iconUrl = iconUrl;
        this.localPath = localPath;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getCampaignPhotoDao() : null;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDisplayType() {
        return displayType;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<CampaignOrder> getOrders() {
        if (Orders == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CampaignOrderDao targetDao = daoSession.getCampaignOrderDao();
            List<CampaignOrder> OrdersNew = targetDao._queryCampaignPhoto_Orders(subjectId);
            synchronized (this) {
                if(Orders == null) {
                    Orders = OrdersNew;
                }
            }
        }
        return Orders;
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    // KEEP METHODS - put your custom methods here
    /**
     * The ad's orders whose validity has not ended yet (VALID_UNTIL now or later, or none),
     * consumed or not; resolved on first access and after resetNotExpiredOrders. Empty means the ad
     * is old.
     */
    public List<CampaignOrder> getNotExpiredCampaignOrders() {
        if (NotExpiredCampaignOrders == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CampaignOrderDao targetDao = daoSession.getCampaignOrderDao();
            List<CampaignOrder> ordersNew = targetDao._queryCampaignPhoto_NotExpiredOrders(subjectId, new java.util.Date());
            synchronized (this) {
                if(NotExpiredCampaignOrders == null) {
                    NotExpiredCampaignOrders = ordersNew;
                }
            }
        }
        return NotExpiredCampaignOrders;
    }

    public synchronized void resetNotExpiredOrders() {
        NotExpiredCampaignOrders = null;
    }
    // KEEP METHODS END

}
