/*
 * Keeps the local database of subject photos and ad campaigns in step with the server, and picks
 * what the lockscreen shows next. getSubjectBatch and getAdBatch post requests on the web-service
 * bus. The Otto @Subscribe handlers, which run only while the instance is registered on a bus,
 * take the responses and merge server items with stored rows in asynchronous transactions, keeping
 * local state. They then start preloading and, for subjects, post SubjectBatchCompletedLocalEvent.
 * getNextLockscreenPhoto chooses between an ad, the pinned subject and the next fresh subject,
 * using an ads fraction kept in SharedPreferences together with the pinned subject id and the
 * locked order id.
 */
package com.welvodex.livepics.tools.subject;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.welvodex.livepics.BuildConfig;
import com.welvodex.livepics.application.WSwipeApplication;
import com.welvodex.livepics.lockscreen.interfaces.ILockscreenPhoto;
import com.welvodex.livepics.lockscreen.processors.CampaignActivityProcessor;
import com.welvodex.livepics.lockscreen.wrappers.DummyLockscreenPhoto;
import com.welvodex.livepics.lockscreen.wrappers.LockscreenCampaignPhotoAndOrder;
import com.welvodex.livepics.lockscreen.wrappers.LockscreenSubjectPhoto;
import com.welvodex.livepics.networking.models.requests.AdBatchRequest;
import com.welvodex.livepics.networking.models.requests.SubjectBatchRequest;
import com.welvodex.livepics.networking.models.responses.AdBatchResponse;
import com.welvodex.livepics.networking.models.responses.SubjectBatchResponse;
import com.welvodex.livepics.networking.models.responses.utils.AdAction;
import com.welvodex.livepics.networking.models.responses.utils.AdItem;
import com.welvodex.livepics.networking.models.responses.utils.AdValidityPeriod;
import com.welvodex.livepics.networking.models.responses.utils.KeyValuePair;
import com.welvodex.livepics.networking.models.responses.utils.SocialProviderPhoto;
import com.welvodex.livepics.networking.models.responses.utils.SourceAllocation;
import com.welvodex.livepics.persistence.DatabaseProvider;
import com.welvodex.livepics.persistence.models.CampaignOrder;
import com.welvodex.livepics.persistence.models.CampaignOrderDao;
import com.welvodex.livepics.persistence.models.CampaignPhoto;
import com.welvodex.livepics.persistence.models.CampaignPhotoDao;
import com.welvodex.livepics.persistence.models.Partner;
import com.welvodex.livepics.persistence.models.SubjectPhoto;
import com.welvodex.livepics.persistence.models.SubjectPhotoDao;
import com.welvodex.livepics.tools.bus.BusProvider;
import com.welvodex.livepics.tools.bus.localevents.SubjectBatchCompletedLocalEvent;
import com.welvodex.livepics.tools.bus.webevents.NetworkFailureBusEvent;
import com.welvodex.livepics.tools.settings.SettingsManager;
import com.welvodex.livepics.tools.subject.preloading.PreloadingManager;
import com.welvodex.livepics.tools.user.CurrentUser;
import com.welvodex.livepics.utils.DeviceUtils;
import com.welvodex.livepics.utils.GoogleAnalyticsTracking;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

import timber.log.Timber;

public class SubjectsManager {

    /**
     * Function key of the ad action whose URL getAdLink uses as the ad's link.
     */
    private static final String ACTION_WEB = "Web";
    /**
     * When true, getNextLockscreenPhoto returns a DummyLockscreenPhoto and skips every database
     * query.
     */
    private static boolean USE_DUMMY = false;
    private static SubjectsManager sInstance;
    /**
     * Preferences key for the locked campaign order id, where -1 means no order is locked.
     */
    private static final String LOCKED_ORDER_ID_KEY = "LockedOrderIdKey";

