/*
 * Stores PartnerItem objects in an SQLite table whose integer `_id` the database assigns on
 * insert. Entity fields map to columns by position: bindValues writes statement slots 1 to 7,
 * readEntity reads cursor offsets 0 to 6, and each Properties ordinal gives the column's place in
 * that order. Booleans are stored as 0 or 1, and unset fields are stored as NULL. A partner's
 * items are fetched through one parameterised query that is built once and then shared across
 * threads, and a custom lookup finds an item by partner and display name.
 */
package com.welvodex.livepics.persistence.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "PARTNER_ITEM".
 */
public class PartnerItemDao extends AbstractDao<PartnerItem, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable, which repeat it literally.
     */
    public static final String TABLENAME = "PARTNER_ITEM";

    /**
     * Properties of entity PartnerItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal matches the column's offset in the cursor and is one less than its bind
         * slot, so Id is read at offset+0 and bound at slot 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ItemId = new Property(1, String.class, "itemId", false, "ITEM_ID");
        public final static Property PartnerId = new Property(2, String.class, "partnerId", false, "PARTNER_ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property IsGroup = new Property(4, Boolean.class, "isGroup", false, "IS_GROUP");
        public final static Property IsFilterEnabled = new Property(5, Boolean.class, "isFilterEnabled", false, "IS_FILTER_ENABLED");
        public final static Property IsShowSettingsButton = new Property(6, Boolean.class, "isShowSettingsButton", false, "IS_SHOW_SETTINGS_BUTTON");
    }

    /**
     * Null when the one-argument constructor was used; attachEntity then hands null to every
     * entity, so the entities cannot resolve relations.
     */
    private DaoSession daoSession;

    /**
     * Built once by _queryPartner_Items; forCurrentThread gives each thread its own copy.
     */
    private Query<PartnerItem> partner_ItemsQuery;

    public PartnerItemDao(DaoConfig config) {
        super(config);
    }
    
    public PartnerItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so a second call
        // leaves an existing table in place instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring `_id` as INTEGER PRIMARY KEY makes it the SQLite rowid, so a row inserted with
        // NULL there gets the next row number.
        db.execSQL("CREATE TABLE " + constraint + "\"PARTNER_ITEM\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ITEM_ID\" TEXT," + // 1: itemId
                "\"PARTNER_ID\" TEXT," + // 2: partnerId
                "\"NAME\" TEXT," + // 3: name
                "\"IS_GROUP\" INTEGER," + // 4: isGroup
                "\"IS_FILTER_ENABLED\" INTEGER," + // 5: isFilterEnabled
                "\"IS_SHOW_SETTINGS_BUTTON\" INTEGER);"); // 6: isShowSettingsButton
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PARTNER_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PartnerItem entity) {
        // The statement is reused for each row, and null fields below are skipped rather than
        // bound. Without clearing, a null field would keep the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 as NULL, which lets SQLite choose the key; updateKeyAfterInsert
        // then copies it back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String itemId = entity.getItemId();
        if (itemId != null) {
            stmt.bindString(2, itemId);
        }
 
        String partnerId = entity.getPartnerId();
        if (partnerId != null) {
            stmt.bindString(3, partnerId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        Boolean isGroup = entity.getIsGroup();
        if (isGroup != null) {
            // true is stored as 1 and false as 0; readEntity turns any nonzero value back into
            // true.
            stmt.bindLong(5, isGroup ? 1L: 0L);
        }
 
        Boolean isFilterEnabled = entity.getIsFilterEnabled();
        if (isFilterEnabled != null) {
            stmt.bindLong(6, isFilterEnabled ? 1L: 0L);
        }
 
        Boolean isShowSettingsButton = entity.getIsShowSettingsButton();
        if (isShowSettingsButton != null) {
            stmt.bindLong(7, isShowSettingsButton ? 1L: 0L);
        }
    }

    @Override
    protected void attachEntity(PartnerItem entity) {
        super.attachEntity(entity);
        // Lets the item resolve its partner and cached values and update itself.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns start in the row, which is not 0 when they follow
        // another table's columns in a join.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PartnerItem readEntity(Cursor cursor, int offset) {
        // Each column is tested for NULL before it is read, so unset values come back as null
        // rather than 0 or false. For example, a stored IS_GROUP of 2 reads back as true.
        PartnerItem entity = new PartnerItem(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // itemId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // partnerId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // isGroup
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // isFilterEnabled
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0 // isShowSettingsButton
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PartnerItem entity, int offset) {
        // Overwrites every field of an existing object, including the id, so the object ends up
        // equal to the row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setItemId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPartnerId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsGroup(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setIsFilterEnabled(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setIsShowSettingsButton(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
     }
    
    @Override
    protected Long updateKeyAfterInsert(PartnerItem entity, long rowId) {
        // Gives the new entity the row number SQLite assigned; for example, the first insert into
        // an empty table sets id to 1.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PartnerItem entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "Items" to-many relationship of Partner. */
    public List<PartnerItem> _queryPartner_Items(String partnerId) {
        // The lock ensures only one query gets built when several threads make the first call at
        // once; the eq(null) condition only reserves parameter 0.
        synchronized (this) {
            if (partner_ItemsQuery == null) {
                QueryBuilder<PartnerItem> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.PartnerId.eq(null));
                partner_ItemsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own instance, so setting the parameter here
        // cannot change a list being built on another thread.
        Query<PartnerItem> query = partner_ItemsQuery.forCurrentThread();
        query.setParameter(0, partnerId);
        return query.list();
    }

    // KEEP METHODS - put your custom methods here
    /**
     * The partner's first item with this display name (e.g. "Instagram", "Tags"), or null.
     */
    public PartnerItem getPartnerItemByIdAndName(String partnerId, String itemName) {
        QueryBuilder<PartnerItem> queryBuilder = queryBuilder();
        queryBuilder.where(Properties.PartnerId.eq(partnerId), Properties.Name.eq(itemName));
        // No order is set, so when several items of the partner share the name, SQLite decides
        // which one is returned.
        queryBuilder.limit(1);
        List<PartnerItem> result = queryBuilder.list();
        // An empty result gives null, not an exception.
        return result.isEmpty() ? null : result.get(0);
    }
    // KEEP METHODS END

}
