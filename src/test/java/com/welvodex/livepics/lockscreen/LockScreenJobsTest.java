/*
 * Robolectric tests of the lock screen: the service's receivers, whether a screen-off opens the
 * lock screen, which photo it shows, the unlock gestures, links opened after the keyguard, and
 * rotation and display settings. Tests that show a photo build LockScreenService so its receivers
 * hear broadcasts, then fill storage with signUpWithPhotos and fix the ad draw with setAdShare.
 * lockScreen sends ACTION_SCREEN_OFF, builds the activity from the intent the receiver started and
 * waits for the static state EShown. unlockRight then drags the handle to the right edge and
 * destroys the activity so the next screen-off starts a new one. The activity's state is a static
 * shared by all tests, so @Before sets it back to EClosed.
 */
package com.welvodex.livepics.lockscreen;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.welvodex.livepics.AppTestCase;
import com.welvodex.livepics.R;
import com.welvodex.livepics.activities.AddPartnerActivity;
import com.welvodex.livepics.activities.FeaturedPartnersActivity;
import com.welvodex.livepics.application.WSwipeApplication;
import com.welvodex.livepics.lockscreen.broadcastreceivers.ScreenOnOffBroadcastReceiver;
import com.welvodex.livepics.lockscreen.broadcastreceivers.UnlockReceiver;
import com.welvodex.livepics.lockscreen.service.LockScreenService;
import com.welvodex.livepics.lockscreen.ui.activities.LockScreenActivity;
import com.welvodex.livepics.lockscreen.ui.activities.LockScreenActivity.ELockScreenState;
import com.welvodex.livepics.networking.models.requests.AdBatchRequest;
import com.welvodex.livepics.networking.models.requests.utils.ActivityDataItem;
import com.welvodex.livepics.networking.models.requests.utils.ActivityType;
import com.welvodex.livepics.persistence.DatabaseProvider;
import com.welvodex.livepics.persistence.models.CampaignPhoto;
import com.welvodex.livepics.persistence.models.SubjectPhoto;
import com.welvodex.livepics.tools.partner.PartnersManager;
import com.welvodex.livepics.tools.settings.SettingsManager;
import com.welvodex.livepics.tools.subject.SubjectsManager;
import com.welvodex.livepics.utils.DateUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 10: the lock screen, from the app's start to the unlock, with photos from the server. */
public class LockScreenJobsTest extends AppTestCase {

    /**
     * Subject ids from the server's ALPINE data; with no pin and no ad, NEWEST is shown first and
     * SECOND next.
     */
    private static final String NEWEST = "ALPINE-alpine-summits-1", SECOND = "ALPINE-alpine-trails-1", OLDEST = "ALPINE-alpine-trails-2";
    /**
     * The application whose shadow records started activities, services and registered receivers.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** A new process starts with no lock screen (the state is a static of the activity). */
    @Before
    public void newProcessHasNoLockScreen() {
        // Without this, a state left by an earlier test would change what a screen-off does here.
        LockScreenActivity.setLockScreenState(ELockScreenState.EClosed);
    }

    // ------------------------------------------------------------------ helpers

    /** As waitFor, with the clock moving on, for Picasso's batched callbacks and posted finishes. */
    private static void await(String what, Callable<Boolean> condition) {
        waitFor(what, () -> {
            // Each poll moves the main looper's clock on by 250 ms and runs what is due before
            // checking, so delayed posts get to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return condition.call();
        });
    }

