/*
 * Builds one unit of work over the database: for each of nine DAOs it clones the master's shared
 * config, gives the clone its own identity scope of the requested type, creates the DAO bound to
 * this session and registers it under its entity class. Entities such as Partner keep the session
 * and fetch related DAOs through its getters when resolving relations lazily. The configs and DAOs
 * are fixed for the session's life; clear only empties their identity scopes.
 */
package com.welvodex.livepics.persistence.models;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies; each carries this session's identity scope, so cached entities are not
     * shared across sessions built from the same master.
     */
    private final DaoConfig partnerDaoConfig;
    private final DaoConfig partnerSkinDaoConfig;
    private final DaoConfig subjectPhotoDaoConfig;
    private final DaoConfig campaignPhotoDaoConfig;
    private final DaoConfig campaignOrderDaoConfig;
    private final DaoConfig partnerItemDaoConfig;
    private final DaoConfig partnerCachedValueDaoConfig;
    private final DaoConfig partnerOrderDaoConfig;
    private final DaoConfig campaignActivityDaoConfig;

    private final PartnerDao partnerDao;
    private final PartnerSkinDao partnerSkinDao;
    private final SubjectPhotoDao subjectPhotoDao;
    private final CampaignPhotoDao campaignPhotoDao;
    private final CampaignOrderDao campaignOrderDao;
    private final PartnerItemDao partnerItemDao;
    private final PartnerCachedValueDao partnerCachedValueDao;
    private final PartnerOrderDao partnerOrderDao;
    private final CampaignActivityDao campaignActivityDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone must come before initIdentityScope, otherwise the scope would be set on the
        // master's shared config and leak into every other session; get returns null for a DAO
        // class the master did not register.
        partnerDaoConfig = daoConfigMap.get(PartnerDao.class).clone();
        partnerDaoConfig.initIdentityScope(type);

        partnerSkinDaoConfig = daoConfigMap.get(PartnerSkinDao.class).clone();
        partnerSkinDaoConfig.initIdentityScope(type);

        subjectPhotoDaoConfig = daoConfigMap.get(SubjectPhotoDao.class).clone();
        subjectPhotoDaoConfig.initIdentityScope(type);

        campaignPhotoDaoConfig = daoConfigMap.get(CampaignPhotoDao.class).clone();
        campaignPhotoDaoConfig.initIdentityScope(type);

        campaignOrderDaoConfig = daoConfigMap.get(CampaignOrderDao.class).clone();
        campaignOrderDaoConfig.initIdentityScope(type);

        partnerItemDaoConfig = daoConfigMap.get(PartnerItemDao.class).clone();
        partnerItemDaoConfig.initIdentityScope(type);

        partnerCachedValueDaoConfig = daoConfigMap.get(PartnerCachedValueDao.class).clone();
        partnerCachedValueDaoConfig.initIdentityScope(type);

        partnerOrderDaoConfig = daoConfigMap.get(PartnerOrderDao.class).clone();
        partnerOrderDaoConfig.initIdentityScope(type);

        campaignActivityDaoConfig = daoConfigMap.get(CampaignActivityDao.class).clone();
        campaignActivityDaoConfig.initIdentityScope(type);

        // DAOs are built only after all configs have their identity scopes, and each receives this
        // session so its entities can reach sibling DAOs.
        partnerDao = new PartnerDao(partnerDaoConfig, this);
        partnerSkinDao = new PartnerSkinDao(partnerSkinDaoConfig, this);
        subjectPhotoDao = new SubjectPhotoDao(subjectPhotoDaoConfig, this);
        campaignPhotoDao = new CampaignPhotoDao(campaignPhotoDaoConfig, this);
        campaignOrderDao = new CampaignOrderDao(campaignOrderDaoConfig, this);
        partnerItemDao = new PartnerItemDao(partnerItemDaoConfig, this);
        partnerCachedValueDao = new PartnerCachedValueDao(partnerCachedValueDaoConfig, this);
        partnerOrderDao = new PartnerOrderDao(partnerOrderDaoConfig, this);
        campaignActivityDao = new CampaignActivityDao(campaignActivityDaoConfig, this);

        // Maps each entity class to its DAO so the inherited generic insert, update, delete and
        // load calls can find the right DAO from an entity or class alone.
        registerDao(Partner.class, partnerDao);
        registerDao(PartnerSkin.class, partnerSkinDao);
        registerDao(SubjectPhoto.class, subjectPhotoDao);
        registerDao(CampaignPhoto.class, campaignPhotoDao);
        registerDao(CampaignOrder.class, campaignOrderDao);
        registerDao(PartnerItem.class, partnerItemDao);
        registerDao(PartnerCachedValue.class, partnerCachedValueDao);
        registerDao(PartnerOrder.class, partnerOrderDao);
        registerDao(CampaignActivity.class, campaignActivityDao);
    }
    
    /**
     * Discards cached entity instances in every DAO's identity scope, so later loads build fresh
     * objects from the database instead of returning earlier instances.
     */
    public void clear() {
        partnerDaoConfig.getIdentityScope().clear();
        partnerSkinDaoConfig.getIdentityScope().clear();
        subjectPhotoDaoConfig.getIdentityScope().clear();
        campaignPhotoDaoConfig.getIdentityScope().clear();
        campaignOrderDaoConfig.getIdentityScope().clear();
        partnerItemDaoConfig.getIdentityScope().clear();
        partnerCachedValueDaoConfig.getIdentityScope().clear();
        partnerOrderDaoConfig.getIdentityScope().clear();
        campaignActivityDaoConfig.getIdentityScope().clear();
    }

    /**
     * Each getter returns the one DAO built in the constructor; Partner's lazy relation getters go
     * through these to load skins, orders, photos, items and cached values.
     */
    public PartnerDao getPartnerDao() {
        return partnerDao;
    }

    public PartnerSkinDao getPartnerSkinDao() {
        return partnerSkinDao;
    }

    public SubjectPhotoDao getSubjectPhotoDao() {
        return subjectPhotoDao;
    }

    public CampaignPhotoDao getCampaignPhotoDao() {
        return campaignPhotoDao;
    }

    public CampaignOrderDao getCampaignOrderDao() {
        return campaignOrderDao;
    }

    public PartnerItemDao getPartnerItemDao() {
        return partnerItemDao;
    }

    public PartnerCachedValueDao getPartnerCachedValueDao() {
        return partnerCachedValueDao;
    }

    public PartnerOrderDao getPartnerOrderDao() {
        return partnerOrderDao;
    }

    public CampaignActivityDao getCampaignActivityDao() {
        return campaignActivityDao;
    }

}
