/*
 * Downloads photos for subjects and ads that have no local copy yet, and tracks how many bytes
 * their saved files take. Each load is posted to the main thread, where a PreloadedTarget is
 * queued and handed to Picasso. When the bitmap arrives, TargetRunnable saves it and reports the
 * file size through increaseCurrentCacheSize. The running total is persisted in shared
 * preferences. Once it passes the configured limit, saved subject files are deleted until the
 * total fits again. After a failed load while offline, a one-shot connectivity receiver clears the
 * queue and restarts both preloads on reconnect.
 */
package com.welvodex.livepics.tools.subject.preloading;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.welvodex.livepics.R;
import com.welvodex.livepics.application.WSwipeApplication;
import com.welvodex.livepics.persistence.models.CampaignPhoto;
import com.welvodex.livepics.persistence.models.Partner;
import com.welvodex.livepics.persistence.models.SubjectPhoto;
import com.welvodex.livepics.tools.partner.PartnersManager;
import com.welvodex.livepics.tools.settings.SettingsManager;
import com.welvodex.livepics.tools.subject.SubjectsManager;
import com.welvodex.livepics.utils.DeviceUtils;
import com.welvodex.livepics.utils.SettingsArrayUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class PreloadingManager {
    /**
     * Shared-preferences key that keeps the byte total across restarts.
     */
    private static final String PRELOADED_CACHE_SIZE_KEY = "PreloadedCacheSizeKey";

    private static PreloadingManager sInstance;

    private PartnersManager mPartnersManager;
    private SubjectsManager mSubjectsManager;
    /**
     * Strong references to pending targets. Picasso holds a Target only weakly, so without this
     * list a target could be collected before its callback runs. Entries are added on the main
     * thread and removed by the target's own callbacks.
     */
    private List<Target> mTargetsQueue;
    private Handler mMainHandler;

    private SharedPreferences mSharedPrefs;
    private BroadcastReceiver mConnectivityReceiver;

    /**
     * Limit in bytes, derived from the megabyte setting in setCacheSizeLimit.
     */
    private long mCacheSizeLimit;
    /**
     * Bytes of saved preload files as counted here. After construction it changes only in
     * increaseCurrentCacheSize and cleanPreloadedCache.
     */
    private long mCurrentCacheSize;
    /**
     * Prevents registering the receiver twice and unregistering one that is not registered.
     */
    private boolean mIsConnectivityReceiverRegistered;

    public static synchronized PreloadingManager getInstance() {
        if (sInstance == null) {
            sInstance = new PreloadingManager();
        }
        return sInstance;
    }

    private PreloadingManager() {
        mMainHandler = new Handler(Looper.getMainLooper());
        mPartnersManager = PartnersManager.getInstance();
        mSubjectsManager = SubjectsManager.getInstance();
        mTargetsQueue = new ArrayList<>();

        mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(WSwipeApplication.getContext());
        // The stored total is read before the limit is applied below. A limit lowered while the
        // app was closed therefore triggers cleanup right away. That cleanup relies on
        // mSubjectsManager, which is assigned above.
        mCurrentCacheSize = mSharedPrefs.getLong(PRELOADED_CACHE_SIZE_KEY, 0);

        setCacheSizeLimit(SettingsManager.getInstance().getSubjectBatchCacheLimit());
        createPreloadedCacheDir();
    }

    public void startPreloadingSubjects() {
        Timber.d("Starting preloading process for subjects.");

        List<Partner> partners = mPartnersManager.getLocalPartners();
        List<SubjectPhoto> subjects;
        // Computed once from the current update rate and applied to every partner.
        final int limit = getPhotosForPreloadingLimit();

        for (Partner partner : partners) {
            partner.resetPhotosForPreloading();
            subjects = partner.getPhotosForPreloading(limit);

            for (final SubjectPhoto currentSubject : subjects) {
                // Photos that already have a local path are skipped, so repeated runs fetch only
                // what is missing.
                if (TextUtils.isEmpty(currentSubject.getLocalPath())) {
                    // Picasso requires into() to be called on the main thread, so creating,
                    // queuing and requesting the target all happen in this posted runnable.
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Target t = new PreloadedTarget(currentSubject.getSubjectId(), TargetRunnable.TargetRunnableType.SUBJECT_RUNNABLE);
                            mTargetsQueue.add(t);
                            // RGB_565 uses two bytes per pixel instead of four. LOW priority lets
                            // other loads go first.
                            WSwipeApplication.getAppInstance().getPicassoInstance().load(currentSubject.getPhotoUrl())
                                    .config(Bitmap.Config.RGB_565)
                                    .priority(Picasso.Priority.LOW)
                                    .into(t);
                        }
                    });
                }
            }
        }
    }

    public void startPreloadingAds() {
        Timber.d("Starting preloading process for ads.");

        List<CampaignPhoto> ads = mSubjectsManager.getAllAds();

        // Ads have no count limit: every ad without a local path is requested.
        for (final CampaignPhoto currentAd : ads) {
            if (TextUtils.isEmpty(currentAd.getLocalPath())) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Target t = new PreloadedTarget(currentAd.getSubjectId(), TargetRunnable.TargetRunnableType.AD_RUNNABLE);
                        mTargetsQueue.add(t);
                        WSwipeApplication.getAppInstance().getPicassoInstance().load(currentAd.getImageUrl())
                                .config(Bitmap.Config.RGB_565)
                                .priority(Picasso.Priority.LOW)
                                .into(t);
                    }
                });
            }
        }
    }

    /**
     * Called from both PreloadedTarget callbacks. PreloadedTarget does not override equals, so
     * removal matches the exact target object.
     */
    public void removeTargetFromQueue(Target target) {
        if(target != null && mTargetsQueue != null && mTargetsQueue.size() > 0) {
            mTargetsQueue.remove(target);
        }
    }

    private int getPhotosForPreloadingLimit() {
        List<Integer> optionValues = SettingsArrayUtils.getIntArrayAsList(WSwipeApplication.getContext().getResources().getIntArray(R.array.update_rate_options_values));
        List<Integer> valueLimits = SettingsArrayUtils.getIntArrayAsList(WSwipeApplication.getContext().getResources().getIntArray(R.array.preloading_subjects_limit_values));
        // The two resource arrays are read as parallel lists. The position of the current update
        // rate among the option values selects the limit at the same position. For example, if the
        // rate equals the third option value, index 2 is used and the third limit is returned.
        int selectedOption = optionValues.indexOf(SettingsManager.getInstance().getSubjectBatchUpdateRate());

        return valueLimits.get(selectedOption);
    }

    public synchronized void setCacheSizeLimit(int limit) {
        // The setting is in megabytes, so 50 becomes 50 * 1024 * 1024 = 52,428,800 bytes. A lower
        // limit can leave the stored total too large, which is cleaned at once.
        mCacheSizeLimit = limit * 1024 * 1024;

        if(mCurrentCacheSize > mCacheSizeLimit)
            cleanPreloadedCache();
    }

    /**
     * Called from TargetRunnable threads after each saved file, hence synchronized. The cleanup
     * persists the new total itself, so only the other branch needs to persist here.
     */
    public synchronized void increaseCurrentCacheSize(long increment) {
        mCurrentCacheSize += increment;

        if(mCurrentCacheSize > mCacheSizeLimit) {
            cleanPreloadedCache();
        } else {
            persistCurrentCacheSize(mCurrentCacheSize);
        }
    }

    /**
     * apply() writes asynchronously, so callers under the lock do not wait on disk.
     */
    private void persistCurrentCacheSize(long currentCacheSize) {
        mSharedPrefs.edit()
                .putLong(PRELOADED_CACHE_SIZE_KEY, currentCacheSize)
                .apply();
    }

    /**
     * Deletes saved subject files one by one, skipping the pinned subject. Each record's local
     * path is cleared so the photo can be fetched again. It stops once the remaining total is
     * below the limit: with 60 MB counted, a 50 MB limit and 4 MB files, it removes three files
     * and leaves 48 MB. Both callers are synchronized, so this runs under the instance lock.
     */
    private void cleanPreloadedCache()  {
        List<SubjectPhoto> preloadedSubjects = mSubjectsManager.getAllPreloadedSubjects();
        int deletedFilesSize = 0;
        boolean deletedFile;

        for (SubjectPhoto subjectPhoto : preloadedSubjects) {
            if(subjectPhoto.getSubjectId().equals(mSubjectsManager.getPinnedSubjectId())) continue;
            File photoFile = new File(subjectPhoto.getLocalPath());
            // The length is read before deleting, since File.length() reports zero for a file that
            // no longer exists.
            deletedFilesSize += photoFile.length();
            deletedFile = photoFile.delete();

            if(deletedFile) {
                Timber.d("Successfully deleted preloaded subject");
            } else {
                Timber.e("Error while deleting preloaded subject");
            }

            subjectPhoto.setLocalPath(null);
            subjectPhoto.update();

            // Stop deleting once the cache fits within the limit again
            if(mCurrentCacheSize - deletedFilesSize < mCacheSizeLimit) {
                break;
            }
        }

        // The total drops by the bytes counted for every file processed, then is saved.
        mCurrentCacheSize -= deletedFilesSize;
        persistCurrentCacheSize(mCurrentCacheSize);
    }

    private void createPreloadedCacheDir() {
        // Same directory that TargetRunnable writes into. It must exist before any file can be
        // created there.
        File file = new File(WSwipeApplication.getContext().getCacheDir() + File.separator + "wswipe_preloaded_cache");
        boolean dirCreated;

        if(!file.exists()){
            dirCreated = file.mkdir();

            if(dirCreated) {
                Timber.d("Successful creation of the preloaded cache");
            } else {
                Timber.e("Failed to create the preloaded cache");
            }
        } else {
            Timber.e("Preloaded cache already exists");
        }
    }

    /**
     * Called after a failed load while offline. The first connectivity broadcast that finds data
     * connected clears the stale queue, restarts ads and then subjects, and unregisters the
     * receiver. So each registration fires its restart at most once.
     */
    public synchronized void registerConnectivityReceiver() {
        if(!mIsConnectivityReceiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mConnectivityReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION) || intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                        if (DeviceUtils.isDataConnected(context)) {
                            Timber.d("Network turned ON (preloader) !!!");
                            mTargetsQueue.clear();
                            startPreloadingAds();
                            startPreloadingSubjects();
                            unregisterConnectivityReceiver();
                        } else {
                            Timber.d("Network turned OFF (preloader) !!!");
                        }
                    }
                }
            };

            mIsConnectivityReceiverRegistered = true;
            WSwipeApplication.getContext().registerReceiver(mConnectivityReceiver, filter);
        }
    }

    /**
     * Reached from onReceive. Clearing the flag first lets a later failed load register a fresh
     * receiver.
     */
    private void unregisterConnectivityReceiver() {
        if(mIsConnectivityReceiverRegistered) {
            mIsConnectivityReceiverRegistered = false;
            WSwipeApplication.getContext().unregisterReceiver(mConnectivityReceiver);
        }
    }
}
