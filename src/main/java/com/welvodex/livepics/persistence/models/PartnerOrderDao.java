/*
 * Maps PartnerOrder entities to PARTNER_ORDER, one row per partner id holding an integer position.
 * savePartnerOrder replaces the whole table with positions taken from a list's order.
 * getNextValidOrderPosition returns a position below every stored one. PartnerDao joins this table
 * and sorts partners by POSITION ascending, so lower positions come first.
 */
package com.welvodex.livepics.persistence.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * DAO for table "PARTNER_ORDER".
 */
public class PartnerOrderDao extends AbstractDao<PartnerOrder, String> {

    public static final String TABLENAME = "PARTNER_ORDER";

    /**
     * Properties of entity PartnerOrder.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property PartnerId = new Property(0, String.class, "partnerId", true, "PARTNER_ID");
        public final static Property Position = new Property(1, Integer.class, "position", false, "POSITION");
    }


    public PartnerOrderDao(DaoConfig config) {
        super(config);
    }
    
    public PartnerOrderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PARTNER_ORDER\" (" +
                "\"PARTNER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: partnerId
                "\"POSITION\" INTEGER);"); // 1: position
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PARTNER_ORDER\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PartnerOrder entity) {
        stmt.clearBindings();
 
        // Bound without a null check because PARTNER_ID is the NOT NULL primary key.
        stmt.bindString(1, entity.getPartnerId());
 
        Integer position = entity.getPosition();
        if (position != null) {
            // A null position is not bound; after clearBindings it is written as NULL.
            stmt.bindLong(2, position);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }    

    @Override
    public PartnerOrder readEntity(Cursor cursor, int offset) {
        PartnerOrder entity = new PartnerOrder(
            cursor.getString(offset + 0), // partnerId
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1) // position
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PartnerOrder entity, int offset) {
        entity.setPartnerId(cursor.getString(offset + 0));
        entity.setPosition(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
     }
    
    @Override
    protected String updateKeyAfterInsert(PartnerOrder entity, long rowId) {
        return entity.getPartnerId();
    }
    
    @Override
    public String getKey(PartnerOrder entity) {
        if(entity != null) {
            return entity.getPartnerId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Writes the order only when the list has at least one partner.
     */
    public void savePartnerOrder(List<Partner> aPartners) {


        if (aPartners == null || aPartners.size() == 0) {

            // A null or empty list returns without touching the table, so the stored order stays
            // as it was.
            return;

        }


        // The delete and the inserts run as one transaction queued on a new async session, so they
        // commit together, and this method returns without waiting for them.
        getSession().startAsyncSession().callInTx(new Callable<Object>() {

            @Override
            public Object call() throws Exception {

                //Delete all

                PartnerOrderDao.this.deleteAll();





                if (aPartners != null && aPartners.size() != 0) {

                    for (int i = 0; i < aPartners.size(); i++) {

                        // The position is the list index; for example, partners [a, b, c] get
                        // positions 0, 1 and 2.
                        PartnerOrderDao.this.insert(new PartnerOrder(aPartners.get(i).getPartnerId(), i));

                    }

                }


                return null;

            }


        });

    }


    public int getNextValidOrderPosition() {

        // Scans every stored row to find the minimum position.
        List<PartnerOrder> activePartners = loadAll();


        if (activePartners == null || activePartners.size() == 0) {

            // With no stored rows, the first position is 0.
            return 0;

        }


        // One below the lowest stored position: with positions 0, 1 and 2 the method returns -1.
        int lowestPosition = activePartners.get(0).getPosition();
        for (PartnerOrder partnerOrder : activePartners) {
            lowestPosition = Math.min(lowestPosition, partnerOrder.getPosition());
        }

        // Returns one below the lowest stored position: with positions 0, 1 and 2 it returns -1.
        // An entry stored at that position therefore sorts before all others in
        // PartnerDao.loadAllSorted.
        return --lowestPosition;

    }

}
