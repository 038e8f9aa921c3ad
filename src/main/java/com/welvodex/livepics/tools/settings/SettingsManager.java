/*
 * Keeps the app's user settings in memory, backed by the default SharedPreferences, behind a
 * lazily created singleton. The private constructor reads every value once through loadSettings,
 * and nothing reloads them afterwards, so getters return only the cached fields. Each setter first
 * updates its field and then writes that value to its key with commit(), which is synchronous.
 * Values written to these keys by other code are therefore not seen until the process creates a
 * new instance.
 */
package com.welvodex.livepics.tools.settings;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import com.welvodex.livepics.application.WSwipeApplication;

import java.util.Arrays;
import java.util.List;

public class SettingsManager {

    private static final String LOCK_SCREEN_DISPLAY_TYPE_KEY = "lockScreenDisplayTypeKey";
    /**
     * The stored key string does not match the constant's name; changing the string would orphan
     * values already saved under it.
     */
    private static final String LOCK_SCREEN_MUTE_TIME_KEY = "lockScreenEnabledKey";
    private static final String LOCK_SCREEN_ALLOW_ROTATION_KEY = "lockScreenAllowRotationKey";
    private static final String SUBJECT_BATCH_UPDATE_TIME_KEY = "subjectBatchUpdateTimeKey";
    private static final String SUBJECT_BATCH_CACHE_LIMIT_KEY = "subjectBatchCacheLimitKey";
    private static final String SUBJECT_BATCH_TIME_FRAME_KEY = "subjectBatchTimeFrameKey";
    private static final String UPDATE_WIFI_ONLY_KEY = "updateWifiOnlyKey";
    private static final String SHOW_GALLERY_TUTORIAL_KEY = "showGalleryTutorialKey";
    private static final String SHOW_FEEDS_TUTORIAL_KEY = "showFeedsTutorialKey";
    private static final String TIME_RANGE_KEY = "timeRangeKey";
    private static final String TIME_RANGE_FROM_KEY = "timeRangeFromHourKey";
    private static final String TIME_RANGE_TO_KEY = "timeRangeToHourKey";

    /**
     * The stored display type is used as an index into this list: 0 is CENTER_CROP and 1 is
     * FIT_CENTER. The entries are ScaleType names, so a caller can turn one back into a ScaleType
     * with valueOf.
     */
    private static final List<String> sDisplayTypeKeys = Arrays.asList(ImageView.ScaleType.CENTER_CROP.name(), ImageView.ScaleType.FIT_CENTER.name());

    private static SettingsManager sInstance = null;
    private SharedPreferences mSharedPrefs;
    private int mLockScreenDisplayType;
    private int mSubjectBatchUpdateRate;
    private int mSubjectBatchCacheLimit;
    private int mLockScreenMuteTime;
    private int mSubjectBatchFreshnessTimeFrame;
    private boolean mRotationAllowed;
    private boolean mWifiOnlyUpdate;
    private boolean mShowGalleryTutorial;
    private boolean mShowFeedsTutorial;
    private boolean mTimeRangeOn;
    private long mTimeRangeFromMillis;
    private long mTimeRangeToMillis;

    /**
     * Synchronized so that concurrent first calls create only one instance. The first call needs
     * WSwipeApplication.getContext() to be available, because the constructor opens the
     * preferences through it.
     */
    public static synchronized SettingsManager getInstance() {
        if (sInstance == null) {
            sInstance = new SettingsManager();
        }
        return sInstance;
    }

    private SettingsManager() {
        mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(WSwipeApplication.getContext());

        loadSettings();
    }

    /**
     * Each default applies only when its key is absent. On a first run the display type is 0
     * (CENTER_CROP), the update rate is 10, the cache limit is 100, the freshness frame is 48,
     * both tutorials are shown, and the mute time and both time-range bounds are -1. Each key must
     * always be read with the same type it was written with, because SharedPreferences throws
     * ClassCastException on a type mismatch.
     */
    private void loadSettings() {
        mLockScreenDisplayType = mSharedPrefs.getInt(LOCK_SCREEN_DISPLAY_TYPE_KEY, 0);
        mSubjectBatchUpdateRate = mSharedPrefs.getInt(SUBJECT_BATCH_UPDATE_TIME_KEY, 10);
        mSubjectBatchCacheLimit = mSharedPrefs.getInt(SUBJECT_BATCH_CACHE_LIMIT_KEY, 100);
        mLockScreenMuteTime = mSharedPrefs.getInt(LOCK_SCREEN_MUTE_TIME_KEY, -1);
        mSubjectBatchFreshnessTimeFrame = mSharedPrefs.getInt(SUBJECT_BATCH_TIME_FRAME_KEY, 48);
        mRotationAllowed = mSharedPrefs.getBoolean(LOCK_SCREEN_ALLOW_ROTATION_KEY, false);
        mWifiOnlyUpdate = mSharedPrefs.getBoolean(UPDATE_WIFI_ONLY_KEY, false);
        mShowGalleryTutorial = mSharedPrefs.getBoolean(SHOW_GALLERY_TUTORIAL_KEY, true);
        mShowFeedsTutorial = mSharedPrefs.getBoolean(SHOW_FEEDS_TUTORIAL_KEY, true);
        mTimeRangeOn = mSharedPrefs.getBoolean(TIME_RANGE_KEY, false);
        mTimeRangeFromMillis = mSharedPrefs.getLong(TIME_RANGE_FROM_KEY, -1);
        mTimeRangeToMillis = mSharedPrefs.getLong(TIME_RANGE_TO_KEY, -1);
    }

