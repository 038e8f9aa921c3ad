package com.welvodex.livepics.persistence.models;

import android.text.TextUtils;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity mapped to table PARTNER.
 */
public class Partner {

    /**
     * partnerId is the key for both to-one relations and the filter for every to-many query below.
     */
    private String partnerId;
    private Boolean active;
    private String partnerName;
    private Boolean isGroup;
    private Boolean isFilterEnabled;
    private Boolean isShowSettingsButton;
    private String logo;
    private String token;
    private Boolean isDeactivated;
    private String userId;
    private String userName;
    /**
     * Key the current Skin was loaded for; null means it has not been loaded yet.
     */
    private String Skin__resolvedKey;
    private String partnerToOrderPartnerRelation__resolvedKey;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PartnerDao myDao;

    /**
     * Relation caches start null and are filled on first access through the session.
     */
    private PartnerSkin Skin;
    private PartnerOrder partnerToOrderPartnerRelation;
    private List<SubjectPhoto> Photos;
    private List<PartnerCachedValue> CachedValues;
    private List<PartnerItem> Items;

    // KEEP FIELDS - put your custom fields here
    private List<PartnerCachedValue> CheckedCachedValues;
    private boolean CheckedCachedValues__resolvedKey;
    private List<SubjectPhoto> PhotosForPreloading;

    /**
     * Holds the result of the last lookup until a lookup by another name id or
     * resetCachedValueByName replaces it.
     */
    private PartnerCachedValue CachedValueByNameId;
    // KEEP FIELDS END

    public Partner() {
    }

    public Partner(String partnerId) {
        this.partnerId = partnerId;
    }

