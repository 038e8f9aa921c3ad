/*
 * Shows a full-screen lock screen with a wallpaper photo, clock, date, next alarm and a lock bar.
 * The lock bar's two gestures either dismiss the keyguard or open the photo's source link.
 * onCreate picks a photo from SubjectsManager and finishes at once if the shared static state is
 * ECanceled, there is no photo, or there is neither a local file nor a data connection. Otherwise
 * it binds the views and loads the image with Picasso. The success callback fits the image and
 * moves the state from EStarted to EShown, and onDestroy resets it to EClosed. onResume and
 * onPause pair the orientation sensor, the lock bar and a per-minute clock receiver. Each unlock
 * path records at most one campaign activity and then finishes after a short posted delay.
 */
package com.welvodex.livepics.lockscreen.ui.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welvodex.livepics.R;
import com.welvodex.livepics.application.WSwipeApplication;
import com.welvodex.livepics.lockscreen.interfaces.ILockscreenPhoto;
import com.welvodex.livepics.lockscreen.interfaces.IOrientationChangedListener;
import com.welvodex.livepics.lockscreen.interfaces.IUnlockListener;
import com.welvodex.livepics.lockscreen.processors.CampaignActivityProcessor;
import com.welvodex.livepics.lockscreen.tools.ImageRotation;
import com.welvodex.livepics.lockscreen.tools.PhoneOrientationSensor;
import com.welvodex.livepics.lockscreen.ui.components.LockBarLayout;
import com.welvodex.livepics.networking.models.requests.utils.ActivityType;
import com.welvodex.livepics.persistence.DatabaseProvider;
import com.welvodex.livepics.persistence.models.CampaignActivity;
import com.welvodex.livepics.persistence.models.CampaignActivityDao;
import com.welvodex.livepics.tools.settings.SettingsManager;
import com.welvodex.livepics.tools.subject.SubjectsManager;
import com.welvodex.livepics.utils.DateUtil;
import com.welvodex.livepics.utils.DeviceUtils;
import com.welvodex.livepics.utils.GoogleAnalyticsTracking;
import com.squareup.picasso.Callback;

import java.io.File;
import java.util.Calendar;

/**
 * Lockscreen Activity that will be on top of anything else while screen is locked
 */
public class LockScreenActivity extends Activity implements IOrientationChangedListener {
    private static final String LOCKSCREEN_TAG = "LockScreen";
    /**
     * Delay in milliseconds for postDelayed in destroyLockScreen, so finish() runs on a later
     * message, after the unlock handler that posted it has returned.
     */
    private final static int WAIT_UNTIL_FINISH = 10;
    private static final String AM = "AM";
    private static final String PM = "PM";
    /**
     * Static, so it is shared by every instance and by callers of setLockScreenState, and it
     * outlives any single activity. Here it is read in onCreate and checkActivityIsVisibleNew, and
     * onDestroy puts it back to EClosed.
     */
    private static ELockScreenState mLockScreenState = ELockScreenState.EClosed; // Initial state

    @Bind(R.id.lock_screen_wall_paper_id)
    ImageView mWallPaperImageView;

    @Bind(R.id.id_lock_bar)
    LockBarLayout mLockBarLayout;

    @Bind(R.id.id_am_pm)
    TextView mAmPmView;
    @Bind(R.id.id_lock_clock)
    TextView mClockView;
    @Bind(R.id.id_lock_calender)
    TextView mDateView;
    @Bind(R.id.id_lock_alarm)
    TextView mClockAlarmView;
    @Bind(R.id.id_lock_alarm_icon)
    ImageView mClockAlarmImageView;
    @Bind(R.id.id_bar_creator_title)
    TextView mLockBarCreatorTitle;

    // Used to finish the activity after a short delay
    private Handler mHandler;
    private Runnable mDestroyRunnable;
    private ILockscreenPhoto mLockscreenPhoto;
    /**
     * Lets processUserActivity record at most one campaign activity per instance, even though
     * unlock, web page and leave-hint paths can each call it.
     */
    private boolean mOneActivityAlreadyProcessed = false;
    private PhoneOrientationSensor mOrientationSensor;
    /**
     * Created only on the first successful image load while the state is EStarted. Until then
     * onOrientationChanged does nothing.
     */
    private ImageRotation mImageRotation;
    /**
     * Non-null only while registered, between onResume and onPause. The unregister method treats
     * null as "not registered".
     */
    private BroadcastReceiver mTimeChangedBroadcastReceiver;

    /**
     * Getter for a lockscreen state.
     */
    public static ELockScreenState getLockScreenState() {
        return mLockScreenState;
    }

