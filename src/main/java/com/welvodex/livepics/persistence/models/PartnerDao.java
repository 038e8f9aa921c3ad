/*
 * Maps Partner entities to the PARTNER table and loads them together with their skin and order
 * rows. bindValues writes an entity's eleven fields as statement parameters, and both readEntity
 * methods read them back from a cursor, starting at a given column offset. getSelectDeep builds a
 * SELECT that LEFT JOINs PARTNER_SKIN and PARTNER_ORDER on PARTNER_ID. loadCurrentDeep then splits
 * each joined row into three column blocks, in the same order, and fills in the related objects.
 * The column order in Properties, createTable, bindValues and readEntity must stay the same, and
 * deep loading needs the DaoSession passed to the two-argument constructor.
 */
package com.welvodex.livepics.persistence.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.internal.SqlUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for table "PARTNER".
 */
public class PartnerDao extends AbstractDao<Partner, String> {

    public static final String TABLENAME = "PARTNER";

    /**
     * Properties of entity Partner.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 10 match the column order: the statement bind index is ordinal + 1 and the
         * cursor column is offset + ordinal. The true flag marks PartnerId as the primary key.
         */
        public final static Property PartnerId = new Property(0, String.class, "partnerId", true, "PARTNER_ID");
        /**
         * Boolean properties are stored in INTEGER columns as 1 or 0, and a null Boolean stays SQL
         * NULL.
         */
        public final static Property Active = new Property(1, Boolean.class, "active", false, "ACTIVE");
        public final static Property PartnerName = new Property(2, String.class, "partnerName", false, "PARTNER_NAME");
        public final static Property IsGroup = new Property(3, Boolean.class, "isGroup", false, "IS_GROUP");
        public final static Property IsFilterEnabled = new Property(4, Boolean.class, "isFilterEnabled", false, "IS_FILTER_ENABLED");
        public final static Property IsShowSettingsButton = new Property(5, Boolean.class, "isShowSettingsButton", false, "IS_SHOW_SETTINGS_BUTTON");
        public final static Property Logo = new Property(6, String.class, "logo", false, "LOGO");
        public final static Property Token = new Property(7, String.class, "token", false, "TOKEN");
        public final static Property IsDeactivated = new Property(8, Boolean.class, "isDeactivated", false, "IS_DEACTIVATED");
        public final static Property UserId = new Property(9, String.class, "userId", false, "USER_ID");
        public final static Property UserName = new Property(10, String.class, "userName", false, "USER_NAME");
    }

    /**
     * Cached SELECT prefix for deep loads, built on the first call to getSelectDeep and reused
     * afterwards.
     */
    private String selectDeep;
    /**
     * Set only by the two-argument constructor; the one-argument constructor leaves it null.
     * attachEntity and every deep-load method read it.
     */
    private DaoSession daoSession;


    public PartnerDao(DaoConfig config) {
        super(config);
    }
    
    public PartnerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With IF NOT EXISTS, creation can run against a database that already holds the table
        // without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PARTNER\" (" +
                "\"PARTNER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: partnerId
                "\"ACTIVE\" INTEGER," + // 1: active
                "\"PARTNER_NAME\" TEXT," + // 2: partnerName
                "\"IS_GROUP\" INTEGER," + // 3: isGroup
                "\"IS_FILTER_ENABLED\" INTEGER," + // 4: isFilterEnabled
                "\"IS_SHOW_SETTINGS_BUTTON\" INTEGER," + // 5: isShowSettingsButton
                "\"LOGO\" TEXT," + // 6: logo
                "\"TOKEN\" TEXT," + // 7: token
                "\"IS_DEACTIVATED\" INTEGER," + // 8: isDeactivated
                "\"USER_ID\" TEXT," + // 9: userId
                "\"USER_NAME\" TEXT);"); // 10: userName
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PARTNER\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Partner entity) {
        // The compiled statement can be reused across entities, and a null field skips its bind.
        // Clearing first makes a skipped field go in as NULL rather than keeping a value bound for
        // an earlier entity.
        stmt.clearBindings();
 
        // Bound without a null check because PARTNER_ID is the NOT NULL primary key.
        stmt.bindString(1, entity.getPartnerId());
 
        Boolean active = entity.getActive();
        if (active != null) {
            // true is stored as 1 and false as 0; readEntity maps any nonzero value back to true.
            stmt.bindLong(2, active ? 1L: 0L);
        }
 
        String partnerName = entity.getPartnerName();
        if (partnerName != null) {
            stmt.bindString(3, partnerName);
        }
 
        Boolean isGroup = entity.getIsGroup();
        if (isGroup != null) {
            stmt.bindLong(4, isGroup ? 1L: 0L);
        }
 
        Boolean isFilterEnabled = entity.getIsFilterEnabled();
        if (isFilterEnabled != null) {
            stmt.bindLong(5, isFilterEnabled ? 1L: 0L);
        }
 
        Boolean isShowSettingsButton = entity.getIsShowSettingsButton();
        if (isShowSettingsButton != null) {
            stmt.bindLong(6, isShowSettingsButton ? 1L: 0L);
        }
 
        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(7, logo);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(8, token);
        }
 
        Boolean isDeactivated = entity.getIsDeactivated();
        if (isDeactivated != null) {
            stmt.bindLong(9, isDeactivated ? 1L: 0L);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(10, userId);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(11, userName);
        }
    }

    @Override
    protected void attachEntity(Partner entity) {
        super.attachEntity(entity);
        // Gives the entity the session, so its relation getters can reach other DAOs.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the block that starts at offset.
        return cursor.getString(offset + 0);
    }    

    @Override
    public Partner readEntity(Cursor cursor, int offset) {
        // offset lets this read a Partner block that sits anywhere in a wider row; it is 0 for
        // plain loads and for the first block of a deep load. A NULL INTEGER column becomes a null
        // Boolean, and 0 becomes false.
        Partner entity = new Partner(
            cursor.getString(offset + 0), // partnerId
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0, // active
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // partnerName
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // isGroup
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // isFilterEnabled
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // isShowSettingsButton
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // logo
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // token
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // isDeactivated
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // userId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // userName
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Partner entity, int offset) {
        // Refills an existing instance in place, using the same column mapping as the
        // constructor-based readEntity.
        entity.setPartnerId(cursor.getString(offset + 0));
        entity.setActive(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
        entity.setPartnerName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsGroup(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setIsFilterEnabled(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setIsShowSettingsButton(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setLogo(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setToken(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsDeactivated(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setUserId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUserName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    @Override
    protected String updateKeyAfterInsert(Partner entity, long rowId) {
        // The key is the caller-supplied partner id, so the SQLite rowId is ignored.
        return entity.getPartnerId();
    }
    
    @Override
    public String getKey(Partner entity) {
        if(entity != null) {
            return entity.getPartnerId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Allows update on Partner rows.
        return true;
    }

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Aliases: T is PARTNER, T0 is PARTNER_SKIN, T1 is PARTNER_ORDER. The column blocks
            // appear in this order, and loadCurrentDeep relies on it.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getPartnerSkinDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getPartnerOrderDao().getAllColumns());
            builder.append(" FROM PARTNER T");
            // A LEFT JOIN keeps partners that have no skin or order row; the columns from the
            // missing side come back NULL.
            builder.append(" LEFT JOIN PARTNER_SKIN T0 ON T.\"PARTNER_ID\"=T0.\"PARTNER_ID\"");
            builder.append(" LEFT JOIN PARTNER_ORDER T1 ON T.\"PARTNER_ID\"=T1.\"PARTNER_ID\"");
            // The trailing space lets callers append "WHERE ..." or "ORDER BY ..." directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Partner loadCurrentDeep(Cursor cursor, boolean lock) {
        // Reads the partner block at offset 0. lock is passed on to the identity-scope handling.
        Partner entity = loadCurrent(cursor, 0, lock);
        // The skin block starts right after the 11 partner columns.
        int offset = getAllColumns().length;

        // The skin is set only when a non-null entity comes back for this block.
        PartnerSkin Skin = loadCurrentOther(daoSession.getPartnerSkinDao(), cursor, offset);
         if(Skin != null) {
            entity.setSkin(Skin);
        }
        // Moves past the skin columns: if PARTNER_SKIN has k columns, the order block starts at 11
        // + k.
        offset += daoSession.getPartnerSkinDao().getAllColumns().length;

        PartnerOrder partnerToOrderPartnerRelation = loadCurrentOther(daoSession.getPartnerOrderDao(), cursor, offset);
         if(partnerToOrderPartnerRelation != null) {
            entity.setPartnerToOrderPartnerRelation(partnerToOrderPartnerRelation);
        }

        return entity;    
    }
    
    public Partner loadDeep(Long key) {
        // Requires the entity to have exactly one primary-key column, since a single value is
        // matched below.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed in its string form as the query argument; for example, 42L becomes
        // "42".
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock true because no identity-scope lock is held here, unlike the batch path.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new Partner objects. */
    public List<Partner> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        // The list is sized to the row count up front.
        List<Partner> list = new ArrayList<Partner>(count);
        
        if (cursor.moveToFirst()) {
            // Locks the identity scope once for the whole batch and reserves room for every row.
            // That is why each row is then loaded with lock set to false.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocks in finally, so the scope is released even if reading a row throws.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<Partner> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // The cursor is closed whether loading succeeds or throws.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Partner> queryDeep(String where, String... selectionArg) {
        // where is appended right after the select's trailing space, so it must carry its own
        // keyword, such as "WHERE T.\"PARTNER_ID\"=?"; selectionArg fills its ? placeholders.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }


    public List<Partner> loadAllSorted(){
        // POSITION resolves to PARTNER_ORDER's column, the only joined table that has one.
        // Partners without an order row get a NULL position, which SQLite sorts before all numbers
        // in ascending order.
        Cursor cursor = db.rawQuery(getSelectDeep()+" ORDER BY POSITION ASC",null);
        return loadDeepAllAndCloseCursor(cursor);
    }

}
