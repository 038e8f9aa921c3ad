/*
 * Stores PartnerCachedValue rows in PARTNER_CACHED_VALUE under a SQLite-assigned id and answers
 * the lookups that partners and their items need. greenDAO drives the mapping through bindValues,
 * readKey and readEntity, whose indices follow the Properties ordinals and the CREATE TABLE column
 * order, and attachEntity gives each loaded or inserted value the session used to resolve its
 * partner. The lookup by partner id alone is built once and reused per thread; every other lookup
 * builds a fresh QueryBuilder on each call, filtering by partner id, item name, name id or checked
 * flag. Partner-level values carry itemName "", which keeps them apart from item values in the
 * item filters.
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
 * DAO for table "PARTNER_CACHED_VALUE".
 */
public class PartnerCachedValueDao extends AbstractDao<PartnerCachedValue, Long> {

    public static final String TABLENAME = "PARTNER_CACHED_VALUE";

    /**
     * Properties of entity PartnerCachedValue.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PartnerId = new Property(1, String.class, "partnerId", false, "PARTNER_ID");
        public final static Property NameId = new Property(2, String.class, "nameId", false, "NAME_ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property SecondName = new Property(4, String.class, "secondName", false, "SECOND_NAME");
        public final static Property PictureUrl = new Property(5, String.class, "pictureUrl", false, "PICTURE_URL");
        public final static Property IsChecked = new Property(6, Boolean.class, "isChecked", false, "IS_CHECKED");
        public final static Property ItemName = new Property(7, String.class, "itemName", false, "ITEM_NAME");
    }

    /**
     * Null when the DAO is constructed with only a DaoConfig; attached values then get no session,
     * and their getPartner and update throw DaoException.
     */
    private DaoSession daoSession;

    /**
     * Built once by _queryPartner_CachedValues(String); forCurrentThread gives each thread its
     * own copy.
     */
    private Query<PartnerCachedValue> partner_CachedValuesQuery;

    public PartnerCachedValueDao(DaoConfig config) {
        super(config);
    }
    
