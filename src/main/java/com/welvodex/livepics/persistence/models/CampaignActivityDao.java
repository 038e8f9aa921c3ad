/*
 * Maps CampaignActivity objects to rows of CAMPAIGN_ACTIVITY for greenDAO. It creates and drops
 * the table, binds an entity's five fields to a statement in column order, and reads rows back
 * into either a new entity or an existing one. The readers use cursor positions 0 to 4 from the
 * offset, and bindValues uses statement indexes 1 to 5 for the same columns. Because of this,
 * Properties, createTable, bindValues and both readers must change together. Booleans are stored
 * as integers 0 or 1.
 */
package com.welvodex.livepics.persistence.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CAMPAIGN_ACTIVITY".
 */
public class CampaignActivityDao extends AbstractDao<CampaignActivity, Long> {

    public static final String TABLENAME = "CAMPAIGN_ACTIVITY";

    /**
     * Properties of entity CampaignActivity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal the cursor readers use, and the last is the SQL
         * column name; the key column is named _id.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property SubjectId = new Property(1, String.class, "subjectId", false, "SUBJECT_ID");
        public final static Property Date = new Property(2, long.class, "date", false, "DATE");
        public final static Property FeedbackType = new Property(3, int.class, "feedbackType", false, "FEEDBACK_TYPE");
        public final static Property IsValidActivity = new Property(4, boolean.class, "isValidActivity", false, "IS_VALID_ACTIVITY");
    }


    public CampaignActivityDao(DaoConfig config) {
        super(config);
    }
    
    public CampaignActivityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists does nothing instead of
        // raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column except SUBJECT_ID is NOT NULL, matching the primitive fields; SUBJECT_ID
        // accepts null, matching the String field.
        db.execSQL("CREATE TABLE " + constraint + "\"CAMPAIGN_ACTIVITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"SUBJECT_ID\" TEXT," + // 1: subjectId
                "\"DATE\" INTEGER NOT NULL ," + // 2: date
                "\"FEEDBACK_TYPE\" INTEGER NOT NULL ," + // 3: feedbackType
                "\"IS_VALID_ACTIVITY\" INTEGER NOT NULL );"); // 4: isValidActivity
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CAMPAIGN_ACTIVITY\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CampaignActivity entity) {
        // Clearing first matters because the compiled statement is reused. A null subjectId skips
        // binding index 2, which then stays SQL NULL instead of keeping the previous entity's
        // value.
        stmt.clearBindings();
        // The id is always bound: it comes from the caller, not from SQLite.
        stmt.bindLong(1, entity.getId());
 
        String subjectId = entity.getSubjectId();
        if (subjectId != null) {
            stmt.bindString(2, subjectId);
        }
        stmt.bindLong(3, entity.getDate());
        stmt.bindLong(4, entity.getFeedbackType());
        // True is stored as 1 and false as 0, and the readers treat any non-zero value as true.
        stmt.bindLong(5, entity.getIsValidActivity() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset is the position where this entity's columns start in the cursor row, so the key
        // is read at offset plus 0.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public CampaignActivity readEntity(Cursor cursor, int offset) {
        // Column 1 is checked with isNull because Cursor.getString on a null column is
        // implementation-defined; the other columns are NOT NULL.
        CampaignActivity entity = new CampaignActivity(
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // subjectId
            cursor.getLong(offset + 2), // date
            cursor.getInt(offset + 3), // feedbackType
            cursor.getShort(offset + 4) != 0 // isValidActivity
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CampaignActivity entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setSubjectId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDate(cursor.getLong(offset + 2));
        entity.setFeedbackType(cursor.getInt(offset + 3));
        // Reads back the 0 or 1 written by bindValues; for example, a stored 1 gives true.
        entity.setIsValidActivity(cursor.getShort(offset + 4) != 0);
     }
    
    @Override
    protected Long updateKeyAfterInsert(CampaignActivity entity, long rowId) {
        // Since _id is INTEGER PRIMARY KEY, it aliases the SQLite rowid, so the copied rowId
        // equals the id bound in bindValues.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CampaignActivity entity) {
        // Because id is a primitive long, an entity whose id was never set reports key 0, not
        // null; only a null entity yields null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing rows by key.
        return true;
    }
    
}