    private SubjectPhotoDao mSubjectPhotoDao;
    private CampaignPhotoDao mCampaignPhotoDao;
    private CampaignOrderDao mCampaignOrderDao;
    private SharedPreferences mSharedPrefs;
    private static final String TRANSACTION_NUMBER_KEY = "transaction_number_key";
    private static final String ADS_DISTRIBUTION_KEY = "AdsDistributionKey";
    private static final String PINNED_SUBJECT_ID_KEY = "PinnedSubjectIdKey";
    /**
     * Loaded from preferences with a default of 1 and sent as TransActNr by
     * getSubjectBatchRequest.
     */
    private int mSubjectTransactionNumber;
    /**
     * Sent as TransActNr by getAdBatchRequest; it is not loaded from preferences, so it starts at
     * 0.
     */
    private int mAdTransactionNumber;
    /**
     * Fraction from 0 to 1 of lockscreen picks that may be ads; the default 0.1 allows about one
     * pick in ten.
     */
    private double mAdsDistribution;
    private String mPinnedSubjectId;
    /**
     * Set only when a subject batch request is actually posted, and cleared by processSubjectBatch
     * or onNetworkFailureEvent.
     */
    private boolean mDownloadInProgress = false;
    /**
     * Campaign order the lockscreen is held on, or -1; markCampaignOrderAsConsumed releases it
     * when that order is consumed.
     */
    private long mLockedOrderId;

    /**
     * Lazy singleton guarded by the class lock, so concurrent first calls build only one instance;
     * the first call opens the DAOs and reads preferences, so the application context must already
     * exist.
     */
    public synchronized static SubjectsManager getInstance() {
        if (sInstance == null) {
            sInstance = new SubjectsManager();
        }

        return sInstance;
    }

    private SubjectsManager() {
        mSubjectPhotoDao = DatabaseProvider.getInstance().getSubjectPhotoDao();
        mCampaignPhotoDao = DatabaseProvider.getInstance().getCampaignPhotoDao();
        mCampaignOrderDao = DatabaseProvider.getInstance().getCampaignOrderDao();
        mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(WSwipeApplication.getContext());
        mSubjectTransactionNumber = mSharedPrefs.getInt(TRANSACTION_NUMBER_KEY, 1);
        mPinnedSubjectId = mSharedPrefs.getString(PINNED_SUBJECT_ID_KEY, null);
        mAdsDistribution = mSharedPrefs.getFloat(ADS_DISTRIBUTION_KEY, 0.1f);
        // Read with a default of -1, so a fresh install starts with no locked order.
        mLockedOrderId = mSharedPrefs.getLong(LOCKED_ORDER_ID_KEY, -1);
        // a locked order id left over from a previous run is reset
        if(mLockedOrderId != -1) {
            clearLockedOrderId();
        }
    }

    public boolean isDownloadInProgress() {
        return mDownloadInProgress;
    }

    public SubjectPhoto getSubjectById(String subjectId) {
        return mSubjectPhotoDao.load(subjectId);
    }

    public String getPinnedSubjectId() { return mPinnedSubjectId; }

    /**
     * The field is set before the asynchronous apply(), so readers in this process see the new pin
     * at once; a null id unpins, and a null string makes SharedPreferences drop the key, so the
     * next start reads null.
     */
    public void setPinnedSubjectId(final String pinnedSubjectId) {
        this.mPinnedSubjectId = pinnedSubjectId;
        mSharedPrefs.edit().putString(PINNED_SUBJECT_ID_KEY, pinnedSubjectId).apply();
    }

    public long getLockedOrderId() {
        return mLockedOrderId;
    }

    /**
     * Written to the field first and then persisted with apply(), so getLockedOrderId reflects the
     * change before the disk write finishes.
     */
    public void setLockedOrderId(final long lockedOrderId) {
        this.mLockedOrderId = lockedOrderId;
        mSharedPrefs.edit().putLong(LOCKED_ORDER_ID_KEY, lockedOrderId).apply();
    }

    public void clearLockedOrderId() {
        setLockedOrderId(-1L);
    }

    public List<SubjectPhoto> getAllSubjects() {
        return mSubjectPhotoDao.getSubjectsOrderedByDate();
    }

