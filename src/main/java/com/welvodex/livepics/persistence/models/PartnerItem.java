package com.welvodex.livepics.persistence.models;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity mapped to table "PARTNER_ITEM".
 */
public class PartnerItem {

    private Long id;
    private String itemId;
    private String partnerId;
    private String name;
    private Boolean isGroup;
    private Boolean isFilterEnabled;
    private Boolean isShowSettingsButton;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PartnerItemDao myDao;

    private Partner partner;
    /**
     * Records which partnerId the cached partner was loaded for; getPartner reloads when they
     * differ.
     */
    private String partner__resolvedKey;

    /**
     * These three caches stay null until first access and after their reset methods.
     */
    private List<PartnerCachedValue> CachedValues;
    private List<PartnerCachedValue> CheckedCachedValues;
    private boolean CheckedCachedValues__resolvedKey;
    private PartnerCachedValue CachedValueByNameId;

    public PartnerItem() {
    }

    public PartnerItem(Long id) {
        this.id = id;
    }

    public PartnerItem(Long id, String itemId, String partnerId, String name, Boolean isGroup, Boolean isFilterEnabled, Boolean isShowSettingsButton) {
        this.id = id;
        this.itemId = itemId;
        this.partnerId = partnerId;
        this.name = name;
        this.isGroup = isGroup;
        this.isFilterEnabled = isFilterEnabled;
        this.isShowSettingsButton = isShowSettingsButton;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity; delete, update and refresh then throw DaoException.
        myDao = daoSession != null ? daoSession.getPartnerItemDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    /** To-one relationship, resolved on first access. */
    public Partner getPartner() {
        String __key = this.partnerId;
        if (partner__resolvedKey == null || partner__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PartnerDao targetDao = daoSession.getPartnerDao();
            // The load runs outside the lock; only the assignment of value and key is
            // synchronized.
            Partner partnerNew = targetDao.load(__key);
            synchronized (this) {
                partner = partnerNew;
            	partner__resolvedKey = __key;
            }
        }
        return partner;
    }

    public void setPartner(Partner partner) {
        synchronized (this) {
            this.partner = partner;
            // Keeps partnerId and the resolved key in step, so the next getPartner returns this
            // object without a database load.
            partnerId = partner == null ? null : partner.getPartnerId();
            partner__resolvedKey = partnerId;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<PartnerCachedValue> getCachedValues() {
        if (CachedValues == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PartnerCachedValueDao targetDao = daoSession.getPartnerCachedValueDao();
            // The query uses name and partnerId; changing either does not clear the held list, so
            // call resetCachedValues afterwards.
            List<PartnerCachedValue> CachedValuesNew = targetDao._queryPartnerItem_CachedValues(name, partnerId);
            synchronized (this) {
                // Rechecked under the lock so concurrent first calls all keep the first list
                // stored.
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

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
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

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<PartnerCachedValue> getCheckedCachedValues(boolean isChecked) {
        if (CheckedCachedValues == null || CheckedCachedValues__resolvedKey != isChecked) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PartnerCachedValueDao targetDao = daoSession.getPartnerCachedValueDao();
            // Once a list is held, later calls with the same isChecked return it, until
            // resetCheckedCachedValues clears it.
            List<PartnerCachedValue> CachedValuesNew = targetDao._queryPartnerItem_CheckedCachedValues(name, partnerId,isChecked);
            synchronized (this) {
                if(CheckedCachedValues == null || CheckedCachedValues__resolvedKey != isChecked) {
                    CheckedCachedValues = CachedValuesNew;
                    CheckedCachedValues__resolvedKey = isChecked;
                }
            }
        }
        return CheckedCachedValues;
    }


    /** Size of the checked cached values, resolved on first access (and after reset). */
    public int getCheckedCachedValuesCount(boolean isChecked) {
        // Shares the CheckedCachedValues cache with getCheckedCachedValues, so either method can
        // fill it for the other.
        if (CheckedCachedValues == null || CheckedCachedValues__resolvedKey != isChecked) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PartnerCachedValueDao targetDao = daoSession.getPartnerCachedValueDao();
            List<PartnerCachedValue> CachedValuesNew = targetDao._queryPartnerItem_CheckedCachedValues(name, partnerId,isChecked);
            synchronized (this) {
                if(CheckedCachedValues == null || CheckedCachedValues__resolvedKey != isChecked) {
                    CheckedCachedValues = CachedValuesNew;
                    CheckedCachedValues__resolvedKey = isChecked;
                }
            }
        }
        return CheckedCachedValues.size();
    }

    /** Single cached value by id, resolved on first access (and after reset). */
    public PartnerCachedValue getCachedValueById(String cachedValueId) {
        if (CachedValueByNameId == null || !CachedValueByNameId.getNameId().equals(cachedValueId)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PartnerCachedValueDao targetDao = daoSession.getPartnerCachedValueDao();
            // Once a value is held, later calls with the same cachedValueId return it until
            // resetCachedValuesByName clears it. A null query result is not held, so the next call
            // queries again.
            PartnerCachedValue CachedValuesNew = targetDao._queryPartnerItem_CachedValueById(name, cachedValueId);
            synchronized (this) {
                if(CachedValueByNameId == null || !CachedValueByNameId.getNameId().equals(cachedValueId)) {
                    CachedValueByNameId = CachedValuesNew;
                }
            }
        }
        return CachedValueByNameId;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetCheckedCachedValues() {
        CheckedCachedValues = null;
    }

    /** Resets the cached value by id, making the next get call to query for a fresh result. */
    public synchronized void resetCachedValuesByName() {
        CachedValueByNameId = null;
    }

}