    public PartnerCachedValueDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" is INTEGER PRIMARY KEY without AUTOINCREMENT, so it aliases SQLite's rowid: a NULL
        // id on insert gets the largest current id plus one, which can repeat the id of a deleted
        // highest row.
        db.execSQL("CREATE TABLE " + constraint + "\"PARTNER_CACHED_VALUE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PARTNER_ID\" TEXT," + // 1: partnerId
                "\"NAME_ID\" TEXT," + // 2: nameId
                "\"NAME\" TEXT," + // 3: name
                "\"SECOND_NAME\" TEXT," + // 4: secondName
                "\"PICTURE_URL\" TEXT," + // 5: pictureUrl
                "\"IS_CHECKED\" INTEGER," + // 6: isChecked
                "\"ITEM_NAME\" TEXT);"); // 7: itemName
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PARTNER_CACHED_VALUE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PartnerCachedValue entity) {
        // The statement is reused between entities; clearing makes every null field below bind as
        // NULL instead of the previous value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL so SQLite picks the id; updateKeyAfterInsert then
        // copies it back onto the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String partnerId = entity.getPartnerId();
        if (partnerId != null) {
            stmt.bindString(2, partnerId);
        }
 
        String nameId = entity.getNameId();
        if (nameId != null) {
            stmt.bindString(3, nameId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String secondName = entity.getSecondName();
        if (secondName != null) {
            stmt.bindString(5, secondName);
        }
 
        String pictureUrl = entity.getPictureUrl();
        if (pictureUrl != null) {
            stmt.bindString(6, pictureUrl);
        }
 
        Boolean isChecked = entity.getIsChecked();
        if (isChecked != null) {
            // The flag is stored as 1 or 0; a null flag stays NULL, and such rows match neither
            // IsChecked.eq(true) nor IsChecked.eq(false) in the lookups below.
            stmt.bindLong(7, isChecked ? 1L: 0L);
        }
 
        String itemName = entity.getItemName();
        if (itemName != null) {
            stmt.bindString(8, itemName);
        }
    }

    @Override
    protected void attachEntity(PartnerCachedValue entity) {
        super.attachEntity(entity);
        // Lets getPartner() and update() work on loaded and inserted values.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PartnerCachedValue readEntity(Cursor cursor, int offset) {
        // IS_CHECKED is read with getShort != 0, so 1 (or any other nonzero value) gives true, 0
        // gives false and NULL gives a null Boolean.
        PartnerCachedValue entity = new PartnerCachedValue(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // partnerId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nameId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // secondName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // pictureUrl
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isChecked
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // itemName
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PartnerCachedValue entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPartnerId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNameId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSecondName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPictureUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsChecked(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setItemName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected Long updateKeyAfterInsert(PartnerCachedValue entity, long rowId) {
        // After inserting a value whose id was null and which SQLite stored as row 7, the entity
        // now reports id 7, so later update or delete calls find it by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PartnerCachedValue entity) {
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
    
    /** Internal query to resolve the "CachedValues" to-many relationship of Partner. */
    public List<PartnerCachedValue> _queryPartner_CachedValues(String partnerId) {
        // Building is guarded by this DAO's monitor so concurrent first calls create one shared
        // Query; the eq(null) only reserves parameter 0, which is set per call below.
        synchronized (this) {
            if (partner_CachedValuesQuery == null) {
                QueryBuilder<PartnerCachedValue> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.PartnerId.eq(null));
                partner_CachedValuesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy bound to the calling thread, so setting the partner id
        // here does not disturb a lookup running on another thread.
        Query<PartnerCachedValue> query = partner_CachedValuesQuery.forCurrentThread();
        query.setParameter(0, partnerId);
        // Only PARTNER_ID is filtered, so partner-level and item-level values both come back.
        return query.list();
    }

    // KEEP METHODS - put your custom methods here

    /**
     * All of the partner's values, partner-level and item-level, whose checked flag is isChecked.
     */
    public List<PartnerCachedValue> _queryPartner_CachedValues(String partnerId, boolean isChecked) {
        QueryBuilder<PartnerCachedValue> queryBuilder = queryBuilder();
        // Rows whose IS_CHECKED is NULL are returned for neither true nor false.
        queryBuilder.where(Properties.PartnerId.eq(partnerId), Properties.IsChecked.eq(isChecked));
        return queryBuilder.list();
    }

    /**
     * The partner's first value with this name id, or null.
     */
    public PartnerCachedValue _queryPartner_CachedValues(String partnerId, String nameId) {
        QueryBuilder<PartnerCachedValue> queryBuilder = queryBuilder();
        // Matches both partner-level and item-level values, so a name id used in two places
        // returns whichever row the database yields first.
        queryBuilder.where(Properties.PartnerId.eq(partnerId), Properties.NameId.eq(nameId));
        return firstOrNull(queryBuilder);
    }

    /**
     * The values of the item named itemName of the partner.
     */
    public List<PartnerCachedValue> _queryPartnerItem_CachedValues(String itemName, String partnerId) {
        QueryBuilder<PartnerCachedValue> queryBuilder = queryBuilder();
        // Passing "" as itemName returns the partner-level values of that partner.
        queryBuilder.where(Properties.ItemName.eq(itemName), Properties.PartnerId.eq(partnerId));
        return queryBuilder.list();
    }

    /**
     * The values of the item named itemName of the partner whose checked flag is isChecked.
     */
    public List<PartnerCachedValue> _queryPartnerItem_CheckedCachedValues(String itemName, String partnerId, boolean isChecked) {
        QueryBuilder<PartnerCachedValue> queryBuilder = queryBuilder();
        // All three conditions must hold; a NULL flag fails the last one whatever isChecked is.
        queryBuilder.where(Properties.ItemName.eq(itemName), Properties.PartnerId.eq(partnerId),
                Properties.IsChecked.eq(isChecked));
        return queryBuilder.list();
    }

    /**
     * The first value with this name id under an item named itemName, or null. Not unique: a
     * quick double tap can store the same tag twice.
     */
    public PartnerCachedValue _queryPartnerItem_CachedValueById(String itemName, String nameId) {
        QueryBuilder<PartnerCachedValue> queryBuilder = queryBuilder();
        // No partner filter is applied, so an item name shared by two partners can return a value
        // belonging to either.
        queryBuilder.where(Properties.ItemName.eq(itemName), Properties.NameId.eq(nameId));
        return firstOrNull(queryBuilder);
    }

    private PartnerCachedValue firstOrNull(QueryBuilder<PartnerCachedValue> queryBuilder) {
        // No ordering is set, so when several rows match, the one returned follows SQLite's scan
        // order; limit(1) keeps the read to a single row.
        queryBuilder.limit(1);
        List<PartnerCachedValue> result = queryBuilder.list();
        // The limited list holds zero or one element; an empty result becomes null.
        return result.isEmpty() ? null : result.get(0);
    }
    // KEEP METHODS END

}