    public List<SubjectPhoto> getAllPreloadedSubjects() {
        // The pinned subject is appended to this list in place, so the DAO's list must accept
        // additions.
        final List<SubjectPhoto> result = mSubjectPhotoDao.getPreloadedSubjects();

        if (mPinnedSubjectId != null) {
            // The pinned subject is appended whether or not it is preloaded, if it is still stored.
            SubjectPhoto pinnedSubject = getSubjectById(mPinnedSubjectId);
            if (pinnedSubject != null) {
                result.add(pinnedSubject);
            }
        }

        return result;
    }

    public List<CampaignPhoto> getAllAds() {
        return mCampaignPhotoDao.loadAll();
    }

    public CampaignPhoto getAdById(String subjectId) {
        return mCampaignPhotoDao.load(subjectId);
    }

    public List<SubjectPhoto> getSubjectsByPartnerId(String partnerId) {
        return mSubjectPhotoDao.getSubjectsByPartnerId(partnerId);
    }

    public long getSubjectsCount() {
        return mSubjectPhotoDao.getSubjectsCount();
    }

    /**
     * Del Subjects objects from local database
     *
     * @param partner Partner with filled subjects list
     */
    public void deleteSubjectsForPartner(Partner partner) {
        if (partner != null) {
            mSubjectPhotoDao.deleteInTx(partner.getPhotos());
        } else {
            Timber.e("Removed partner! Exception while deleting partner photos");
        }
    }

    /**
     * The result holds the stored consumed subjects plus every ad that has at least one consumed
     * order, each ad wrapped as a SubjectPhoto built from the ad and its first consumed order.
     */
    public List<SubjectPhoto> getConsumedSubjects() {
        final List<SubjectPhoto> consumedSubjects = new ArrayList<>(mSubjectPhotoDao.getConsumedSubjects());

        final List<CampaignPhoto> allCampaignPhotos = mCampaignPhotoDao.loadAll();

        for (final CampaignPhoto campaignPhoto : allCampaignPhotos) {
            final List<CampaignOrder> campaignOrders = mCampaignOrderDao.getConsumedCampaignOrdersBySubjectId(campaignPhoto.getSubjectId());

            if (campaignOrders != null && campaignOrders.size() > 0) {
                // consumed ads are listed together with the consumed subjects, using their first consumed order
                SubjectPhoto sp = new SubjectPhoto(campaignPhoto, campaignOrders.get(0));
                consumedSubjects.add(sp);
            }
        }

        // Sorted newest first: a subject consumed at 10:00 and an ad consumed at 11:00 come out as
        // ad, then subject; every entry needs a consumed date for the comparison.
        Collections.sort(consumedSubjects, new Comparator<SubjectPhoto>() {
            @Override
            public int compare(SubjectPhoto lhs, SubjectPhoto rhs) {
                return rhs.getConsumedDate().compareTo(lhs.getConsumedDate());
            }
        });

        return consumedSubjects;
    }

    /**
     * Returns the favourites with the pinned subject, if it is still stored, moved or added to the
     * front.
     */
    public List<SubjectPhoto> getFavouriteSubjects() {
        final List<SubjectPhoto> favouriteSubjects = mSubjectPhotoDao.getFavouriteSubjects();

        final List<SubjectPhoto> favouritesWithPinned = new ArrayList<>(favouriteSubjects);

        SubjectPhoto pinnedSubjectPhoto = null;

        if (getPinnedSubjectId() != null) {
            pinnedSubjectPhoto = mSubjectPhotoDao.load(getPinnedSubjectId());
        }

        if (pinnedSubjectPhoto != null) {

            // contains and remove rely on SubjectPhoto equality; for favourites [A, B, C] and
            // pinned B the result is [B, A, C], and for pinned D it is [D, A, B, C].
            if (favouritesWithPinned.contains(pinnedSubjectPhoto)) {
                favouritesWithPinned.remove(pinnedSubjectPhoto);
            }

            favouritesWithPinned.add(0, pinnedSubjectPhoto);
        }

        return favouritesWithPinned;
    }

