package com.welvodex.livepics.persistence.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * DAO for table "SUBJECT_PHOTO".
 */
public class SubjectPhotoDao extends AbstractDao<SubjectPhoto, String> {

    public static final String TABLENAME = "SUBJECT_PHOTO";

    /**
     * Properties of entity SubjectPhoto.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property SubjectId = new Property(0, String.class, "subjectId", true, "SUBJECT_ID");
        public final static Property PartnerId = new Property(1, String.class, "partnerId", false, "PARTNER_ID");
        public final static Property Creator = new Property(2, String.class, "creator", false, "CREATOR");
        public final static Property Source = new Property(3, String.class, "source", false, "SOURCE");
        public final static Property Description = new Property(4, String.class, "description", false, "DESCRIPTION");
        public final static Property Created = new Property(5, java.util.Date.class, "created", false, "CREATED");
        public final static Property FeedId = new Property(6, String.class, "feedId", false, "FEED_ID");
        public final static Property Link = new Property(7, String.class, "link", false, "LINK");
        public final static Property PhotoUrl = new Property(8, String.class, "photoUrl", false, "PHOTO_URL");
        public final static Property Width = new Property(9, Integer.class, "width", false, "WIDTH");
        public final static Property Height = new Property(10, Integer.class, "height", false, "HEIGHT");
        public final static Property ViewCount = new Property(11, Integer.class, "viewCount", false, "VIEW_COUNT");
        public final static Property IsConsumed = new Property(12, Boolean.class, "isConsumed", false, "IS_CONSUMED");
        public final static Property IsFavorite = new Property(13, Boolean.class, "isFavorite", false, "IS_FAVORITE");
        public final static Property IsSeen = new Property(14, Boolean.class, "isSeen", false, "IS_SEEN");
        public final static Property ConsumedDate = new Property(15, java.util.Date.class, "consumedDate", false, "CONSUMED_DATE");
        public final static Property LocalPath = new Property(16, String.class, "localPath", false, "LOCAL_PATH");
        public final static Property IsEnabled = new Property(17, Boolean.class, "isEnabled", false, "IS_ENABLED");
    }

    private DaoSession daoSession;

    /**
     * Built once by _queryPartner_Photos; forCurrentThread gives each thread its own copy.
     */
    private Query<SubjectPhoto> partner_PhotosQuery;

    public SubjectPhotoDao(DaoConfig config) {
        super(config);
    }
    
