package com.welvodex.livepics.persistence.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.Date;
import java.util.List;

/**
 * DAO for table "CAMPAIGN_ORDER".
 */
public class CampaignOrderDao extends AbstractDao<CampaignOrder, Long> {

    public static final String TABLENAME = "CAMPAIGN_ORDER";

    /**
     * Properties of entity CampaignOrder.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        // Not named ORDER, which is an SQL keyword.
        public final static Property OrderSequence = new Property(1, Integer.class, "orderSequence", false, "ORDER_SEQUENCE");
        public final static Property SubjectId = new Property(2, String.class, "subjectId", false, "SUBJECT_ID");
        public final static Property ValidFrom = new Property(3, java.util.Date.class, "validFrom", false, "VALID_FROM");
        public final static Property ValidUntil = new Property(4, java.util.Date.class, "validUntil", false, "VALID_UNTIL");
        public final static Property ConsumedDate = new Property(5, java.util.Date.class, "consumedDate", false, "CONSUMED_DATE");
    }

    /**
     * Built once by _queryCampaignPhoto_Orders; forCurrentThread gives each thread its own copy.
     */
    private Query<CampaignOrder> campaignPhoto_OrdersQuery;

    public CampaignOrderDao(DaoConfig config) {
        super(config);
    }
    
    public CampaignOrderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CAMPAIGN_ORDER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ORDER_SEQUENCE\" INTEGER," + // 1: orderSequence
                "\"SUBJECT_ID\" TEXT," + // 2: subjectId
                "\"VALID_FROM\" INTEGER," + // 3: validFrom
                "\"VALID_UNTIL\" INTEGER," + // 4: validUntil
                "\"CONSUMED_DATE\" INTEGER);"); // 5: consumedDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CAMPAIGN_ORDER\"";
        db.execSQL(sql);
    }

    /**
     * A null id binds as NULL, so SQLite assigns the next one.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, CampaignOrder entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer orderSequence = entity.getOrderSequence();
        if (orderSequence != null) {
            stmt.bindLong(2, orderSequence);
        }
 
        String subjectId = entity.getSubjectId();
        if (subjectId != null) {
            stmt.bindString(3, subjectId);
        }
 
        java.util.Date validFrom = entity.getValidFrom();
        if (validFrom != null) {
            stmt.bindLong(4, validFrom.getTime());
        }
 
        java.util.Date validUntil = entity.getValidUntil();
        if (validUntil != null) {
            stmt.bindLong(5, validUntil.getTime());
        }
 
        java.util.Date consumedDate = entity.getConsumedDate();
        if (consumedDate != null) {
            stmt.bindLong(6, consumedDate.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CampaignOrder readEntity(Cursor cursor, int offset) {
        CampaignOrder entity = new CampaignOrder(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // orderSequence
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // subjectId
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // validFrom
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // validUntil
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)) // consumedDate
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CampaignOrder entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrderSequence(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setSubjectId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setValidFrom(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setValidUntil(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setConsumedDate(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
     }
    
    /**
     * Stores the row id SQLite assigned as the entity's id.
     */
    @Override
    protected Long updateKeyAfterInsert(CampaignOrder entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CampaignOrder entity) {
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
    
    /** Internal query to resolve the "Orders" to-many relationship of CampaignPhoto. */
    public List<CampaignOrder> _queryCampaignPhoto_Orders(String subjectId) {
        synchronized (this) {
            if (campaignPhoto_OrdersQuery == null) {
                QueryBuilder<CampaignOrder> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.SubjectId.eq(null));
                campaignPhoto_OrdersQuery = queryBuilder.build();
            }
        }
        Query<CampaignOrder> query = campaignPhoto_OrdersQuery.forCurrentThread();
        query.setParameter(0, subjectId);
        return query.list();
    }

    // KEEP METHODS - put your custom methods here

    /**
     * The ad's orders whose validity has not ended at now (VALID_UNTIL null or not before now),
     * consumed or not. Backs CampaignPhoto.getNotExpiredCampaignOrders.
     */
    public List<CampaignOrder> _queryCampaignPhoto_NotExpiredOrders(String subjectId, Date now) {
        QueryBuilder<CampaignOrder> queryBuilder = queryBuilder();
        queryBuilder.where(Properties.SubjectId.eq(subjectId),
                queryBuilder.or(Properties.ValidUntil.isNull(), Properties.ValidUntil.ge(now)));
        return queryBuilder.list();
    }

    /**
     * The ad's consumed orders, earliest consumption first.
     */
    public List<CampaignOrder> getConsumedCampaignOrdersBySubjectId(String subjectId) {
        QueryBuilder<CampaignOrder> queryBuilder = queryBuilder();
        queryBuilder.where(Properties.SubjectId.eq(subjectId), Properties.ConsumedDate.isNotNull());
        queryBuilder.orderAsc(Properties.ConsumedDate);
        return queryBuilder.list();
    }

    /**
     * Deletes every order not consumed yet; consumed orders stay as history.
     */
    public void deleteNonConsumedOrders() {
        QueryBuilder<CampaignOrder> queryBuilder = queryBuilder();
        queryBuilder.where(Properties.ConsumedDate.isNull());
        // Deleting the loaded entities also drops them from the identity scope.
        deleteInTx(queryBuilder.list());
    }

    /**
     * The order to show next, or null: not consumed and valid now (VALID_FROM not after now and
     * VALID_UNTIL not before it; a null bound is open), lowest sequence first, then the oldest row.
     */
    public CampaignOrder getNextCampaignOrder() {
        Date now = new Date();
        QueryBuilder<CampaignOrder> queryBuilder = queryBuilder();
        queryBuilder.where(Properties.ConsumedDate.isNull(),
                queryBuilder.or(Properties.ValidFrom.isNull(), Properties.ValidFrom.le(now)),
                queryBuilder.or(Properties.ValidUntil.isNull(), Properties.ValidUntil.ge(now)));
        queryBuilder.orderAsc(Properties.OrderSequence, Properties.Id);
        queryBuilder.limit(1);
        List<CampaignOrder> result = queryBuilder.list();
        return result.isEmpty() ? null : result.get(0);
    }
    // KEEP METHODS END

}