    /**
     * Setting a new state for a lockscreen.
     */
    public static void setLockScreenState(ELockScreenState aLockScreenState) {
        mLockScreenState = aLockScreenState;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Chosen before the state check so that a null photo cancels the screen as well as an
        // ECanceled state does.
        mLockscreenPhoto = SubjectsManager.getInstance().getNextLockscreenPhoto(DeviceUtils.isDataConnected(LockScreenActivity.this));

        Log.w(LOCKSCREEN_TAG, "onCreate status " + mLockScreenState.toString());

        if (mLockScreenState == ELockScreenState.ECanceled || mLockscreenPhoto == null) {
            Log.w(LOCKSCREEN_TAG, "onCreate - CANCEL !!!!!");
            // Calling finish() inside onCreate makes the system skip onStart and onResume and go
            // to onDestroy. The unbound views and the null sensor are therefore never used.
            finish();
        } else {
            // Set content only if not canceled
            setContentView(R.layout.activity_lock_screen);

            // Initialise orientation sensor listener.
            mOrientationSensor = new PhoneOrientationSensor(LockScreenActivity.this);
            mOrientationSensor.setListener(this);

            // Must come after setContentView, since the binder looks the views up in the content
            // view and would throw if they were missing.
            ButterKnife.bind(this);

            mLockBarLayout.setLockIcon(mLockscreenPhoto);
            mLockBarLayout.setUnlockListener(getUnlockListener());

            Log.d("zxc", "image: " + mLockscreenPhoto.getPhotoURL());
            Log.d("zxc", "isAd: " + mLockscreenPhoto.shouldLogActivity());

            // A local file takes precedence, and the remote URL is tried only with a data
            // connection. With neither, the activity finishes.
            if(!TextUtils.isEmpty(mLockscreenPhoto.getLocalPath())) {
                WSwipeApplication.getAppInstance().getPicassoInstance().load(new File(mLockscreenPhoto.getLocalPath()))
                        .config(Bitmap.Config.RGB_565)
                        .into(mWallPaperImageView, new Callback() {
                            @Override
                            public void onSuccess() {
                                // Only a successful load can advance the state to EShown. On an
                                // error the screen just finishes.
                                checkActivityIsVisibleNew();
                            }

                            @Override
                            public void onError() {
                                Log.w(LOCKSCREEN_TAG, "onCreate - CANCEL *****");
                                finish();
                            }
                        });
            } else if (DeviceUtils.isDataConnected(LockScreenActivity.this)) {
                WSwipeApplication.getAppInstance().getPicassoInstance().load(mLockscreenPhoto.getPhotoURL())
                        .config(Bitmap.Config.RGB_565)
                        .into(mWallPaperImageView, new Callback() {
                            @Override
                            public void onSuccess() {
                                checkActivityIsVisibleNew();
                            }

                            @Override
                            public void onError() {
                                Log.w(LOCKSCREEN_TAG, "onCreate - CANCELL $$$$$$$$");
                                finish();
                            }
                        });
            } else {
                finish();
                // Returns early so the title, scale and bar colour are not set up for an activity
                // that is already finishing.
                return;
            }

            mLockBarCreatorTitle.setText(mLockscreenPhoto.getPartnerName());

            // Display type 1 shows the wallpaper at half size
            if (SettingsManager.getInstance().getLockScreenDisplayType() == 1) {
                mWallPaperImageView.setScaleX(0.5f);
                mWallPaperImageView.setScaleY(0.5f);
            }

            Log.w(LOCKSCREEN_TAG, "locks start " + mLockScreenState.toString());

            // Runs after setContentView so the window flags apply to the shown layout.
            setNavigationAndStatusBarColor(getWindow());
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setNavigationAndStatusBarColor(Window window) {
        // The runtime check keeps the Lollipop-only setNavigationBarColor from being called on
        // older devices. The TargetApi annotation only silences the lint warning.
        if (DeviceUtils.getApiLevel() >= Build.VERSION_CODES.LOLLIPOP) {
            window.setNavigationBarColor(Color.BLACK);
            // setFlags with the same value as mask turns the translucent status bar on without
            // touching other flags.
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.w(LOCKSCREEN_TAG, "onDestroy()");
        // Runs even when onCreate finished early because of ECanceled, so the next launch sees
        // EClosed unless someone sets the state again.
        mLockScreenState = ELockScreenState.EClosed;
    }

    @Override
    public void onBackPressed() {
        // Back press disabled.
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.w(LOCKSCREEN_TAG, "onResume() " + mLockScreenState);

        // The sensor is enabled only when the rotation setting allows it, but onPause disables it
        // unconditionally.
        if (mOrientationSensor != null && SettingsManager.getInstance().isRotationAllowed()) {
            mOrientationSensor.enable();
        }

        if (mLockBarLayout != null) {
            mLockBarLayout.onResume();
        }

        // Registered on every resume and unregistered on every pause, keeping the receiver from
        // being registered twice.
        registerTimeChangedBroadcastReceiver();

        // Re-added on each resume so the window stays above the keyguard with the system wallpaper
        // behind it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.w(LOCKSCREEN_TAG, "onPause() " + mLockScreenState);
        if (mOrientationSensor != null) {
            mOrientationSensor.disable();
        }

        if (mLockBarLayout != null) {
            mLockBarLayout.onPause();
        }
        unRegisterTimeChangedBroadcastReceiver();
    }

    /**
     * Called when screen orientation changed, based on that we need to change image position
     */
    @Override
    public void onOrientationChanged(IOrientationChangedListener.ScreenOrientation aFromScreenOrientation, IOrientationChangedListener.ScreenOrientation aToScreenOrientation) {
        if (aFromScreenOrientation != null && aToScreenOrientation != null) {
            // mImageRotation exists only after the image has loaded, so orientation changes before
            // that are ignored.
            if (mImageRotation != null && mLockBarLayout != null) {
                mImageRotation.scaleAndRotateImage(aFromScreenOrientation, aToScreenOrientation);
                mLockBarLayout.rotate(aFromScreenOrientation, aToScreenOrientation);
            }
        }
    }

    /**
     * Fit the loaded image to the screen and mark the lock screen as shown
     */
    private void checkActivityIsVisibleNew() {
        Log.w(LOCKSCREEN_TAG, "checkActivityIsVisibleNew() " + mLockScreenState);
        // The mImageRotation null check makes this run once. For example, if the state is EStarted
        // and the image loads, the helper is created, the image fitted and the state becomes
        // EShown. A later call sees a non-null helper and skips. In any other state nothing
        // changes.
        if (mImageRotation == null && mLockScreenState == ELockScreenState.EStarted) {
            Log.w(LOCKSCREEN_TAG, "checkActivityIsVisibleNew() state changed to shown");
            mImageRotation = new ImageRotation(mWallPaperImageView);
            mImageRotation.fitImageToScreen();
            mLockScreenState = ELockScreenState.EShown;
        }
    }

    /**
     * Get unlock interface listener for user unlock actions on lock bar controls
     */
    private IUnlockListener getUnlockListener() {
        // Both actions send an analytics event with the partner code, mark the photo consumed and
        // record one activity before finishing. unlockPhone also adds FLAG_DISMISS_KEYGUARD, while
        // openWebPage opens the source link instead.
        return new IUnlockListener() {
            @Override
            public void unlockPhone() {
                GoogleAnalyticsTracking.sendEvent("Status", "UnlockRight" + mLockscreenPhoto.getPartnerCode(), "");
                mLockscreenPhoto.markAsConsumed();
                processUserActivity(ActivityType.ConsumedByLockscreen);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
                destroyLockScreen();
            }

            @Override
            public void openWebPage() {
                GoogleAnalyticsTracking.sendEvent("Status", "UnlockLeft" + mLockscreenPhoto.getPartnerCode(), "");
                mLockscreenPhoto.markAsConsumed();
                processUserActivity(ActivityType.LinkOnLockscreen);
                onOpenWebPage();
                destroyLockScreen();
            }
        };
    }

    /**
     * On user request web page for loaded photo/icon content on lock bar
     */
    private void onOpenWebPage() {
        KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        // While the keyguard still restricts input, the link cannot be shown over it. It is handed
        // to the application to open after the user unlocks.
        if (km.inKeyguardRestrictedInputMode()) {
            // Still locked: remember the link and open it after unlock
            WSwipeApplication.getAppInstance().setLinkToVisitAfterUnlock(mLockscreenPhoto.getSourceLink());
        } else {
            final Intent httpIntent = new Intent(Intent.ACTION_VIEW);
            httpIntent.setData(Uri.parse(mLockscreenPhoto.getSourceLink()));
            // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with FLAG_ACTIVITY_NEW_TASK, so
            // the viewer starts in a fresh task.
            httpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(httpIntent);
        }
    }

    /**
     * Register broadcast for updating watch each time when current minute changes.
     */
    private void registerTimeChangedBroadcastReceiver() {
        // Refreshes immediately so the clock is correct on resume, instead of waiting up to a
        // minute for the first tick.
        setTimeAndDate();
        if (mTimeChangedBroadcastReceiver == null) {
            mTimeChangedBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // ACTION_TIME_TICK arrives once per minute and is only delivered to receivers
                    // registered in code, which is why this one is registered here and not in the
                    // manifest.
                    if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                        setTimeAndDate();
                    }
                }
            };
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(mTimeChangedBroadcastReceiver, filter);
    }

    /**
     * Unregister broadcast for time updates.
     */
    private void unRegisterTimeChangedBroadcastReceiver() {
        if (mTimeChangedBroadcastReceiver != null) {
            unregisterReceiver(mTimeChangedBroadcastReceiver);
            // Setting the field to null makes a second call a no-op. That avoids
            // unregisterReceiver throwing IllegalArgumentException for a receiver that is not
            // registered.
            mTimeChangedBroadcastReceiver = null;
        }
    }

    /**
     * Set time and date on wallpaper
     */
    private void setTimeAndDate() {
        Calendar calendar = Calendar.getInstance();
        boolean is12HourFormat;
        // The AM/PM view is shown only in 12-hour mode. For example, 14:05 shows PM. In 24-hour
        // mode it keeps the visibility set by the layout.
        if (!DateFormat.is24HourFormat(this)) {
            is12HourFormat = true;
        } else {
            is12HourFormat = false;
        }

        if (is12HourFormat) {
            mAmPmView.setVisibility(View.VISIBLE);
            mAmPmView.setText(calendar.get(Calendar.AM_PM) == Calendar.AM ? AM : PM);
        }

        mClockView.setText(DateUtil.formatDateTimeIn12Or24Style(this, calendar.getTimeInMillis()));
        // The pattern gives an abbreviated weekday, the standalone abbreviated month and a
        // two-digit day of month.
        mDateView.setText(DateUtil.formatDateTime(calendar.getTimeInMillis(), "EEE, LLL dd"));

        String alarm = Settings.System.getString(getContentResolver(), Settings.System.NEXT_ALARM_FORMATTED);
        // With no next alarm, the text and the icon become INVISIBLE rather than GONE, so the
        // layout keeps their space.
        if (alarm == null || alarm.length() == 0) {
            mClockAlarmView.setVisibility(View.INVISIBLE);
            mClockAlarmImageView.setVisibility(View.INVISIBLE);
        } else {
            mClockAlarmView.setVisibility(View.VISIBLE);
            mClockAlarmView.setText(alarm);
            mClockAlarmImageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onUserLeaveHint() {
        Log.w(LOCKSCREEN_TAG, "onUserLeaveHint() " + mLockScreenState);
        // Leaving the screen, for example with Home, counts as consumption and records
        // ConsumedByLockscreen unless an activity was already recorded, then the screen finishes.
        mLockscreenPhoto.markAsConsumed();
        processUserActivity(ActivityType.ConsumedByLockscreen);
        super.onUserLeaveHint();
        finish();
    }

    /**
     * Initialise destry runnable if not already initlaised and execute runnable with handler that will destroy lock screen
     */
    private void destroyLockScreen() {
        // The handler and the runnable are created once and reused for every later call.
        if (mHandler == null) {
            mHandler = new Handler();
        }
        if (mDestroyRunnable == null) {
            mDestroyRunnable = new Runnable() {
                @Override
                public void run() {
                    LockScreenActivity.this.finish();
                }
            };
        }
        mHandler.postDelayed(mDestroyRunnable, WAIT_UNTIL_FINISH);
    }

    /**
     * Store user activity on unlock in the database, once per lock screen
     */
    private void processUserActivity(ActivityType aTypeOfUserActivity) {
        // After the first call every later one does nothing, so the first action type wins. For
        // example, openWebPage records LinkOnLockscreen, and a following onUserLeaveHint adds no
        // row.
        if (mOneActivityAlreadyProcessed == false) {
            // Only photos that ask for logging produce a database row, but the guard flag is set
            // in either case.
            if (mLockscreenPhoto.shouldLogActivity()) {
                CampaignActivity lastActivity = new CampaignActivity(CampaignActivityProcessor.getInstance().getNextValidCampaignActivityId(LockScreenActivity.this),
                        mLockscreenPhoto.getSubjectId(),
                        System.currentTimeMillis(),
                        aTypeOfUserActivity.getValue(),
                        true);

                CampaignActivityDao campaignActivityDao = DatabaseProvider.getInstance().getCampaignActivityDao();
                try {
                    // On a corrupt-database exception the trace is printed and the guard is still
                    // set afterwards, so the insert is not attempted again for this screen.
                    campaignActivityDao.insertOrReplaceInTx(lastActivity);
                    mLockscreenPhoto.markAsConsumed();
                } catch (SQLiteDatabaseCorruptException e) {
                    e.printStackTrace();
                }
            }
            mOneActivityAlreadyProcessed = true;
        }
    }

    /**
     * Activity lock screen state
     */
    public enum ELockScreenState {
        /**
         * This class never assigns EStarted or ECanceled itself. Those states arrive through
         * setLockScreenState.
         */
        EStarted,
        ECanceled,
        EShown,
        EClosed     // Initial state
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.w(LOCKSCREEN_TAG, "onStart() " + mLockScreenState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.w(LOCKSCREEN_TAG, "onStop() " + mLockScreenState);
    }
}