    public Partner(String partnerId, Boolean active, String partnerName, Boolean isGroup, Boolean isFilterEnabled, Boolean isShowSettingsButton, String logo, String token, Boolean isDeactivated, String userId, String userName) {
        this.partnerId = partnerId;
        this.active = active;
        this.partnerName = partnerName;
        this.isGroup = isGroup;
        this.isFilterEnabled = isFilterEnabled;
        this.isShowSettingsButton = isShowSettingsButton;
        this.logo = logo;
        this.token = token;
        this.isDeactivated = isDeactivated;
        this.userId = userId;
        this.userName = userName;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // A null session also clears myDao, so delete, update and refresh then throw.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getPartnerDao() : null;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }

    public Boolean getIsGroup() {
        return isGroup;
    }

    public void setIsGroup(Boolean isGroup) {
        this.isGroup = isGroup;
    }

    public Boolean getIsFilterEnabled() {
        return isFilterEnabled;
    }

    public void setIsFilterEnabled(Boolean isFilterEnabled) {
        this.isFilterEnabled = isFilterEnabled;
    }

    public Boolean getIsShowSettingsButton() {
        return isShowSettingsButton;
    }

    public void setIsShowSettingsButton(Boolean isShowSettingsButton) {
        this.isShowSettingsButton = isShowSettingsButton;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Boolean getIsDeactivated() {
        return isDeactivated;
    }

    public void setIsDeactivated(Boolean isDeactivated) {
        this.isDeactivated = isDeactivated;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /** To-one relationship, resolved on first access. */
    public PartnerSkin getSkin() {
        // The key is read once so the load and the recorded key use the same value even if
        // partnerId changes meanwhile.
        String __key = partnerId;
        if (Skin__resolvedKey == null || Skin__resolvedKey != __key) {
            // Only reached when a load is needed; a skin already resolved is returned without a
            // session.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PartnerSkinDao targetDao = daoSession.getPartnerSkinDao();
            // load returns null when no skin row has this key, and that null is stored as the
            // resolved result.
            PartnerSkin SkinNew = targetDao.load(__key);
            // The value and its key are written together under the lock so readers never see one
            // without the other.
            synchronized (this) {
                Skin = SkinNew;
            	Skin__resolvedKey = __key;
            }
        }
        return Skin;
    }

    public void setSkin(PartnerSkin Skin) {
        // Rejected because clearing the relation would leave partnerId null.
        if (Skin == null) {
            throw new DaoException("To-one property 'partnerId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.Skin = Skin;
            // This rewrites the partner's own partnerId to the skin's. Both to-one relations and
            // all to-many queries then use the new key, and nothing is saved until update.
            partnerId = Skin.getPartnerId();
            // Marks the skin as resolved so the next get returns it without a query.
            Skin__resolvedKey = partnerId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public PartnerOrder getPartnerToOrderPartnerRelation() {
        String __key = partnerId;
        if (partnerToOrderPartnerRelation__resolvedKey == null || partnerToOrderPartnerRelation__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PartnerOrderDao targetDao = daoSession.getPartnerOrderDao();
            PartnerOrder partnerToOrderPartnerRelationNew = targetDao.load(__key);
            synchronized (this) {
                partnerToOrderPartnerRelation = partnerToOrderPartnerRelationNew;
            	partnerToOrderPartnerRelation__resolvedKey = __key;
            }
        }
        return partnerToOrderPartnerRelation;
    }

    public void setPartnerToOrderPartnerRelation(PartnerOrder partnerToOrderPartnerRelation) {
        if (partnerToOrderPartnerRelation == null) {
            throw new DaoException("To-one property 'partnerId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.partnerToOrderPartnerRelation = partnerToOrderPartnerRelation;
            // As in setSkin, partnerId is overwritten, which also changes the key the skin is
            // loaded by.
            partnerId = partnerToOrderPartnerRelation.getPartnerId();
            partnerToOrderPartnerRelation__resolvedKey = partnerId;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<SubjectPhoto> getPhotos() {
        // The query runs outside the lock. If two threads race, the first result stored is kept
        // and the other is discarded.
        if (Photos == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SubjectPhotoDao targetDao = daoSession.getSubjectPhotoDao();
            // Uses partnerId as it is now. A later change to partnerId does not refresh the list
            // until resetPhotos is called.
            List<SubjectPhoto> PhotosNew = targetDao._queryPartner_Photos(partnerId);
            synchronized (this) {
                if(Photos == null) {
                    Photos = PhotosNew;
                }
            }
        }
        return Photos;
    }
    
    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetPhotos() {
        // Only drops the cached list; no rows are touched.
        Photos = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<PartnerCachedValue> getCachedValues() {
        if (CachedValues == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PartnerCachedValueDao targetDao = daoSession.getPartnerCachedValueDao();
            List<PartnerCachedValue> CachedValuesNew = targetDao._queryPartner_CachedValues(partnerId);
            synchronized (this) {
                if(CachedValues == null) {
                    CachedValues = CachedValuesNew;
                }
            }
        }
        return CachedValues;
    }
    
    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetCachedValues() {
        CachedValues = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<PartnerItem> getItems() {
        if (Items == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PartnerItemDao targetDao = daoSession.getPartnerItemDao();
            List<PartnerItem> ItemsNew = targetDao._queryPartner_Items(partnerId);
            synchronized (this) {
                if(Items == null) {
                    Items = ItemsNew;
                }
            }
        }
        return Items;
    }
    
    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetItems() {
        Items = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Requires an entity that was loaded or inserted through a session. A Partner built with
        // new has no DAO until __setDaoSession is called.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh(this);
    }

    // KEEP METHODS - put your custom methods here
    public List<PartnerCachedValue> getCheckedCachedValues(boolean isChecked)
    {
        // Same lazy pattern as getCachedValues, but the query is narrowed by the checked flag.
        if (CheckedCachedValues == null || CheckedCachedValues__resolvedKey != isChecked) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PartnerCachedValueDao targetDao = daoSession.getPartnerCachedValueDao();
            List<PartnerCachedValue> CachedValuesNew = targetDao._queryPartner_CachedValues(partnerId, isChecked);
            synchronized (this) {
                if(CheckedCachedValues == null || CheckedCachedValues__resolvedKey != isChecked) {
                    CheckedCachedValues = CachedValuesNew;
                    CheckedCachedValues__resolvedKey = isChecked;
                }
            }
        }
        return CheckedCachedValues;
    }

    public PartnerCachedValue getCachedValueByNameId(String cachedValueNameId)
    {
        if (CachedValueByNameId == null || !CachedValueByNameId.getNameId().equals(cachedValueNameId)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PartnerCachedValueDao targetDao = daoSession.getPartnerCachedValueDao();
            PartnerCachedValue CachedValueNew = targetDao._queryPartner_CachedValues(partnerId, cachedValueNameId);
            synchronized (this) {
                if(CachedValueByNameId == null || !CachedValueByNameId.getNameId().equals(cachedValueNameId)) {
                    CachedValueByNameId = CachedValueNew;
                }
            }
        }
        return CachedValueByNameId;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<SubjectPhoto> getPhotosForPreloading(int limit) {
        if (PhotosForPreloading == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SubjectPhotoDao targetDao = daoSession.getSubjectPhotoDao();
            // limit is passed to the DAO query to cap how many photos are returned.
            List<SubjectPhoto> PhotosNew = targetDao.getPartnerPhotosForPreloading(partnerId, limit);
            synchronized (this) {
                if(PhotosForPreloading == null) {
                    PhotosForPreloading = PhotosNew;
                }
            }
        }
        return PhotosForPreloading;
    }

    public synchronized void resetCheckedCachedValues() {
        CheckedCachedValues = null;
    }

    public synchronized void resetCachedValueByName() { CachedValueByNameId = null; }

    public synchronized void resetPhotosForPreloading() {
        PhotosForPreloading = null;
    }

    public boolean hasLogo() {
        // TextUtils.isEmpty treats null and "" alike, so both count as having no logo.
        return !TextUtils.isEmpty(logo);
    }
    // KEEP METHODS END

}