    public SubjectPhotoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SUBJECT_PHOTO\" (" +
                "\"SUBJECT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: subjectId
                "\"PARTNER_ID\" TEXT," + // 1: partnerId
                "\"CREATOR\" TEXT," + // 2: creator
                "\"SOURCE\" TEXT," + // 3: source
                "\"DESCRIPTION\" TEXT," + // 4: description
                "\"CREATED\" INTEGER," + // 5: created
                "\"FEED_ID\" TEXT," + // 6: feedId
                "\"LINK\" TEXT," + // 7: link
                "\"PHOTO_URL\" TEXT," + // 8: photoUrl
                "\"WIDTH\" INTEGER," + // 9: width
                "\"HEIGHT\" INTEGER," + // 10: height
                "\"VIEW_COUNT\" INTEGER," + // 11: viewCount
                "\"IS_CONSUMED\" INTEGER," + // 12: isConsumed
                "\"IS_FAVORITE\" INTEGER," + // 13: isFavorite
                "\"IS_SEEN\" INTEGER," + // 14: isSeen
                "\"CONSUMED_DATE\" INTEGER," + // 15: consumedDate
                "\"LOCAL_PATH\" TEXT," + // 16: localPath
                "\"IS_ENABLED\" INTEGER);"); // 17: isEnabled
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUBJECT_PHOTO\"";
        db.execSQL(sql);
    }

    /**
     * Dates are stored as epoch milliseconds and Booleans as 1 or 0; null fields bind as NULL.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, SubjectPhoto entity) {
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getSubjectId());
 
        String partnerId = entity.getPartnerId();
        if (partnerId != null) {
            stmt.bindString(2, partnerId);
        }
 
        String creator = entity.getCreator();
        if (creator != null) {
            stmt.bindString(3, creator);
        }
 
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(4, source);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }
 
        java.util.Date created = entity.getCreated();
        if (created != null) {
            stmt.bindLong(6, created.getTime());
        }
 
        String feedId = entity.getFeedId();
        if (feedId != null) {
            stmt.bindString(7, feedId);
        }
 
        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(8, link);
        }
 
        String photoUrl = entity.getPhotoUrl();
        if (photoUrl != null) {
            stmt.bindString(9, photoUrl);
        }
 
        Integer width = entity.getWidth();
        if (width != null) {
            stmt.bindLong(10, width);
        }
 
        Integer height = entity.getHeight();
        if (height != null) {
            stmt.bindLong(11, height);
        }
 
        Integer viewCount = entity.getViewCount();
        if (viewCount != null) {
            stmt.bindLong(12, viewCount);
        }
 
        Boolean isConsumed = entity.getIsConsumed();
        if (isConsumed != null) {
            stmt.bindLong(13, isConsumed ? 1L: 0L);
        }
 
        Boolean isFavorite = entity.getIsFavorite();
        if (isFavorite != null) {
            stmt.bindLong(14, isFavorite ? 1L: 0L);
        }
 
        Boolean isSeen = entity.getIsSeen();
        if (isSeen != null) {
            stmt.bindLong(15, isSeen ? 1L: 0L);
        }
 
        java.util.Date consumedDate = entity.getConsumedDate();
        if (consumedDate != null) {
            stmt.bindLong(16, consumedDate.getTime());
        }
 
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(17, localPath);
        }
 
        Boolean isEnabled = entity.getIsEnabled();
        if (isEnabled != null) {
            stmt.bindLong(18, isEnabled ? 1L: 0L);
        }
    }

    @Override
    protected void attachEntity(SubjectPhoto entity) {
        super.attachEntity(entity);
        // Lets getPartner() and update() work on loaded and inserted photos.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }    

    @Override
    public SubjectPhoto readEntity(Cursor cursor, int offset) {
        SubjectPhoto entity = new SubjectPhoto(
            cursor.getString(offset + 0), // subjectId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // partnerId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // creator
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // source
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // description
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // created
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // feedId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // link
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // photoUrl
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // width
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // height
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // viewCount
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // isConsumed
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // isFavorite
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // isSeen
            cursor.isNull(offset + 15) ? null : new java.util.Date(cursor.getLong(offset + 15)), // consumedDate
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // localPath
            cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0 // isEnabled
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SubjectPhoto entity, int offset) {
        entity.setSubjectId(cursor.getString(offset + 0));
        entity.setPartnerId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreator(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSource(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreated(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setFeedId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLink(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPhotoUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setWidth(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setHeight(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setViewCount(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setIsConsumed(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setIsFavorite(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setIsSeen(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setConsumedDate(cursor.isNull(offset + 15) ? null : new java.util.Date(cursor.getLong(offset + 15)));
        entity.setLocalPath(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setIsEnabled(cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0);
     }
    
    /**
     * The key is the server's subject id, so the SQLite row id is ignored.
     */
    @Override
    protected String updateKeyAfterInsert(SubjectPhoto entity, long rowId) {
        return entity.getSubjectId();
    }
    
    @Override
    public String getKey(SubjectPhoto entity) {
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
    
    /** Internal query to resolve the "Photos" to-many relationship of Partner. */
    public List<SubjectPhoto> _queryPartner_Photos(String partnerId) {
        synchronized (this) {
            if (partner_PhotosQuery == null) {
                QueryBuilder<SubjectPhoto> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.PartnerId.eq(null));
                partner_PhotosQuery = queryBuilder.build();
            }
        }
        Query<SubjectPhoto> query = partner_PhotosQuery.forCurrentThread();
        query.setParameter(0, partnerId);
        return query.list();
    }

    // KEEP METHODS - put your custom methods here

    /**
     * The partner's photos that the lock screen can still show (enabled, not consumed), newest
     * first, at most limit rows. Already preloaded ones count towards the limit; the caller skips
     * them.
     */
    public List<SubjectPhoto> getPartnerPhotosForPreloading(String partnerId, int limit) {
        QueryBuilder<SubjectPhoto> queryBuilder = queryBuilder();
        queryBuilder.where(Properties.PartnerId.eq(partnerId), Properties.IsConsumed.eq(false),
                Properties.IsEnabled.eq(true));
        queryBuilder.orderDesc(Properties.Created);
        queryBuilder.limit(limit);
        return queryBuilder.list();
    }

    /**
     * Gallery "show all": the photos still to come on the lock screen (enabled, not consumed),
     * newest first.
     */
    public List<SubjectPhoto> getSubjectsOrderedByDate() {
        QueryBuilder<SubjectPhoto> queryBuilder = queryBuilder();
        queryBuilder.where(Properties.IsConsumed.eq(false), Properties.IsEnabled.eq(true));
        queryBuilder.orderDesc(Properties.Created);
        return queryBuilder.list();
    }

    /**
     * Photos with a preloaded file, in the order their files should be dropped when the cache is
     * full: consumed ones first, then the oldest. The list is modifiable.
     */
    public List<SubjectPhoto> getPreloadedSubjects() {
        QueryBuilder<SubjectPhoto> queryBuilder = queryBuilder();
        queryBuilder.where(Properties.LocalPath.isNotNull(), Properties.LocalPath.notEq(""));
        queryBuilder.orderDesc(Properties.IsConsumed);
        queryBuilder.orderAsc(Properties.Created);
        return new ArrayList<SubjectPhoto>(queryBuilder.list());
    }

    /**
     * All photos of a partner, enabled or not (the partner toggle must reach disabled rows too),
     * newest first.
     */
    public List<SubjectPhoto> getSubjectsByPartnerId(String partnerId) {
        QueryBuilder<SubjectPhoto> queryBuilder = queryBuilder();
        queryBuilder.where(Properties.PartnerId.eq(partnerId));
        queryBuilder.orderDesc(Properties.Created);
        return queryBuilder.list();
    }

    /**
     * All stored photos; a rise between two calls means new photos arrived.
     */
    public long getSubjectsCount() {
        return count();
    }

    /**
     * Consumed photos (each has its consumed date), most recently consumed first.
     */
    public List<SubjectPhoto> getConsumedSubjects() {
        QueryBuilder<SubjectPhoto> queryBuilder = queryBuilder();
        queryBuilder.where(Properties.IsConsumed.eq(true), Properties.ConsumedDate.isNotNull());
        queryBuilder.orderDesc(Properties.ConsumedDate);
        return queryBuilder.list();
    }

    /**
     * Photos marked as favourite, newest first.
     */
    public List<SubjectPhoto> getFavouriteSubjects() {
        QueryBuilder<SubjectPhoto> queryBuilder = queryBuilder();
        queryBuilder.where(Properties.IsFavorite.eq(true));
        queryBuilder.orderDesc(Properties.Created);
        return queryBuilder.list();
    }

    /**
     * Newest enabled, not consumed photo created at or after timeFrame (null: no time limit), or
     * null when none.
     */
    public SubjectPhoto getNextSubjectForLockscreen(Date timeFrame) {
        QueryBuilder<SubjectPhoto> queryBuilder = lockscreenQuery(timeFrame, false);
        queryBuilder.orderDesc(Properties.Created);
        queryBuilder.limit(1);
        List<SubjectPhoto> result = queryBuilder.list();
        return result.isEmpty() ? null : result.get(0);
    }

    /**
     * As getNextSubjectForLockscreen, restricted to photos with a preloaded file (offline).
     */
    public SubjectPhoto getNextPreloadedSubjectForLockscreen(Date timeFrame) {
        QueryBuilder<SubjectPhoto> queryBuilder = lockscreenQuery(timeFrame, true);
        queryBuilder.orderDesc(Properties.Created);
        queryBuilder.limit(1);
        List<SubjectPhoto> result = queryBuilder.list();
        return result.isEmpty() ? null : result.get(0);
    }

    /** Number of rows getNextSubjectForLockscreen picks from. */
    public long getNextSubjectForLockscreenCount(Date timeFrame) {
        return lockscreenQuery(timeFrame, false).buildCount().count();
    }

    /** Number of rows getNextPreloadedSubjectForLockscreen picks from. */
    public long getNextPreloadedSubjectForLockscreenCount(Date timeFrame) {
        return lockscreenQuery(timeFrame, true).buildCount().count();
    }

    /**
     * Photos of one feed of a partner, enabled or not (used to toggle them).
     */
    public List<SubjectPhoto> getSubjectsByPartnerIdAndFeedId(String partnerId, String feedId) {
        QueryBuilder<SubjectPhoto> queryBuilder = queryBuilder();
        queryBuilder.where(Properties.PartnerId.eq(partnerId), Properties.FeedId.eq(feedId));
        return queryBuilder.list();
    }

    /**
     * Shared filter of the lock screen lookups and their counts: enabled, not consumed, created at
     * or after timeFrame unless it is null, and with a preloaded file when preloadedOnly.
     */
    private QueryBuilder<SubjectPhoto> lockscreenQuery(Date timeFrame, boolean preloadedOnly) {
        QueryBuilder<SubjectPhoto> queryBuilder = queryBuilder();
        queryBuilder.where(Properties.IsConsumed.eq(false), Properties.IsEnabled.eq(true));
        if (timeFrame != null) {
            queryBuilder.where(Properties.Created.ge(timeFrame));
        }
        if (preloadedOnly) {
            queryBuilder.where(Properties.LocalPath.isNotNull(), Properties.LocalPath.notEq(""));
        }
        return queryBuilder;
    }
    // KEEP METHODS END

}