    /**
     * The value must be 0 or 1 for getLockScreenDisplayTypeAsImageScaleType to work; nothing here
     * checks the range.
     */
    public void setLockScreenDisplayType(int displayType) {
        mLockScreenDisplayType = displayType;
        mSharedPrefs.edit()
                .putInt(LOCK_SCREEN_DISPLAY_TYPE_KEY, displayType)
                .commit();
    }

    public int getLockScreenDisplayType() {
        return mLockScreenDisplayType;
    }

    public String getLockScreenDisplayTypeAsImageScaleType() {
        // An index outside 0..1 throws IndexOutOfBoundsException. For example, a stored 1 returns
        // "FIT_CENTER".
        return sDisplayTypeKeys.get(mLockScreenDisplayType);
    }

    public void setSubjectBatchUpdateRate(int updateRate) {
        // The field changes before the write, so the getter reflects the new value whatever commit
        // returns.
        mSubjectBatchUpdateRate = updateRate;
        mSharedPrefs.edit()
                .putInt(SUBJECT_BATCH_UPDATE_TIME_KEY, updateRate)
                .commit();
    }

    public int getSubjectBatchUpdateRate() {
        return mSubjectBatchUpdateRate;
    }

    public void setSubjectBatchCacheLimit(int cacheLimit) {
        mSubjectBatchCacheLimit = cacheLimit;
        mSharedPrefs.edit()
                .putInt(SUBJECT_BATCH_CACHE_LIMIT_KEY, cacheLimit)
                .commit();
    }

    public int getSubjectBatchCacheLimit() {
        return mSubjectBatchCacheLimit;
    }

    public void setLockScreenMuteTime(int lockScreenMuteTime) {
        this.mLockScreenMuteTime = lockScreenMuteTime;
        mSharedPrefs.edit()
                .putInt(LOCK_SCREEN_MUTE_TIME_KEY, lockScreenMuteTime)
                .commit();
    }

    public int getLockScreenMuteTime() {
        return mLockScreenMuteTime;
    }

    public void setSubjectBatchFreshnessTimeFrame(int subjectBatchTimeFrame) {
        this.mSubjectBatchFreshnessTimeFrame = subjectBatchTimeFrame;
        mSharedPrefs.edit()
                .putInt(SUBJECT_BATCH_TIME_FRAME_KEY, subjectBatchTimeFrame)
                .commit();
    }

    public int getSubjectBatchFreshnessTimeFrame() {
        return mSubjectBatchFreshnessTimeFrame;
    }

    public void setRotationAllowed(boolean isRotationAllowed) {
        this.mRotationAllowed = isRotationAllowed;
        mSharedPrefs.edit()
                .putBoolean(LOCK_SCREEN_ALLOW_ROTATION_KEY, mRotationAllowed)
                .commit();
    }

    public boolean isRotationAllowed() {
        return mRotationAllowed;
    }

    public void setWifiOnlyUpdate(boolean wifiOnlyUpdate) {
        this.mWifiOnlyUpdate = wifiOnlyUpdate;
        mSharedPrefs.edit()
                .putBoolean(UPDATE_WIFI_ONLY_KEY, wifiOnlyUpdate)
                .commit();
    }

    public boolean isWifiOnlyUpdate() {
        return mWifiOnlyUpdate;
    }

    public boolean getShowGalleryTutorial() {
        return mShowGalleryTutorial;
    }

    public void setShowGalleryTutorial(boolean showGalleryTutorial) {
        this.mShowGalleryTutorial = showGalleryTutorial;
        SharedPreferences.Editor editor = mSharedPrefs.edit();
        editor.putBoolean(SHOW_GALLERY_TUTORIAL_KEY, mShowGalleryTutorial).commit();
    }

    public boolean getShowFeedsTutorial() {
        return mShowFeedsTutorial;
    }

    public void setShowFeedsTutorial(boolean showFeedsTutorial) {
        this.mShowFeedsTutorial = showFeedsTutorial;
        SharedPreferences.Editor editor = mSharedPrefs.edit();
        editor.putBoolean(SHOW_FEEDS_TUTORIAL_KEY, mShowFeedsTutorial).commit();
    }

    public boolean isTimeRangeOn() {
        return mTimeRangeOn;
    }

    public void setTimeRangeOn(boolean timeRangeOn) {
        this.mTimeRangeOn = timeRangeOn;
        mSharedPrefs.edit().putBoolean(TIME_RANGE_KEY, mTimeRangeOn).commit();
    }

    public long getTimeRangeFromMillis() {
        return mTimeRangeFromMillis;
    }

    /**
     * Written with putLong, so it must be read with getLong, as loadSettings does.
     */
    public void setTimeRangeFromMillis(long timeRangeFrom) {
        this.mTimeRangeFromMillis = timeRangeFrom;
        mSharedPrefs.edit().putLong(TIME_RANGE_FROM_KEY, mTimeRangeFromMillis).commit();
    }

    public long getTimeRangeToMillis() {
        return mTimeRangeToMillis;
    }

    public void setTimeRangeToMillis(long timeRangeTo) {
        this.mTimeRangeToMillis = timeRangeTo;
        mSharedPrefs.edit().putLong(TIME_RANGE_TO_KEY, mTimeRangeToMillis).commit();
    }
}
