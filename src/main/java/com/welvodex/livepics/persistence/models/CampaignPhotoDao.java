/*
 * Maps CampaignPhoto ads to rows of CAMPAIGN_PHOTO, keyed by the server's subject id rather than
 * by a SQLite row id. greenDAO calls bindValues to turn an ad into insert or update parameters,
 * and readKey and readEntity to rebuild ads from query cursors; attachEntity then hands each ad
 * this DAO's session so its order relations can be loaded. Column positions must agree in four
 * places: the Properties ordinals, the CREATE TABLE column order, the bind indices (ordinal plus
 * one) and the cursor offsets (offset plus ordinal).
 */
package com.welvodex.livepics.persistence.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CAMPAIGN_PHOTO".
 */
public class CampaignPhotoDao extends AbstractDao<CampaignPhoto, String> {

    public static final String TABLENAME = "CAMPAIGN_PHOTO";

    /**
     * Properties of entity CampaignPhoto.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property SubjectId = new Property(0, String.class, "subjectId", true, "SUBJECT_ID");
        public final static Property Description = new Property(1, String.class, "description", false, "DESCRIPTION");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property DisplayType = new Property(3, String.class, "displayType", false, "DISPLAY_TYPE");
        public final static Property Source = new Property(4, String.class, "source", false, "SOURCE");
        public final static Property ImageUrl = new Property(5, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property IconUrl = new Property(6, String.class, "iconUrl", false, "ICON_URL");
        public final static Property LocalPath = new Property(7, String.class, "localPath", false, "LOCAL_PATH");
    }

    /**
     * Session passed to attached ads; it stays null when the DAO is built with the one-argument
     * constructor, and attached ads then throw DaoException from getOrders,
     * getNotExpiredCampaignOrders and update.
     */
    private DaoSession daoSession;


    public CampaignPhotoDao(DaoConfig config) {
        super(config);
    }
    
    public CampaignPhotoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "CAMPAIGN_PHOTO"
        // (...), so running it against an existing schema does nothing instead of failing with an
        // SQLite error.
        db.execSQL("CREATE TABLE " + constraint + "\"CAMPAIGN_PHOTO\" (" +
                "\"SUBJECT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: subjectId
                "\"DESCRIPTION\" TEXT," + // 1: description
                "\"TITLE\" TEXT," + // 2: title
                "\"DISPLAY_TYPE\" TEXT," + // 3: displayType
                "\"SOURCE\" TEXT," + // 4: source
                "\"IMAGE_URL\" TEXT," + // 5: imageUrl
                "\"ICON_URL\" TEXT," + // 6: iconUrl
                "\"LOCAL_PATH\" TEXT);"); // 7: localPath
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CAMPAIGN_PHOTO\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CampaignPhoto entity) {
        // The compiled statement is reused across entities, so clearing first is what makes a null
        // field bind as NULL rather than keep the previous ad's value.
        stmt.clearBindings();
 
        // The key is bound without a null check: the column is NOT NULL and Android's bindString
        // rejects a null argument with IllegalArgumentException, so every stored ad needs a
        // subject id.
        stmt.bindString(1, entity.getSubjectId());
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(2, description);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String displayType = entity.getDisplayType();
        if (displayType != null) {
            stmt.bindString(4, displayType);
        }
 
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(5, source);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(6, imageUrl);
        }
 
        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(7, iconUrl);
        }
 
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(8, localPath);
        }
    }

    @Override
    protected void attachEntity(CampaignPhoto entity) {
        super.attachEntity(entity);
        // Lets getOrders(), getNotExpiredCampaignOrders() and update() work on loaded ads.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // No isNull check is needed because SUBJECT_ID is declared NOT NULL.
        return cursor.getString(offset + 0);
    }    

    @Override
    public CampaignPhoto readEntity(Cursor cursor, int offset) {
        CampaignPhoto entity = new CampaignPhoto(
            cursor.getString(offset + 0), // subjectId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // description
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // displayType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // source
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // imageUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // iconUrl
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // localPath
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CampaignPhoto entity, int offset) {
        // Overwrites every field of an existing object in place, including the key, using the same
        // offsets as the constructor-based readEntity above.
        entity.setSubjectId(cursor.getString(offset + 0));
        entity.setDescription(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDisplayType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSource(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImageUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIconUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLocalPath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected String updateKeyAfterInsert(CampaignPhoto entity, long rowId) {
        // The SQLite row id is ignored here; the text subject id already on the ad is returned as
        // the key the inserted ad is known by.
        return entity.getSubjectId();
    }
    
    @Override
    public String getKey(CampaignPhoto entity) {
        if(entity != null) {
            return entity.getSubjectId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
