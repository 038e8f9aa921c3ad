/*
 * Stores one PartnerSkin per partner in an SQLite table keyed by the partner id. The other 17
 * values are optional strings. Fields map to columns by position: bindValues writes slots 1 to 18,
 * readEntity reads cursor offsets 0 to 17, and each Properties ordinal is the offset. The key is
 * supplied by the caller, not generated, so after an insert the key stays the entity's partner id.
 * Entities loaded or inserted through this DAO receive the session passed to the two-argument
 * constructor.
 */
package com.welvodex.livepics.persistence.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "PARTNER_SKIN".
 */
public class PartnerSkinDao extends AbstractDao<PartnerSkin, String> {

    /**
     * Joined as T0 by PartnerDao.getSelectDeep on PARTNER_ID.
     */
    public static final String TABLENAME = "PARTNER_SKIN";

    /**
     * Properties of entity PartnerSkin.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only key column (flag true). Its ordinal 0 is the offset that readKey and readEntity
         * read first.
         */
        public final static Property PartnerId = new Property(0, String.class, "partnerId", true, "PARTNER_ID");
        public final static Property Background = new Property(1, String.class, "background", false, "BACKGROUND");
        public final static Property BackgroundText = new Property(2, String.class, "backgroundText", false, "BACKGROUND_TEXT");
        public final static Property BackgroundTextLighter = new Property(3, String.class, "backgroundTextLighter", false, "BACKGROUND_TEXT_LIGHTER");
        public final static Property Box = new Property(4, String.class, "box", false, "BOX");
        public final static Property BoxLighter = new Property(5, String.class, "boxLighter", false, "BOX_LIGHTER");
        public final static Property BoxSeparator = new Property(6, String.class, "boxSeparator", false, "BOX_SEPARATOR");
        public final static Property BoxText = new Property(7, String.class, "boxText", false, "BOX_TEXT");
        public final static Property BoxTextLighter = new Property(8, String.class, "boxTextLighter", false, "BOX_TEXT_LIGHTER");
        public final static Property Hint = new Property(9, String.class, "hint", false, "HINT");
        public final static Property HintText = new Property(10, String.class, "hintText", false, "HINT_TEXT");
        public final static Property Link = new Property(11, String.class, "link", false, "LINK");
        public final static Property LogoOuter = new Property(12, String.class, "logoOuter", false, "LOGO_OUTER");
        public final static Property Primary = new Property(13, String.class, "primary", false, "PRIMARY");
        public final static Property PrimaryDarker = new Property(14, String.class, "primaryDarker", false, "PRIMARY_DARKER");
        public final static Property PrimaryText = new Property(15, String.class, "primaryText", false, "PRIMARY_TEXT");
        public final static Property PrimaryTextLighter = new Property(16, String.class, "primaryTextLighter", false, "PRIMARY_TEXT_LIGHTER");
        public final static Property UriPrimaryBackground = new Property(17, String.class, "uriPrimaryBackground", false, "URI_PRIMARY_BACKGROUND");
    }

    /**
     * Null when the one-argument constructor was used; attachEntity then passes null on to every
     * skin.
     */
    private DaoSession daoSession;


    public PartnerSkinDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps the session so that attachEntity can pass it to each entity.
     */
    public PartnerSkinDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table. Column names are quoted: PRIMARY is an SQL keyword.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left alone instead of causing an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // A TEXT primary key is not the SQLite rowid, and NOT NULL means every row must carry a
        // partner id; inserting a second skin with the same id breaks the key's uniqueness.
        db.execSQL("CREATE TABLE " + constraint + "\"PARTNER_SKIN\" (" +
                "\"PARTNER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: partnerId
                "\"BACKGROUND\" TEXT," + // 1: background
                "\"BACKGROUND_TEXT\" TEXT," + // 2: backgroundText
                "\"BACKGROUND_TEXT_LIGHTER\" TEXT," + // 3: backgroundTextLighter
                "\"BOX\" TEXT," + // 4: box
                "\"BOX_LIGHTER\" TEXT," + // 5: boxLighter
                "\"BOX_SEPARATOR\" TEXT," + // 6: boxSeparator
                "\"BOX_TEXT\" TEXT," + // 7: boxText
                "\"BOX_TEXT_LIGHTER\" TEXT," + // 8: boxTextLighter
                "\"HINT\" TEXT," + // 9: hint
                "\"HINT_TEXT\" TEXT," + // 10: hintText
                "\"LINK\" TEXT," + // 11: link
                "\"LOGO_OUTER\" TEXT," + // 12: logoOuter
                "\"PRIMARY\" TEXT," + // 13: primary
                "\"PRIMARY_DARKER\" TEXT," + // 14: primaryDarker
                "\"PRIMARY_TEXT\" TEXT," + // 15: primaryText
                "\"PRIMARY_TEXT_LIGHTER\" TEXT," + // 16: primaryTextLighter
                "\"URI_PRIMARY_BACKGROUND\" TEXT);"); // 17: uriPrimaryBackground
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, dropping a table that is absent does not raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PARTNER_SKIN\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PartnerSkin entity) {
        // The statement is reused and null fields below are left unbound, so clearing keeps one
        // skin's values from leaking into the next row.
        stmt.clearBindings();
 
        // Unlike every other field, the key is bound without a null check, so an entity must have
        // its partner id set before it is inserted or updated.
        stmt.bindString(1, entity.getPartnerId());

        // Each optional value left null stays NULL in its column. Bind slots run one higher than
        // the Properties ordinals, so background (ordinal 1) goes to slot 2.
        String background = entity.getBackground();
        if (background != null) {
            stmt.bindString(2, background);
        }

        String backgroundText = entity.getBackgroundText();
        if (backgroundText != null) {
            stmt.bindString(3, backgroundText);
        }

        String backgroundTextLighter = entity.getBackgroundTextLighter();
        if (backgroundTextLighter != null) {
            stmt.bindString(4, backgroundTextLighter);
        }

        String box = entity.getBox();
        if (box != null) {
            stmt.bindString(5, box);
        }

        String boxLighter = entity.getBoxLighter();
        if (boxLighter != null) {
            stmt.bindString(6, boxLighter);
        }

        String boxSeparator = entity.getBoxSeparator();
        if (boxSeparator != null) {
            stmt.bindString(7, boxSeparator);
        }

        String boxText = entity.getBoxText();
        if (boxText != null) {
            stmt.bindString(8, boxText);
        }

        String boxTextLighter = entity.getBoxTextLighter();
        if (boxTextLighter != null) {
            stmt.bindString(9, boxTextLighter);
        }

        String hint = entity.getHint();
        if (hint != null) {
            stmt.bindString(10, hint);
        }

        String hintText = entity.getHintText();
        if (hintText != null) {
            stmt.bindString(11, hintText);
        }

        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(12, link);
        }

        String logoOuter = entity.getLogoOuter();
        if (logoOuter != null) {
            stmt.bindString(13, logoOuter);
        }

        String primary = entity.getPrimary();
        if (primary != null) {
            stmt.bindString(14, primary);
        }

        String primaryDarker = entity.getPrimaryDarker();
        if (primaryDarker != null) {
            stmt.bindString(15, primaryDarker);
        }

        String primaryText = entity.getPrimaryText();
        if (primaryText != null) {
            stmt.bindString(16, primaryText);
        }

        String primaryTextLighter = entity.getPrimaryTextLighter();
        if (primaryTextLighter != null) {
            stmt.bindString(17, primaryTextLighter);
        }

        String uriPrimaryBackground = entity.getUriPrimaryBackground();
        if (uriPrimaryBackground != null) {
            // Slot 18 is the last of the 18 columns; a new column needs a new slot here, an offset
            // in both readEntity methods, an ordinal in Properties and a line in createTable.
            stmt.bindString(18, uriPrimaryBackground);
        }
    }

    @Override
    protected void attachEntity(PartnerSkin entity) {
        super.attachEntity(entity);
        // Lets the skin resolve its partner and delete, update or refresh itself.
        entity.__setDaoSession(daoSession);
    }

    /**
     * Null for a NULL PARTNER_ID, which is what a partner without skin row yields in
     * PartnerDao's LEFT JOIN; loadCurrentOther then returns null.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public PartnerSkin readEntity(Cursor cursor, int offset) {
        // The key at offset 0 is read without a null check, so this only gives a usable skin for
        // rows that have one. Every other column turns NULL into null.
        PartnerSkin entity = new PartnerSkin(
            cursor.getString(offset + 0), // partnerId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // background
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // backgroundText
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // backgroundTextLighter
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // box
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // boxLighter
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // boxSeparator
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // boxText
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // boxTextLighter
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // hint
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // hintText
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // link
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // logoOuter
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // primary
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // primaryDarker
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // primaryText
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // primaryTextLighter
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // uriPrimaryBackground
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PartnerSkin entity, int offset) {
        // Refreshes an existing object by overwriting all 18 fields from the row, the key
        // included.
        entity.setPartnerId(cursor.getString(offset + 0));
        entity.setBackground(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBackgroundText(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBackgroundTextLighter(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBox(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBoxLighter(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBoxSeparator(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBoxText(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBoxTextLighter(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setHint(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setHintText(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLink(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLogoOuter(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPrimary(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setPrimaryDarker(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setPrimaryText(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setPrimaryTextLighter(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setUriPrimaryBackground(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
     }
    
    @Override
    protected String updateKeyAfterInsert(PartnerSkin entity, long rowId) {
        // The rowId SQLite returns is ignored because the key is the partner id; for example, a
        // skin inserted for partner "p1" keeps the key "p1" whatever row number it got.
        return entity.getPartnerId();
    }
    
    @Override
    public String getKey(PartnerSkin entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getPartnerId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true allows existing rows to be rewritten with update, which binds all 18
        // slots through bindValues.
        return true;
    }
    
}
