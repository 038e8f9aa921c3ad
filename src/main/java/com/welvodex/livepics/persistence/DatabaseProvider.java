package com.welvodex.livepics.persistence;

import android.database.sqlite.SQLiteDatabase;

import com.welvodex.livepics.application.WSwipeApplication;
import com.welvodex.livepics.persistence.models.CampaignActivityDao;
import com.welvodex.livepics.persistence.models.CampaignOrderDao;
import com.welvodex.livepics.persistence.models.CampaignPhotoDao;
import com.welvodex.livepics.persistence.models.DaoMaster;
import com.welvodex.livepics.persistence.models.DaoSession;
import com.welvodex.livepics.persistence.models.PartnerCachedValueDao;
import com.welvodex.livepics.persistence.models.PartnerDao;
import com.welvodex.livepics.persistence.models.PartnerItemDao;
import com.welvodex.livepics.persistence.models.PartnerOrderDao;
import com.welvodex.livepics.persistence.models.PartnerSkinDao;
import com.welvodex.livepics.persistence.models.SubjectPhotoDao;

/**
 * Process-wide owner of the app database: opens it on first use and hands out the DAOs of its
 * single DaoSession, so every caller shares one identity scope.
 */
public class DatabaseProvider {

    /**
     * File name of the database in the app's database folder.
     */
    private static final String DATABASE_NAME = "livepics-db";

    private static DatabaseProvider sInstance;

    private final DaoSession mDaoSession;

    /**
     * Synchronized because it is reached from the main thread, greenDAO async sessions and the
     * background service; the first call opens the database.
     */
    public static synchronized DatabaseProvider getInstance() {
        if (sInstance == null) {
            sInstance = new DatabaseProvider();
        }
        return sInstance;
    }

    private DatabaseProvider() {
        // DevOpenHelper creates the tables on a fresh file and drops and recreates them when the
        // schema version changes.
        DaoMaster.DevOpenHelper helper =
                new DaoMaster.DevOpenHelper(WSwipeApplication.getContext(), DATABASE_NAME, null);
        SQLiteDatabase db = helper.getWritableDatabase();
        mDaoSession = new DaoMaster(db).newSession();
    }

    public PartnerDao getPartnerDao() {
        return mDaoSession.getPartnerDao();
    }

    public PartnerCachedValueDao getPartnerCachedValueDao() {
        return mDaoSession.getPartnerCachedValueDao();
    }

    public PartnerItemDao getPartnerItemsDao() {
        return mDaoSession.getPartnerItemDao();
    }

    public PartnerOrderDao getPartnerOrderDao() {
        return mDaoSession.getPartnerOrderDao();
    }

    public PartnerSkinDao getPartnerSkinsDao() {
        return mDaoSession.getPartnerSkinDao();
    }

    public SubjectPhotoDao getSubjectPhotoDao() {
        return mDaoSession.getSubjectPhotoDao();
    }

    public CampaignPhotoDao getCampaignPhotoDao() {
        return mDaoSession.getCampaignPhotoDao();
    }

    public CampaignOrderDao getCampaignOrderDao() {
        return mDaoSession.getCampaignOrderDao();
    }

    public CampaignActivityDao getCampaignActivityDao() {
        return mDaoSession.getCampaignActivityDao();
    }
}
