/*
 * Maps UserActivity objects to the USER_ACTIVITY SQLite table for greenDAO's AbstractDao, which
 * calls back into this class to bind statements, read cursor rows and set the key after an insert.
 * Columns are addressed by fixed positions: Properties ordinals 0–5, cursor offset plus 0–5 and
 * statement parameters 1–6 all describe the same six columns in the same order. Adding or
 * reordering a column therefore means changing all three together. Booleans are stored as INTEGER
 * 1 or 0, and nulls stay null in both directions.
 */
package com.welvodex.livepics.persistence.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "USER_ACTIVITY".
*/
public class UserActivityDao extends AbstractDao<UserActivity, Long> {

    public static final String TABLENAME = "USER_ACTIVITY";

    /**
     * Properties of entity UserActivity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, field name, primary-key flag and column
         * name. Only Id is the key, and it maps to the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SubjectId = new Property(1, String.class, "subjectId", false, "SUBJECT_ID");
        public final static Property ConsumerId = new Property(2, String.class, "consumerId", false, "CONSUMER_ID");
        public final static Property IsSeen = new Property(3, Boolean.class, "isSeen", false, "IS_SEEN");
        public final static Property IsFavorite = new Property(4, Boolean.class, "isFavorite", false, "IS_FAVORITE");
        public final static Property IsConsumed = new Property(5, Boolean.class, "isConsumed", false, "IS_CONSUMED");
    }


    public UserActivityDao(DaoConfig config) {
        super(config);
    }
    
    public UserActivityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS, so it does nothing on
        // an existing table instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because "_id" is declared INTEGER PRIMARY KEY, SQLite uses it as the rowid and assigns
        // one when the inserted id is null.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_ACTIVITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SUBJECT_ID\" TEXT," + // 1: subjectId
                "\"CONSUMER_ID\" TEXT," + // 2: consumerId
                "\"IS_SEEN\" INTEGER," + // 3: isSeen
                "\"IS_FAVORITE\" INTEGER," + // 4: isFavorite
                "\"IS_CONSUMED\" INTEGER);"); // 5: isConsumed
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_ACTIVITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UserActivity entity) {
        // The statement is reused, so a parameter skipped below for a null field would otherwise
        // keep the previous entity's value. Once cleared, it binds as SQL NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Parameters are 1-based, so column ordinal n binds at n + 1. A null id leaves the key
            // unbound, so SQLite picks it.
            stmt.bindLong(1, id);
        }
 
        String subjectId = entity.getSubjectId();
        if (subjectId != null) {
            stmt.bindString(2, subjectId);
        }
 
        String consumerId = entity.getConsumerId();
        if (consumerId != null) {
            stmt.bindString(3, consumerId);
        }
 
        Boolean isSeen = entity.getIsSeen();
        if (isSeen != null) {
            // true binds as 1 and false as 0.
            stmt.bindLong(4, isSeen ? 1L: 0L);
        }
 
        Boolean isFavorite = entity.getIsFavorite();
        if (isFavorite != null) {
            stmt.bindLong(5, isFavorite ? 1L: 0L);
        }
 
        Boolean isConsumed = entity.getIsConsumed();
        if (isConsumed != null) {
            stmt.bindLong(6, isConsumed ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, which may start at any offset within
        // a wider cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserActivity readEntity(Cursor cursor, int offset) {
        UserActivity entity = new UserActivity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // subjectId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // consumerId
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // isSeen
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // isFavorite
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0 // isConsumed
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserActivity entity, int offset) {
        // Fills an existing instance in place with the same column mapping as the
        // constructor-based readEntity, setting every field, nulls included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSubjectId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setConsumerId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsSeen(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setIsFavorite(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setIsConsumed(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(UserActivity entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so an entity inserted with a null id
        // holds its new key afterward.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserActivity entity) {
        // A null entity yields a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true allows the base class to update existing rows for this entity.
        return true;
    }
    
}
