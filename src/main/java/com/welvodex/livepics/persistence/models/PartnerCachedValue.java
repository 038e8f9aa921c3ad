package com.welvodex.livepics.persistence.models;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "PARTNER_CACHED_VALUE": one selectable feed source of a partner, either
 * partner-level (itemName "") or belonging to the partner item named itemName.
 */
public class PartnerCachedValue {

    /**
     * Assigned by SQLite on insert; name ids repeat across partners and items, so they cannot be
     * the key.
     */
    private Long id;
    private String partnerId;
    private String nameId;
    private String name;
    private String secondName;
    private String pictureUrl;
    private Boolean isChecked;
    private String itemName;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PartnerCachedValueDao myDao;

    private Partner partner;
    private String partner__resolvedKey;


    public PartnerCachedValue() {
    }

    public PartnerCachedValue(Long id) {
        this.id = id;
    }

    public PartnerCachedValue(Long id, String partnerId, String nameId, String name, String secondName, String pictureUrl, Boolean isChecked, String itemName) {
        this.id = id;
        this.partnerId = partnerId;
        this.nameId = nameId;
        this.name = name;
        this.secondName = secondName;
        this.pictureUrl = pictureUrl;
        this.isChecked = isChecked;
        this.itemName = itemName;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getPartnerCachedValueDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getNameId() {
        return nameId;
    }

    public void setNameId(String nameId) {
        this.nameId = nameId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSecondName() {
        return secondName;
    }

    public void setSecondName(String secondName) {
        this.secondName = secondName;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public Boolean getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(Boolean isChecked) {
        this.isChecked = isChecked;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    /** To-one relationship, resolved on first access. */
    public Partner getPartner() {
        String __key = this.partnerId;
        if (partner__resolvedKey == null || partner__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PartnerDao targetDao = daoSession.getPartnerDao();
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

}
