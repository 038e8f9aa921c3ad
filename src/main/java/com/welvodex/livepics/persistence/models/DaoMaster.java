/*
 * Sets up and opens the SQLite schema for nine greenDAO tables and hands out sessions over it.
 * createAllTables and dropAllTables call each DAO's static table method in a fixed sequence.
 * OpenHelper builds every table when Android first creates the database file, and DevOpenHelper
 * handles a version change by discarding all tables and rebuilding them. The constructor registers
 * the same nine DAO classes so that newSession can pass the resulting config map into a DaoSession
 * bound to the same database.
 */
package com.welvodex.livepics.persistence.models;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 11): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Handed to SQLiteOpenHelper as the database version, so raising it makes an existing database
     * with a lower stored version go through onUpgrade on next open.
     */
    public static final int SCHEMA_VERSION = 11;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        PartnerDao.createTable(db, ifNotExists);
        PartnerSkinDao.createTable(db, ifNotExists);
        SubjectPhotoDao.createTable(db, ifNotExists);
        CampaignPhotoDao.createTable(db, ifNotExists);
        CampaignOrderDao.createTable(db, ifNotExists);
        PartnerItemDao.createTable(db, ifNotExists);
        PartnerCachedValueDao.createTable(db, ifNotExists);
        PartnerOrderDao.createTable(db, ifNotExists);
        CampaignActivityDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        PartnerDao.dropTable(db, ifExists);
        PartnerSkinDao.dropTable(db, ifExists);
        SubjectPhotoDao.dropTable(db, ifExists);
        CampaignPhotoDao.dropTable(db, ifExists);
        CampaignOrderDao.dropTable(db, ifExists);
        PartnerItemDao.dropTable(db, ifExists);
        PartnerCachedValueDao.dropTable(db, ifExists);
        PartnerOrderDao.dropTable(db, ifExists);
        CampaignActivityDao.dropTable(db, ifExists);
    }
    
    /**
     * Left abstract because it supplies onCreate but not onUpgrade, which SQLiteOpenHelper
     * requires, so a subclass must decide how older schema versions are migrated.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // SQLiteOpenHelper calls onCreate only for a database that has no stored version yet,
            // so table creation here is not guarded by ifNotExists.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development.
     *  Convenience class to derive your own database helper from {@link DaoMaster.DevOpenHelper}. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Every stored row is lost on any version change: tables are dropped with ifExists
            // true, so absent ones are tolerated, and then rebuilt through onCreate.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * Registration fills the inherited daoConfigMap; newSession looks up each DAO class in that
     * map, so the master must be constructed with every DAO class the session expects.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(PartnerDao.class);
        registerDaoClass(PartnerSkinDao.class);
        registerDaoClass(SubjectPhotoDao.class);
        registerDaoClass(CampaignPhotoDao.class);
        registerDaoClass(CampaignOrderDao.class);
        registerDaoClass(PartnerItemDao.class);
        registerDaoClass(PartnerCachedValueDao.class);
        registerDaoClass(PartnerOrderDao.class);
        registerDaoClass(CampaignActivityDao.class);
    }
    
    /**
     * Defaults to a Session identity scope, where repeated loads of one key within the session
     * return the same cached entity instance.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
