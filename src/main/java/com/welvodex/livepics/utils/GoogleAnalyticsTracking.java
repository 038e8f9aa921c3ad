package com.welvodex.livepics.utils;

import android.util.Log;

import com.welvodex.livepics.application.WSwipeApplication;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Class that contains labels for event tracking with WSwipe Google Analytics Account.
 */
public class GoogleAnalyticsTracking {

    //--------------------------HowTo----------------------------------------------------------------
    // To prevent that wrong labels are used in the event tracking do not write labels directly
    // in the analytics calls. Here you will find a list of all used labels.
    // -----------------------------------------------------------------------------------------------------

    //------------------------------DEBUG-----------------------------------------------------
    private static final String DEBUG_PREFIX = "DEBUG_";                        //============

    // Format to use for MB
    public static final String formatMBWithLeadingZeros = "%04d_MB";
    // Format to use for minutes
    public static final String formatMinutesWithLeadingZeros = "%04d_Minutes";

    //---------------------------------------------------------------------------------------------

    // Categories: Settings
    public static final String CATEGORY_SETTINGS = "Settings";
        /**
         * Indentation only shows grouping: actions sit under their category and labels under their
         * action. These strings are sent verbatim, so renaming one splits its reports into a new
         * series.
         */
        public static final String ACTION_CHANGE_CONNECTION_UPDATE = "ChangeConnectionUpdate";
            public static final String LABEL_CHANGE_CONNECTION_UPDATE_WIFI = "Wifi";
            public static final String LABEL_CHANGE_CONNECTION_UPDATE_ANY= "Any";
        public static final String ACTION_CHANGE_UPDATE_INTERVAL = "ChangeUpdateInterval";
            public static final String LABEL_CHANGE_UPDATE_INTERVAL_MANUALLY = "Manually";
        public static final String ACTION_CHANGE_CACHE_LIMIT = "ChangeCacheLimit";
        public static final String ACTION_CHANGE_ALLOW_LOCKSCREEN_ROTATION = "ChangeAllowLockScreenRotation";
            public static final String LABEL_CHANGE_ALLOW_LOCKSCREEN_ROTATION_ON = "AllowRotation";
            public static final String LABEL_CHANGE_ALLOW_LOCKSCREEN_ROTATION_OFF = "NoRotation";
        public static final String ACTION_MUTE_LOCKSCREEN = "MuteLockscreen";
            public static final String LABEL_MUTE_LOCKSCREEN_ENABLED = "NotMuted";
            //---------------------------------------------------------------------------------------------

    // Categories: Overlay
    public static final String CATEGORY_OVERLAY = "Overlay";
        public static final String ACTION_UNLOCK_RIGHT = "UnlockRight";
        public static final String ACTION_UNLOCK_LEFT = "UnlockLeft";
        public static final String ACTION_SET_FAVORITE = "SetFavorite";
        public static final String ACTION_UNDO_FAVORITE = "UndoFavorite";
            //---------------------------------------------------------------------------------------------

    // Categories: Feeds
    public static final String CATEGORY_FEEDS = "Feeds";
        /**
         * These values sit in the Feeds group but do not use the ACTION_ or LABEL_ prefix. Check
         * call sites before assuming which slot they fill.
         */
        public static final String ACTIVE_SOURCE = "Active";
        public static final String DE_ACTIVE_SOURCE = "DeActive";
        public static final String ACTION_REGISTRATION_START = "RegistrationStart";
        public static final String ACTION_LOGIN = "Login";
        public static final String ACTION_APP_DEACTIVATED = "AppDeactivated";
        public static final String ACTION_START_GALLERY = "StartGallery";
        //---------------------------------------------------------------------------------------------

    // Categories: Subject Actions
    public static final String CATEGORY_SUBJECT_ACTIONS = "SubjectActions";
        public static final String ACTION_SUCCESSFUL_BLUETOMATO_SUBJECT_BATCH_EXECUTED = "SuccessfulBlueTomatoSubjectBatchExecuted";
        public static final String ACTION_PIN_SUBJECT = "PinSubject";
        public static final String ACTION_DONE_ON_SCREEN = "doneOnScreen";
        //---------------------------------------------------------------------------------------------

    // Categories: Status
    public static final String CATEGORY_STATUS = "Status";
    //---------------------------------------------------------------------------------------------

    // Categories: GlobalAction
    public static final String CATEGORY_GLOBAL_ACTION = "GlobalAction";
    /**
     * The manual-update action pairs with one of the two labels below, depending on whether an
     * update was already running.
     */
    public static final String ACTION_CATEGORY_GLOBAL_ACTION_MANUAL_UPDATE = "ManualUpdate";
    public static final String LABEL_CATEGORY_GLOBAL_ACTION_MANUAL_UPDATE = "Update";
    public static final String LABEL_CATEGORY_GLOBAL_ACTION_MANUAL_UPDATE_ALREADY_UPDATING = "NotAcceptedBecauseAlreadyUpdating";
    //---------------------------------------------------------------------------------------------

    // ------------------------------------------------------------------------------------------------------

    /**
     * Function to send analytics Events as analytics hits.
     *
     * @param category                  String representation of a category supported from analytics function of this class.
     * @param action                    String representation of a action supported from analytics function of this class.
     * @param label                     String representation of a label supported from analytics function of this class.
     */
    public static void sendEvent(String category, String action, String label) {

        // Long.MIN_VALUE is the "no value" sentinel, so a real value equal to Long.MIN_VALUE can
        // never be sent.
        sendEvent(category, action, label, Long.MIN_VALUE);

    }

    /**
     * Function to send analytics Events as analytics hits.
     *
     * @param category                  String representation of a category supported from analytics function of this class.
     * @param action                    String representation of a action supported from analytics function of this class.
     * @param label                     String representation of a label supported from analytics function of this class.
     * @param value                     Long representation of a value supported from analytics function of this class.
     */
    public static void sendEvent(String category, String action, String label, long value) {
            sendResolvedEvent(category, action, label, value);
    }

    /**
     * Every Throwable is caught here, so a tracker or analytics failure is only logged and never
     * reaches the caller.
     */
    private static void sendResolvedEvent(String category, String action, String label, long value) {
        try {
        	Tracker t = WSwipeApplication.getAppInstance().getDefaultTracker();
        	HitBuilders.EventBuilder b = new HitBuilders.EventBuilder();
        	// Null parts are skipped instead of being sent as empty fields.
        	if(category != null) b.setCategory(category);
        	if(action != null) b.setAction(action);
        	if(label != null) b.setLabel(label);
        	// Long.MIN_VALUE means that no value was given
        	if(value != Long.MIN_VALUE) b.setValue(value);
			t.send(b.build());
		} catch (Throwable e) {
			e.printStackTrace();
			Log.w("Analytics", "DendEvent2 " + e.getMessage());
		}
    }
}
