/*
 * Holds one row of partner styling strings keyed by partnerId, plus a lazily loaded link to its
 * Partner. A session must be attached through __setDaoSession before delete, update, refresh or a
 * getPartner call that needs a load; otherwise these throw DaoException. getPartner and setPartner
 * share the cached partner and partner__resolvedKey, and each writes the pair together under the
 * instance lock so the cache stays matched to the key it was loaded or set for.
 */
package com.welvodex.livepics.persistence.models;

import de.greenrobot.dao.DaoException;

public class PartnerSkin {

    /**
     * This is the row key and the foreign key to Partner. setPartner overwrites it with the
     * partner's own id, and changing it through setPartnerId makes the next getPartner reload.
     */
    private String partnerId;
    /**
     * This and the other styling strings down to uriPrimaryBackground are stored exactly as given,
     * with no checks or defaults, so any of them may be null.
     */
    private String background;
    private String backgroundText;
    private String backgroundTextLighter;
    private String box;
    private String boxLighter;
    private String boxSeparator;
    private String boxText;
    private String boxTextLighter;
    private String hint;
    private String hintText;
    private String link;
    private String logoOuter;
    private String primary;
    private String primaryDarker;
    private String primaryText;
    private String primaryTextLighter;
    private String uriPrimaryBackground;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PartnerSkinDao myDao;

    /**
     * Cached Partner, reused only while partner__resolvedKey is the same object as partnerId.
     */
    private Partner partner;
    /**
     * The partnerId value that the cached partner belongs to; null means nothing is resolved yet,
     * so the next getPartner must load.
     */
    private String partner__resolvedKey;


    /**
     * Leaves every field null and no session attached, so relation and active-entity calls fail
     * until a session is set.
     */
    public PartnerSkin() {
    }


    /**
     * Key-only instance; all styling strings stay null.
     */
    public PartnerSkin(String partnerId) {
        this.partnerId = partnerId;
    }

    /**
     * Arguments map one-to-one onto the fields in declaration order; no session is attached and
     * the partner link starts unresolved.
     */
    public PartnerSkin(String partnerId, String background, String backgroundText, String backgroundTextLighter, String box, String boxLighter, String boxSeparator, String boxText, String boxTextLighter, String hint, String hintText, String link, String logoOuter, String primary, String primaryDarker, String primaryText, String primaryTextLighter, String uriPrimaryBackground) {
        this.partnerId = partnerId;
        this.background = background;
        this.backgroundText = backgroundText;
        this.backgroundTextLighter = backgroundTextLighter;
        this.box = box;
        this.boxLighter = boxLighter;
        this.boxSeparator = boxSeparator;
        this.boxText = boxText;
        this.boxTextLighter = boxTextLighter;
        this.hint = hint;
        this.hintText = hintText;
        this.link = link;
        this.logoOuter = logoOuter;
        this.primary = primary;
        this.primaryDarker = primaryDarker;
        this.primaryText = primaryText;
        this.primaryTextLighter = primaryTextLighter;
        this.uriPrimaryBackground = uriPrimaryBackground;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also nulls myDao, which detaches the entity so that delete, update and
        // refresh then throw.
        myDao = daoSession != null ? daoSession.getPartnerSkinDao() : null;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getBackgroundText() {
        return backgroundText;
    }

    public void setBackgroundText(String backgroundText) {
        this.backgroundText = backgroundText;
    }

    public String getBackgroundTextLighter() {
        return backgroundTextLighter;
    }

    public void setBackgroundTextLighter(String backgroundTextLighter) {
        this.backgroundTextLighter = backgroundTextLighter;
    }

    public String getBox() {
        return box;
    }

    public void setBox(String box) {
        this.box = box;
    }

    public String getBoxLighter() {
        return boxLighter;
    }

    public void setBoxLighter(String boxLighter) {
        this.boxLighter = boxLighter;
    }

    public String getBoxSeparator() {
        return boxSeparator;
    }

    public void setBoxSeparator(String boxSeparator) {
        this.boxSeparator = boxSeparator;
    }

    public String getBoxText() {
        return boxText;
    }

    public void setBoxText(String boxText) {
        this.boxText = boxText;
    }

    public String getBoxTextLighter() {
        return boxTextLighter;
    }

    public void setBoxTextLighter(String boxTextLighter) {
        this.boxTextLighter = boxTextLighter;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getHintText() {
        return hintText;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLogoOuter() {
        return logoOuter;
    }

    public void setLogoOuter(String logoOuter) {
        this.logoOuter = logoOuter;
    }

    public String getPrimary() {
        return primary;
    }

    public void setPrimary(String primary) {
        this.primary = primary;
    }

    public String getPrimaryDarker() {
        return primaryDarker;
    }

    public void setPrimaryDarker(String primaryDarker) {
        this.primaryDarker = primaryDarker;
    }

    public String getPrimaryText() {
        return primaryText;
    }

    public void setPrimaryText(String primaryText) {
        this.primaryText = primaryText;
    }

    public String getPrimaryTextLighter() {
        return primaryTextLighter;
    }

    public void setPrimaryTextLighter(String primaryTextLighter) {
        this.primaryTextLighter = primaryTextLighter;
    }

    public String getUriPrimaryBackground() {
        return uriPrimaryBackground;
    }

    public void setUriPrimaryBackground(String uriPrimaryBackground) {
        this.uriPrimaryBackground = uriPrimaryBackground;
    }

    /** To-one relationship, resolved on first access. */
    public Partner getPartner() {
        // partnerId is read once so that the key passed to load and the key recorded as resolved
        // are the same value.
        String __key = this.partnerId;
        // Reloads when nothing is resolved yet or the resolved key is not the same String object
        // as partnerId. Example: after resolving for "p1", setPartnerId("p2") makes the next call
        // load "p2", while repeated calls with no change return the cache without loading.
        if (partner__resolvedKey == null || partner__resolvedKey != __key) {
            // Only a needed load requires a session; a cached partner is returned even when the
            // entity is detached.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PartnerDao targetDao = daoSession.getPartnerDao();
            // The load runs outside the lock; only storing the result and its key is synchronized.
            Partner partnerNew = targetDao.load(__key);
            // Uses the same lock as setPartner so the cache and its key are replaced together.
            synchronized (this) {
                partner = partnerNew;
            	partner__resolvedKey = __key;
            }
        }
        return partner;
    }

    public void setPartner(Partner partner) {
        // Rejects null because there would be no id to copy into partnerId.
        if (partner == null) {
            throw new DaoException("To-one property 'partnerId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.partner = partner;
            // partnerId follows the new partner, and recording that same reference as resolved
            // lets getPartner return this object without a load.
            partnerId = partner.getPartnerId();
            partner__resolvedKey = partnerId;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is non-null only after __setDaoSession received a non-null session.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        // Delegates to the attached DAO, which removes the stored row for this entity's key.
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        // Writes this object's current field values back through the attached DAO.
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        // Overwrites this object's fields with the values currently stored for its key.
        myDao.refresh(this);
    }

}