    /** Builds LockScreenService from the start intent WSwipeApplication recorded. */
    private ServiceController<LockScreenService> lockScreenService() {
        // Drains the services the application recorded, skipping others, until LockScreenService's
        // start intent.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (started.getComponent().getClassName().equals(LockScreenService.class.getName())) {
                // create() then startCommand with flags 0 and start id 1 runs onStartCommand with
                // that intent, after which its receivers are registered.
                return Robolectric.buildService(LockScreenService.class, started).create().startCommand(0, 1);
            }
        }
        throw new AssertionError("WSwipeApplication did not start LockScreenService");
    }

    /** Signs a new user up and adds the ALPINE channel through the add-channel screen. */
    private void signUpWithChannel() {
        Activity signUp = signUp(newEmail(), "secret12");
        // Sign-up starts FeaturedPartnersActivity; the check also takes that intent off the queue.
        assertEquals(FeaturedPartnersActivity.class.getName(), shadowOf(signUp).getNextStartedActivity().getComponent().getClassName());
        AddPartnerActivity add = start(AddPartnerActivity.class);
        type(add, R.id.add_partner_text, "alpine");
        click(add, R.id.add_partner_button);
        // The channel add ends in an AlertDialog; its positive button closes it.
        waitFor("the channel added", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** ...then lets the app fetch its channels, a subject batch and an ad batch, and preload them. */
    private void signUpWithPhotos() {
        signUpWithChannel();
        PartnersManager.getInstance().getPartners();
        // Partners are fetched from the server and polled until stored locally.
        waitFor("the channels", () -> !PartnersManager.getInstance().getLocalPartners().isEmpty());
        SubjectsManager subjects = SubjectsManager.getInstance();
        subjects.getSubjectBatch();
        subjects.getAdBatch();
        // The data gives five preloaded subjects and two ads; both ads must have a local file
        // before any lock screen is built.
        await("photos and ads in their preloaded files", () -> subjects.getAllPreloadedSubjects().size() == 5
                && subjects.getAllAds().size() == 2 && subjects.getAllAds().get(0).getLocalPath() != null
                && subjects.getAllAds().get(1).getLocalPath() != null);
    }

    /** Turns the screen off and returns the activity it started, or null. */
    private Intent screenOff() {
        // Empties the queue so the intent returned below can only come from this broadcast.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Runs the receiver on the main looper; it returns null when the receiver started nothing.
        idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /** Screen off, then opens the lock screen it started and waits for its photo. */
    private ActivityController<LockScreenActivity> lockScreen() {
        Intent started = screenOff();
        assertNotNull("the screen-off started nothing", started);
        assertEquals(LockScreenActivity.class.getName(), started.getComponent().getClassName());
        // setup() runs create, start and resume on the intent the screen-off started.
        ActivityController<LockScreenActivity> lock = Robolectric.buildActivity(LockScreenActivity.class, started).setup();
        await("the photo on the lock screen", () -> LockScreenActivity.getLockScreenState() == ELockScreenState.EShown);
        return lock;
    }

    /** Drags the lock bar's handle from the middle to x and lets it go. */
    private static void drag(Activity lock, float x) {
        View bar = lock.findViewById(R.id.id_lock_bar);
        // Half the screen width; at 1080 pixels wide the press starts at x 540.
        float middle = lock.getResources().getDisplayMetrics().widthPixels / 2f;
        long t = SystemClock.uptimeMillis();
        // Down at the middle, move to x 50 ms later, up at x 100 ms later, all at y 10 inside the
        // bar.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, middle, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, 10, 0));
    }

    private static void unlockRight(ActivityController<LockScreenActivity> lock) {
        // The last pixel column, as far right as the drag can go.
        drag(lock.get(), lock.get().getResources().getDisplayMetrics().widthPixels - 1);
        await("the lock screen to close", () -> lock.get().isFinishing());
        // The rest of the lifecycle runs so a later lockScreen builds a new activity.
        lock.pause().stop().destroy();
    }

    private static boolean consumed(String subjectId) {
        return SubjectsManager.getInstance().getSubjectById(subjectId).getIsConsumed();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int iconRes(Activity activity) {
        // The resource id of the website link icon in the lock bar.
        return shadowOf(((ImageView) activity.findViewById(R.id.id_bar_lock_website_link)).getDrawable()).getCreatedFromResId();
    }

    /** The draw in getNextLockscreenPhoto picks an ad when it is at or under this share. */
    private static void setAdShare(double share) {
        try {
            // Writes the private field by reflection; tests set 0 to get photos and 1 to get an
            // ad, and a renamed field ends in an AssertionError.
            Field field = SubjectsManager.class.getDeclaredField("mAdsDistribution");
            field.setAccessible(true);
            field.setDouble(SubjectsManager.getInstance(), share);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private boolean registered(Class<?> receiver, String action) {
        // True when a receiver of that class is registered with a filter that has the action.
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (receiver.isInstance(w.getBroadcastReceiver()) && w.getIntentFilter().hasAction(action)) return true;
        }
        return false;
    }

    // ------------------------------------------------------------------ 1. the service

    @Test
    public void lockScreenServiceHoldsItsReceiversWhileItLives() {
        ServiceController<LockScreenService> service = lockScreenService();
        // While the service lives it holds screen-off, screen-on and user-present receivers;
        // destroy releases them.
        assertTrue(registered(ScreenOnOffBroadcastReceiver.class, Intent.ACTION_SCREEN_OFF));
        assertTrue(registered(ScreenOnOffBroadcastReceiver.class, Intent.ACTION_SCREEN_ON));
        assertTrue(registered(UnlockReceiver.class, Intent.ACTION_USER_PRESENT));
        service.destroy();
        assertFalse(registered(ScreenOnOffBroadcastReceiver.class, Intent.ACTION_SCREEN_OFF));
        assertFalse(registered(UnlockReceiver.class, Intent.ACTION_USER_PRESENT));
    }

    @Test
    public void removedTaskSchedulesARestartAndReleasesTheReceiversOnce() {
        ServiceController<LockScreenService> service = lockScreenService();
        // onTaskRemoved is called directly; it releases the receivers at once and schedules an
        // alarm.
        service.get().onTaskRemoved(new Intent());
        assertFalse(registered(ScreenOnOffBroadcastReceiver.class, Intent.ACTION_SCREEN_OFF));
        assertFalse(registered(UnlockReceiver.class, Intent.ACTION_USER_PRESENT));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The alarm's PendingIntent restarts LockScreenService.
        Intent restart = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(LockScreenService.class.getName(), restart.getComponent().getClassName());
        service.destroy(); // a second release would throw
    }

    // ------------------------------------------------------------------ 2. screen off

    @Test
    public void screenOffShowsTheNewestPhotoWithClockDateAlarmCreatorAndIcon() {
        // The lock screen shows the next-alarm text from system settings as written.
        Settings.System.putString(app.getContentResolver(), Settings.System.NEXT_ALARM_FORMATTED, "Mon 07:00");
        lockScreenService();
        signUpWithPhotos();
        // Share 0 so the lock screen shows a subject, not an ad.
        setAdShare(0);
        LockScreenActivity lock = lockScreen().get();

        assertNotNull(((ImageView) lock.findViewById(R.id.lock_screen_wall_paper_id)).getDrawable());
        assertEquals("Alpine Outdoor", text(lock, R.id.id_bar_creator_title));
        // A subject shows the star icon; ads get their own icon.
        assertEquals(R.drawable.icon_star_white_small, iconRes(lock));
        assertFalse(text(lock, R.id.id_lock_clock).isEmpty());
        // The date is formatted with the pattern "EEE, LLL dd".
        assertEquals(DateUtil.formatDateTime(System.currentTimeMillis(), "EEE, LLL dd"), text(lock, R.id.id_lock_calender));
        boolean twelveHours = !android.text.format.DateFormat.is24HourFormat(lock);
        // The AM/PM label is visible only when the device is not in 24-hour format.
        assertEquals(twelveHours, lock.findViewById(R.id.id_am_pm).getVisibility() == View.VISIBLE);
        assertEquals("Mon 07:00", text(lock, R.id.id_lock_alarm));
        assertEquals(View.VISIBLE, lock.findViewById(R.id.id_lock_alarm_icon).getVisibility());
    }

    @Test
    public void screenOffOpensNothingWithoutUserWithTheSwitchOffOrInsideTheTimeRange() throws InterruptedException {
        // The test changes the default zone; the finally block restores it for later tests.
        TimeZone zone = TimeZone.getDefault();
        try {
            lockScreenService();
            // No user has signed in yet, so the screen-off starts nothing.
            assertNull("no signed-in user", screenOff());
            signUpWithChannel();
            PartnersManager.getInstance().setGlobalActive(false);
            assertNull("the switch is off", screenOff());
            PartnersManager.getInstance().setGlobalActive(true);

            // Settings keeps the range as hour and minute on the epoch day (SettingsActivity's picker).
            SettingsManager settings = SettingsManager.getInstance();
            settings.setTimeRangeOn(true);
            // A range from two minutes ago to two minutes ahead contains now, so the lock screen
            // is not shown.
            settings.setTimeRangeFromMillis(timeOfDay(-2));
            settings.setTimeRangeToMillis(timeOfDay(2));
            assertNull("now is inside the range", screenOff());
            // From after To wraps past midnight: at 14:00, 13:58 to 13:57 covers all but one
            // minute, including now.
            settings.setTimeRangeToMillis(timeOfDay(-3));
            assertNull("now is inside a range that crosses midnight", screenOff());
            // The picker stores 00:00 in UTC as 0 ms, and 00:30 east of UTC below 0 ms.
            TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
            while (timeOfDay(0) == 0) Thread.sleep(1000); // 00:00 itself is outside: the bounds are exclusive
            // 0 ms is 00:00 on the epoch day in UTC, the value the picker stores for midnight.
            settings.setTimeRangeFromMillis(0);
            settings.setTimeRangeToMillis(timeOfDay(2));
            assertNull("now is inside a range from 00:00 UTC", screenOff());
            boolean berlinBeforeOne = Calendar.getInstance(TimeZone.getTimeZone("Europe/Berlin")).get(Calendar.HOUR_OF_DAY) == 0;
            // Berlin unless its current hour is 0, then Tokyo; both are east of UTC, and Tokyo's
            // hour is then 7 or 8, not 0.
            TimeZone.setDefault(TimeZone.getTimeZone(berlinBeforeOne ? "Asia/Tokyo" : "Europe/Berlin"));
            // In Berlin the offset at epoch 0 is 3,600,000 ms, so 00:30 is 1,800,000 - 3,600,000 =
            // -1,800,000 ms.
            settings.setTimeRangeFromMillis(30 * 60000 - TimeZone.getDefault().getOffset(0));
            settings.setTimeRangeToMillis(timeOfDay(2));
            assertNull("now is inside a range from 00:30 east of UTC", screenOff());
            // A range from two to three minutes ahead does not contain now, so this screen-off
            // starts the lock screen.
            settings.setTimeRangeFromMillis(timeOfDay(2));
            settings.setTimeRangeToMillis(timeOfDay(3));
            Intent started = screenOff();
            assertEquals(LockScreenActivity.class.getName(), started.getComponent().getClassName());
            // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a receiver's context.
            assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            // While the first lock screen is starting, a second screen-off starts nothing.
            assertNull("a second screen-off while it starts", screenOff());

            // A screen-on before the photo is shown cancels it: it closes without content.
            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
            idle();
            // The screen-on turns the static state to ECanceled before any activity was built.
            assertEquals(ELockScreenState.ECanceled, LockScreenActivity.getLockScreenState());
            // Built with create() only: a canceled lock screen finishes in onCreate and sets no
            // content, so the lock bar is absent.
            ActivityController<LockScreenActivity> cancelled = Robolectric.buildActivity(LockScreenActivity.class, started).create();
            assertTrue(cancelled.get().isFinishing());
            assertNull(cancelled.get().findViewById(R.id.id_lock_bar));
            cancelled.destroy();
            // Destroying it returns the state to EClosed.
            assertEquals(ELockScreenState.EClosed, LockScreenActivity.getLockScreenState());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** Now plus some minutes, as hour and minute on the epoch day. */
    private static long timeOfDay(int minutes) {
        // clear() zeroes every field, so the result sits on 1970-01-01 in the default zone.
        Calendar now = Calendar.getInstance(), c = Calendar.getInstance();
        c.clear();
        c.set(Calendar.HOUR_OF_DAY, now.get(Calendar.HOUR_OF_DAY));
        // The lenient Calendar carries a minute out of range: at 14:58, timeOfDay(3) sets minute
        // 61 and gives 15:01; at 00:00, timeOfDay(-2) gives 23:58 on the day before the epoch.
        c.set(Calendar.MINUTE, now.get(Calendar.MINUTE) + minutes);
        return c.getTimeInMillis();
    }

    @Test
    public void nextPhotoIsThePinnedOneThenAnAdWhenDrawnAndOfflineOnlyAPreloadedFile() {
        lockScreenService();
        signUpWithPhotos();
        setAdShare(0);
        SubjectsManager subjects = SubjectsManager.getInstance();

        // The pinned photo comes first, also once consumed.
        subjects.setPinnedSubjectId(OLDEST);
        unlockRight(lockScreen());
        assertTrue(consumed(OLDEST));
        unlockRight(lockScreen());
        assertFalse(consumed(NEWEST));
        subjects.setPinnedSubjectId(null);

        // Drawn, an ad comes before the photos, with its own title and icon, from its file.
        setAdShare(1);
        ActivityController<LockScreenActivity> ad = lockScreen();
        assertEquals("Advertisement", text(ad.get(), R.id.id_bar_creator_title));
        // The ad's icon replaces the grey globe once its file has loaded.
        await("the ad's icon", () -> iconRes(ad.get()) != R.drawable.icon_globe_grid_white_small);
        // A left drag on an ad opens the ad's own link.
        drag(ad.get(), 1);
        assertEquals("https://shop.example/summer", shadowOf(app).getNextStartedActivity().getDataString());
        ad.pause().stop().destroy();
        setAdShare(0);

        // Offline, a photo without its preloaded file is passed over.
        SubjectPhoto newest = subjects.getSubjectById(NEWEST);
        // NEWEST loses its local file; with no active network it cannot be shown, so SECOND is
        // consumed instead.
        newest.setLocalPath(null);
        newest.update();
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        unlockRight(lockScreen());
        assertFalse(consumed(NEWEST));
        assertTrue(consumed(SECOND));

        // No photo left to show: the lock screen closes at once, ads or not.
        for (SubjectPhoto photo : subjects.getAllSubjects()) subjects.markSubjectAsConsumed(photo);
        setAdShare(1);
        ActivityController<LockScreenActivity> empty = Robolectric.buildActivity(LockScreenActivity.class, screenOff()).create();
        assertTrue(empty.get().isFinishing());
        empty.destroy();
    }

    // ------------------------------------------------------------------ 3. unlock to the right

    @Test
    public void unlockRightConsumesThePhotoAndTheNextScreenOffShowsTheNext() {
        lockScreenService();
        signUpWithPhotos();
        setAdShare(0);
        ActivityController<LockScreenActivity> lock = lockScreen();
        // Let go five pixels right of the middle, short of the edge; after a second the screen is
        // still open and nothing is consumed.
        drag(lock.get(), lock.get().getResources().getDisplayMetrics().widthPixels / 2f + 5); // let go mid-way
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(lock.get().isFinishing());
        assertFalse(consumed(NEWEST));
        unlockRight(lock);
        assertTrue(consumed(NEWEST));
        // A full unlock consumes NEWEST and leaves the state EClosed; the next screen-off then
        // shows SECOND.
        assertEquals(ELockScreenState.EClosed, LockScreenActivity.getLockScreenState());
        unlockRight(lockScreen());
        assertTrue(consumed(SECOND));
    }

    @Test
    public void consumedAdIsLoggedAndSentWithTheNextAdBatch() {
        lockScreenService();
        signUpWithPhotos();
        setAdShare(1);
        // Share 1 makes the lock screen show the ad, and the unlock consumes it.
        unlockRight(lockScreen());
        CampaignPhoto summer = SubjectsManager.getInstance().getAdById("AD-SUMMER-SALE");
        // Exactly one of the ad's orders gets a consumed date, and one activity row is logged.
        int consumedOrders = 0;
        for (com.welvodex.livepics.persistence.models.CampaignOrder order : summer.getOrders()) {
            if (order.getConsumedDate() != null) consumedOrders++;
        }
        assertEquals(1, consumedOrders);
        assertEquals(1, DatabaseProvider.getInstance().getCampaignActivityDao().count());

        final List<AdBatchRequest> sent = new ArrayList<>();
        // Records AdBatchRequest posts; sent.get(0) is read with no wait, so getAdBatch posts the
        // request before it returns.
        Object spy = new Object() {
            @Subscribe public void onAdBatch(AdBatchRequest request) { sent.add(request); }
        };
        WSwipeApplication.getWebServiceBus().register(spy);
        SubjectsManager.getInstance().getAdBatch();
        WSwipeApplication.getWebServiceBus().unregister(spy);
        // The logged unlock travels in the request's activity data as ConsumedByLockscreen for
        // that ad.
        ActivityDataItem item = sent.get(0).getActivityData().Items.get(0);
        assertEquals(ActivityType.ConsumedByLockscreen, item.ActivityType);
        assertEquals("AD-SUMMER-SALE", item.Subject);
        // Once the server replies, the sent activity rows are deleted.
        await("the ad batch reply", () -> DatabaseProvider.getInstance().getCampaignActivityDao().count() == 0);
    }

    // ------------------------------------------------------------------ 4. unlock to the left

    @Test
    public void unlockLeftConsumesThePhotoAndOpensItsLink() {
        lockScreenService();
        signUpWithPhotos();
        setAdShare(0);
        ActivityController<LockScreenActivity> lock = lockScreen();
        // Empties the queue so the next intent is the one the left drag started.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        // x 1 is the left edge: the drag consumes the photo and opens its link.
        drag(lock.get(), 1);
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The link is the channel's page for that subject id.
        assertEquals("https://alpine-outdoor.example/p/" + NEWEST, link.getDataString());
        assertTrue(consumed(NEWEST));
        await("the lock screen to close", () -> lock.get().isFinishing());
    }

    @Test
    public void linkWaitsForTheUserToUnlockTheKeyguardAndOpensOnce() {
        lockScreenService();
        signUpWithPhotos();
        setAdShare(0);
        ActivityController<LockScreenActivity> lock = lockScreen();
        // The keyguard reports restricted input, so the link is held back instead of being opened.
        shadowOf((android.app.KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
        while (shadowOf(app).getNextStartedActivity() != null) { }
        drag(lock.get(), 1);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(consumed(NEWEST));

        // ACTION_USER_PRESENT opens the held link with FLAG_ACTIVITY_NEW_TASK.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle();
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals("https://alpine-outdoor.example/p/" + NEWEST, link.getDataString());
        assertTrue((link.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // A second user-present opens nothing: the held link was used once.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // ------------------------------------------------------------------ 5. rotation and display

    @Test
    public void turningThePhoneTurnsThePhotoAndTheIconsWhenRotationIsAllowed() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The accelerometer is added before the lock screen starts, so the activity can register a
        // listener on it.
        shadowOf(sensors).addSensor(accelerometer);
        lockScreenService();
        signUpWithPhotos();
        setAdShare(0);
        SettingsManager.getInstance().setRotationAllowed(true);
        LockScreenActivity lock = lockScreen().get();
        // With rotation allowed the lock screen registers one sensor listener.
        assertEquals(1, shadowOf(sensors).getListeners().size());

        // Gravity along y (upright), then along x (on its side); the clock moves 100 ms after each
        // event so the change is handled.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 9.8f, 0}).build());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{9.8f, 0, 0}).build());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Animation photo = lock.findViewById(R.id.lock_screen_wall_paper_id).getAnimation();
        // The photo's animation is a set whose first animation is a rotation.
        assertTrue(photo instanceof AnimationSet);
        assertTrue(((AnimationSet) photo).getAnimations().get(0) instanceof RotateAnimation);
        // The three lock bar icons each get a RotateAnimation.
        for (int icon : new int[]{R.id.id_bar_lock_website_link, R.id.id_bar_lock_handle_lock_screen, R.id.id_bar_lock_unlock}) {
            assertTrue(lock.findViewById(icon).getAnimation() instanceof RotateAnimation);
        }
    }

    @Test
    public void withoutRotationNoSensorIsHeardAndTheFitDisplayTypeHalvesThePhoto() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        lockScreenService();
        signUpWithPhotos();
        setAdShare(0);
        ActivityController<LockScreenActivity> fill = lockScreen();
        // Rotation is not allowed here, so no listener is registered.
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        // The default display type leaves the photo at scale 1.
        assertEquals(1f, fill.get().findViewById(R.id.lock_screen_wall_paper_id).getScaleX(), 0f);
        unlockRight(fill);

        // Display type 1 scales the photo to 0.5 on both axes.
        SettingsManager.getInstance().setLockScreenDisplayType(1);
        View photo = lockScreen().get().findViewById(R.id.lock_screen_wall_paper_id);
        assertEquals(0.5f, photo.getScaleX(), 0f);
        assertEquals(0.5f, photo.getScaleY(), 0f);
    }
}