    public void updateSubject(SubjectPhoto subjectPhoto) {
        // The DAO is checked before the update; when it is present the row is written in a
        // transaction.
        if (mSubjectPhotoDao != null) {
            mSubjectPhotoDao.updateInTx(subjectPhoto);
        }
    }

    /**
     * Offline, no request is sent and mDownloadInProgress stays false, but a completion event is
     * still posted so listeners waiting on a batch stop waiting.
     */
    public void getSubjectBatch() {
        if (DeviceUtils.isDataConnected(WSwipeApplication.getContext())) {
            WSwipeApplication.getWebServiceBus().post(getSubjectBatchRequest());
            mDownloadInProgress = true;
        } else {
            // This will send an event without data, as there is no connectivity
            BusProvider.toolsPostOnMain(new SubjectBatchCompletedLocalEvent());
        }
    }

    /**
     * Offline this does nothing at all: no request, no event and no flag change.
     */
    public void getAdBatch() {
        if (DeviceUtils.isDataConnected(WSwipeApplication.getContext())) {
            WSwipeApplication.getWebServiceBus().post(getAdBatchRequest());
        }
    }

    /**
     * Marks entries from index 0 up to, but not including, lastVisiblePosition, bounded by the
     * list size; with lastVisiblePosition 3 and five subjects, indices 0, 1 and 2 become seen.
     */
    public void markSubjectsAsSeen(final List<SubjectPhoto> allSubjects, final int lastVisiblePosition) {
        // do the database processing in a separate thread
        mSubjectPhotoDao.getSession().startAsyncSession().callInTx(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // The loop runs on the async session's thread and sets flags on the caller's own
                // objects, so the caller's list changes after this method has returned.
                List<SubjectPhoto> seenList = new ArrayList<SubjectPhoto>();
                for (int i = 0; i < lastVisiblePosition && i < allSubjects.size(); i++) {
                    allSubjects.get(i).setIsSeen(true);
                    seenList.add(allSubjects.get(i));
                }
                mSubjectPhotoDao.updateInTx(seenList);

                return null;
            }
        });
    }

    /**
     * A failed request still ends the download and posts completion, so nothing stays waiting for
     * a batch that will not come.
     */
    @Subscribe
    public void onNetworkFailureEvent(NetworkFailureBusEvent event) {
        mDownloadInProgress = false;
        BusProvider.toolsPostOnMain(new SubjectBatchCompletedLocalEvent());
    }

    @Subscribe
    public void processSubjectBatch(SubjectBatchResponse response) {
        // the subject batch download has finished
        mDownloadInProgress = false;
        // An expired-token response is handled like a success, and whatever photos it carries are
        // saved; on that path saveSubjects posts the completion event once the database work ends,
        // and every other response posts it here at once.
        if (response != null && ("Success".equals(response.ResponseStatus.getErrorCode()) || hasTokenExpired(response))) {
            saveSubjects(response.getSocialProviderPhotos());
            GoogleAnalyticsTracking.sendEvent("Status", "SuccessfulBlueTomatoSubjectBatchExecuted", "");
        } else {
            BusProvider.toolsPostOnMain(new SubjectBatchCompletedLocalEvent());
        }
    }

    /**
     * True only when the top-level code is InternalError and there is exactly one nested error,
     * whose code is InvalidOAuthTicket; a second nested error makes it false.
     */
    public boolean hasTokenExpired(SubjectBatchResponse response) {

        return "InternalError".equals(response.ResponseStatus.getErrorCode())
                && response.ResponseStatus.getErrors() != null
                && response.ResponseStatus.getErrors().size() == 1
                && "InvalidOAuthTicket".equals(response.ResponseStatus.getErrors().get(0).getErrorCode());
    }


    @Subscribe
    public void processAdBatch(AdBatchResponse response) {
        Timber.d(response.toString());

        // On success the distribution is stored before the ads, then the processor's record of
        // last sent activities is cleared, since getAdBatchRequest attached those activities to
        // the request the server just accepted.
        if (response != null && response.ResponseStatus.getErrorCode().equals("Success")) {
            saveAdsDistribution(response.getConfigData().getList());
            saveAds(response.getSubjectList().getItems());
            CampaignActivityProcessor.getInstance().clearLastSendActivities();
        }
    }

    /**
     * Null or empty input posts completion straight away; otherwise the completion event is posted
     * inside the async transaction after the rows are written and preloading has started.
     */
    private void saveSubjects(final List<SocialProviderPhoto> serverSubjects) {
        if (serverSubjects != null && serverSubjects.size() > 0) {
            // do the database processing in a separate thread
            mSubjectPhotoDao.getSession().startAsyncSession().callInTx(new Callable<Object>() {
                @Override
                public Object call() throws Exception {


                    List<SubjectPhoto> dbPhotos = new ArrayList<SubjectPhoto>();

                    for (SocialProviderPhoto serverPhoto : serverSubjects) {
                        SubjectPhoto currentDbSubject = convertServerPhotoToDBModel(serverPhoto);

                        if (currentDbSubject != null) {
                            // Conversion fills local fields with defaults, so without this merge
                            // insertOrReplace would reset consumed, favourite and seen flags, the
                            // consumed date and the local file path of rows already stored.
                            currentDbSubject = updateSubjectIfStored(currentDbSubject);
                            dbPhotos.add(currentDbSubject);
                        }
                    }

                    mSubjectPhotoDao.insertOrReplaceInTx(dbPhotos);

                    PreloadingManager.getInstance().startPreloadingSubjects();

                    BusProvider.toolsPostOnMain(new SubjectBatchCompletedLocalEvent());
                    return null;
                }
            });
        } else {
            BusProvider.toolsPostOnMain(new SubjectBatchCompletedLocalEvent());
        }
    }

    /**
     * Null or empty input changes nothing, and unlike saveSubjects this never posts a completion
     * event.
     */
    private void saveAds(final List<AdItem> adItems) {
        if (adItems != null && adItems.size() > 0) {
            mCampaignPhotoDao.getSession().startAsyncSession().callInTx(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    List<CampaignPhoto> dbAds = new ArrayList<CampaignPhoto>();
                    List<CampaignOrder> dbOrders = new ArrayList<CampaignOrder>();


                    for (AdItem ad : adItems) {
                        CampaignPhoto dbAd = convertServerAdToDBModel(ad);

                        if (dbAd != null) {
                            dbAd = updateCampaignIfStored(dbAd);
                            dbAds.add(dbAd);

                            dbOrders.addAll(getAllCampaignOrders(ad));
                        }
                    }
                    // Order matters: ads are written first, then every non-consumed order is
                    // deleted and replaced by the server's, so consumed order history survives for
                    // getConsumedSubjects; expired ads are then pruned, and only after that does
                    // preloading start.
                    mCampaignPhotoDao.insertOrReplaceInTx(dbAds);
                    mCampaignOrderDao.deleteNonConsumedOrders();
                    mCampaignOrderDao.insertInTx(dbOrders);

                    cleanExpiredAds();

                    // trigger preloading of the ads
                    PreloadingManager.getInstance().startPreloadingAds();
                    return null;
                }
            });
        }
    }


    /**
     * Runs inside the saveAds transaction on the async thread, over every stored ad including the
     * ones just written.
     */
    private void cleanExpiredAds() {
        // remove old ads
        final List<CampaignPhoto> allAds = getAllAds();
        for (CampaignPhoto ad : allAds) {
            ad.resetNotExpiredOrders();

            // An ad whose getNotExpiredCampaignOrders list comes back empty is removed together with
            // all of its orders and its local file.
            if (ad.getNotExpiredCampaignOrders().size() == 0) {

                // The ad's orders are deleted before the ad row and its file, so no order refers
                // to a removed ad; a failed file delete is only logged, and the row is removed
                // anyway.
                mCampaignOrderDao.deleteInTx(ad.getOrders());

                if (!TextUtils.isEmpty(ad.getLocalPath())) {
                    final File adPhoto = new File((ad.getLocalPath()));
                    boolean deleted = adPhoto.delete();
                    if (deleted) {
                        Timber.d("Successfully deleted ad photo file");
                    } else {
                        Timber.e("Unable to delete ad photo file");
                    }
                }

                mCampaignPhotoDao.delete(ad);
            }
        }
    }

    /**
     * Only entries keyed SourceAllocation count; their Value is JSON parsed into SourceAllocation,
     * and a percentage of 25 becomes 0.25. With several such entries the last one wins, and with
     * none the stored fraction is unchanged.
     */
    private void saveAdsDistribution(List<KeyValuePair<String, String>> configData) {
        for (KeyValuePair<String, String> currentConfig : configData) {
            if (currentConfig.Key.equals("SourceAllocation")) {
                Gson gson = new Gson();
                SourceAllocation allocation = gson.fromJson(currentConfig.Value, SourceAllocation.class);

                // Dividing by 100.0 keeps the division in floating point, so 25 gives 0.25 instead
                // of the integer result 0.
                setAdsDistribution((float) (allocation.getWelvodex().intValue() / 100.0));
            }
        }

    }

    /**
     * Builds one order for each sequence number in each validity period; periods with sequences
     * [1, 2] and [3] give three orders, each carrying its own period's from and until dates.
     */
    private List<CampaignOrder> getAllCampaignOrders(AdItem adItem) {
        List<CampaignOrder> orders = new ArrayList<CampaignOrder>();

        for (AdValidityPeriod adValidityPeriod : adItem.getValidityPeriods()) {
            for (int order : adValidityPeriod.getOrderSequences()) {
                orders.add(new CampaignOrder(order, adItem.getSubjectId(), adValidityPeriod.getValidFrom(),
                        adValidityPeriod.getValidUntil()));
            }
        }

        return orders;
    }

    /**
     * Copies consumed, favourite and seen flags, consumed date and local path from the stored row
     * onto the freshly converted one; a subject not yet stored keeps its defaults.
     */
    private SubjectPhoto updateSubjectIfStored(SubjectPhoto currentDbSubject) {
        SubjectPhoto storedPhoto = mSubjectPhotoDao.load(currentDbSubject.getSubjectId());
        if (storedPhoto != null) {
            currentDbSubject.setIsConsumed(storedPhoto.getIsConsumed());
            currentDbSubject.setIsFavorite(storedPhoto.getIsFavorite());
            currentDbSubject.setIsSeen(storedPhoto.getIsSeen());
            currentDbSubject.setConsumedDate(storedPhoto.getConsumedDate());
            currentDbSubject.setLocalPath(storedPhoto.getLocalPath());
        }

        return currentDbSubject;
    }

    /**
     * Only the local path is carried over, so an ad image already downloaded is reused after the
     * row is replaced.
     */
    private CampaignPhoto updateCampaignIfStored(CampaignPhoto currentDbCampaign) {
        CampaignPhoto storedCampaign = mCampaignPhotoDao.load(currentDbCampaign.getSubjectId());
        if (storedCampaign != null) {
            currentDbCampaign.setLocalPath(storedCampaign.getLocalPath());
        }

        return currentDbCampaign;
    }

    /**
     * The arguments after the height are fixed defaults for local state, which
     * updateSubjectIfStored overwrites for subjects already stored.
     */
    private SubjectPhoto convertServerPhotoToDBModel(SocialProviderPhoto photo) {
        return (photo != null) ? new SubjectPhoto(photo.getId(), photo.getSocialProvider(),
                photo.getCreator(), photo.getSource(), photo.getTitle(), photo.getCreated(),
                photo.getFeedId(), photo.getLink(), photo.getPhotoUrl(), photo.getWidth(),
                photo.getHeight(), 0, false, false, false, null, null, true) : null;
    }

    /**
     * The local path starts as null and is filled by updateCampaignIfStored when the ad is already
     * stored.
     */
    private CampaignPhoto convertServerAdToDBModel(AdItem adItem) {
        return (adItem != null) ? new CampaignPhoto(adItem.getSubjectId(), adItem.getDescription(), adItem.getTitle(),
                adItem.getDisplayType(), getAdLink(adItem), adItem.getImageUrl(), adItem.getIconUrl(), null) : null;
    }

    /**
     * The first action whose function key is Web supplies the link; an ad without one gets a null
     * link.
     */
    private String getAdLink(AdItem adItem) {
        for (AdAction adAction : adItem.getActions()) {
            if (ACTION_WEB.equals(adAction.getFunctionkey())) {
                return adAction.getUrl();
            }
        }
        return null;
    }

    /**
     * The request carries the campaign activities gathered by CampaignActivityProcessor;
     * processAdBatch clears the processor's last sent activities after a successful reply.
     */
    public AdBatchRequest getAdBatchRequest() {
        AdBatchRequest request = new AdBatchRequest();

        request.setAppVersion(BuildConfig.SDK_MINOR_VERSION);
        request.setAuthenticationToken(CurrentUser.getInstance().getAuthToken());
        request.setTransActNr(mAdTransactionNumber);
        request.setActivityData(CampaignActivityProcessor.getInstance().getCampaignActivities());

        return request;
    }

    public SubjectBatchRequest getSubjectBatchRequest() {
        SubjectBatchRequest request = new SubjectBatchRequest();

        request.setAuthenticationToken(CurrentUser.getInstance().getAuthToken());
        request.setAppVersion(BuildConfig.SDK_MINOR_VERSION);
        request.setTransActNr(mSubjectTransactionNumber);

        return request;
    }


    /**
     * Tries an ad first, then the pinned subject, then the next subject in the freshness window;
     * it returns null when none of these yields a photo.
     */
    public ILockscreenPhoto getNextLockscreenPhoto(boolean isDataConnected) {
        if (USE_DUMMY) {
            return new DummyLockscreenPhoto();
        } else {
            ILockscreenPhoto result = null;
            final Random random = new Random();
            final double adsDistribution = getAdsDistribution();
            final double randomValue = random.nextDouble();
            Date timeFrameDate = getTimeFrame();
            boolean areNormalPhotosAvailable = areNormalPhotosAvailable(timeFrameDate, isDataConnected);

            // decide whether it is an ad or a normal lockscreen photo
            if (randomValue <= adsDistribution && areNormalPhotosAvailable) {
                // campaign photo
                final CampaignOrder nextCampaignOrder = mCampaignOrderDao.getNextCampaignOrder();

                if (nextCampaignOrder != null) {
                    final CampaignPhoto nextCampaignPhoto = mCampaignPhotoDao.load(nextCampaignOrder.getSubjectId());

                    if (nextCampaignPhoto != null) {
                        return new LockscreenCampaignPhotoAndOrder(nextCampaignPhoto, nextCampaignOrder);
                    } else {
                        // A next order whose ad row cannot be loaded throws, with no fallback to a
                        // subject photo.
                        throw new RuntimeException("nextCampaignPhoto should never be null");
                    }
                }
            }

            // pinned subject photo, if any
            if (getPinnedSubjectId() != null) {
                final SubjectPhoto pinnedSubjectPhoto = mSubjectPhotoDao.load(getPinnedSubjectId());

                if (pinnedSubjectPhoto != null) {
                    return new LockscreenSubjectPhoto(pinnedSubjectPhoto);
                }
            }


            SubjectPhoto nextSubjectPhoto = null;

            // Offline only preloaded subjects are chosen, matching the count check in
            // areNormalPhotosAvailable.
            if (isDataConnected) {
                nextSubjectPhoto = mSubjectPhotoDao.getNextSubjectForLockscreen(timeFrameDate);
            } else {
                nextSubjectPhoto = mSubjectPhotoDao.getNextPreloadedSubjectForLockscreen(timeFrameDate);
            }

            if (nextSubjectPhoto != null) {
                result = new LockscreenSubjectPhoto(nextSubjectPhoto);
            }

            return result;
        }
    }

    private double getAdsDistribution() {
        return mAdsDistribution;
    }

    private void setAdsDistribution(float adsDistribution) {
        this.mAdsDistribution = adsDistribution;
        mSharedPrefs.edit().putFloat(ADS_DISTRIBUTION_KEY, adsDistribution).apply();
    }

    /**
     * Stamps the order with the current time and saves it at once; if this order is the locked
     * one, the lock is released.
     */
    public void markCampaignOrderAsConsumed(CampaignOrder campaignOrder) {
        campaignOrder.setConsumedDate(new Date());
        mCampaignOrderDao.update(campaignOrder);

        if(campaignOrder.getId().longValue() == getLockedOrderId()) {
            clearLockedOrderId();
        }
    }

    /**
     * Unlike the bulk methods this updates the row on the calling thread.
     */
    public void markSubjectAsConsumed(SubjectPhoto subjectPhoto) {
        subjectPhoto.setIsConsumed(true);
        subjectPhoto.setConsumedDate(new Date());
        mSubjectPhotoDao.update(subjectPhoto);
    }

    /**
     * Uses the same connectivity split as the subject selection in getNextLockscreenPhoto, so an
     * ad is offered only when a subject could also have been chosen.
     */
    private boolean areNormalPhotosAvailable(final Date timeFrameDate, final boolean isDataConnected) {
        boolean result = true;

        if (isDataConnected) {
            result = mSubjectPhotoDao.getNextSubjectForLockscreenCount(timeFrameDate) > 0;
        } else {
            result = mSubjectPhotoDao.getNextPreloadedSubjectForLockscreenCount(timeFrameDate) > 0;
        }

        return result;
    }

    /**
     * Returns the current time minus the freshness setting in hours, so a setting of 24 read at
     * 15:00 gives 15:00 the day before; a setting of -1 returns null, and the DAO queries receive
     * null.
     */
    private Date getTimeFrame() {
        Date timeFrameDate = null;
        final int subjectBatchFreshnessTimeFrame = SettingsManager.getInstance().getSubjectBatchFreshnessTimeFrame();

        // -1 means no time frame limit
        if (subjectBatchFreshnessTimeFrame != -1) {
            final Calendar tmpCalendar = Calendar.getInstance();
            tmpCalendar.setTime(new Date());
            tmpCalendar.add(Calendar.HOUR_OF_DAY, SettingsManager.getInstance().getSubjectBatchFreshnessTimeFrame() * -1);
            timeFrameDate = tmpCalendar.getTime();
        }
        return timeFrameDate;
    }

    /**
     * Enables or disables every subject of the partner and feed in one async transaction; the
     * method returns before the rows are written.
     */
    public void toggleSubjectsForPartnerIdAndFeedId(final String partnerId, final String feedId, final boolean isEnabled) {
        // do the database processing in a separate thread
        mSubjectPhotoDao.getSession().startAsyncSession().callInTx(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                final List<SubjectPhoto> subjectPhotos = mSubjectPhotoDao.getSubjectsByPartnerIdAndFeedId(partnerId, feedId);

                for (final SubjectPhoto subjectPhoto : subjectPhotos) {
                    subjectPhoto.setIsEnabled(isEnabled);
                }

                mSubjectPhotoDao.updateInTx(subjectPhotos);
                return null;
            }
        });
    }

    /**
     * Same as the feed variant, but for all of the partner's subjects; it also returns before the
     * update is written.
     */
    public void toggleSubjectsForPartnerId(final String partnerId, final boolean isEnabled) {
        // do the database processing in a separate thread
        mSubjectPhotoDao.getSession().startAsyncSession().callInTx(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                final List<SubjectPhoto> subjectPhotos = mSubjectPhotoDao.getSubjectsByPartnerId(partnerId);

                for (final SubjectPhoto subjectPhoto : subjectPhotos) {
                    subjectPhoto.setIsEnabled(isEnabled);
                }

                mSubjectPhotoDao.updateInTx(subjectPhotos);
                return null;
            }
        });
    }
}
