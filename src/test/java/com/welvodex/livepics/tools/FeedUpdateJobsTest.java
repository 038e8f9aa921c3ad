/*
 * Drives BackgroundUpdatingService under Robolectric by starting it with an Intent whose extra
 * names one event, then polling until the shadow AlarmManager's next alarm is a different object,
 * which marks the event as handled. Results are read back from the scheduled alarms' saved
 * intents, from SubjectsManager's stored photos and from the cache size kept in default shared
 * preferences. Connectivity is faked by swapping the shadow ConnectivityManager's active network,
 * with or without a CONNECTIVITY_ACTION broadcast. One service controller serves every event of a
 * test and is destroyed after it.
 */
package com.welvodex.livepics.tools;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.welvodex.livepics.AppTestCase;
import com.welvodex.livepics.activities.GalleryJobsTest;
import com.welvodex.livepics.persistence.models.CampaignPhoto;
import com.welvodex.livepics.persistence.models.SubjectPhoto;
import com.welvodex.livepics.tools.services.BackgroundUpdatingService;
import com.welvodex.livepics.tools.settings.SettingsManager;
import com.welvodex.livepics.tools.subject.SubjectsManager;
import com.welvodex.livepics.tools.subject.preloading.PreloadingManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Background updates and preloading (issue 9), for a new user who added channels in the app. */
public class FeedUpdateJobsTest extends AppTestCase {

    /**
     * Null until the first hand call in a test; reused after that so every event of the test
     * reaches the same created service.
     */
    private ServiceController<BackgroundUpdatingService> mService;

    @After
    public void stopService() {
        if (mService != null) mService.destroy();
        GalleryJobsTest.forgetShown();
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    /** Hands the service one event, as its alarm or the settings screen does. */
    private void hand(String event) {
        // create runs only for the first event; each later event is one more start command with
        // flags 0 and start id 1.
        if (mService == null) mService = Robolectric.buildService(BackgroundUpdatingService.class).create();
        mService.withIntent(new Intent(RuntimeEnvironment.getApplication(), BackgroundUpdatingService.class)
                .putExtra(BackgroundUpdatingService.BACKGROUND_UPDATE_EVENT, event)).startCommand(0, 1);
    }

    /** Hands the service one event and waits until it is done. */
    private void run(String event) {
        // Kept so the wait can tell a newly set alarm from the old head by reference; with no
        // alarm before, any new alarm ends the wait.
        final ShadowAlarmManager.ScheduledAlarm before = alarms().peekNextScheduledAlarm();
        hand(event);
        // Each event ends by setting the next subject batch alarm.
        waitFor(event + " done", () -> alarms().peekNextScheduledAlarm() != null && alarms().peekNextScheduledAlarm() != before);
    }

    private static long minutesToNextBatch() {
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(BackgroundUpdatingService.SUBJECT_BATCH_TASK, fired.getStringExtra(BackgroundUpdatingService.BACKGROUND_UPDATE_EVENT));
        // Rounds the gap to whole minutes, e.g. a trigger 600,000 ms ahead gives 600,000 / 60,000
        // = 10, and a few seconds already passed still round to 10. It needs an alarm to be
        // scheduled.
        return Math.round((alarm.triggerAtTime - System.currentTimeMillis()) / 60000.0);
    }

    @Test
    public void subjectBatchAlarmFetchesTheFeedAtTheSettingsRateButNotOffWifiWhenWifiOnly() {
        GalleryJobsTest.newUserWithChannels("City Lights", "Alpine Outdoor");
        SettingsManager.getInstance().setWifiOnlyUpdate(true);
        // Off Wi-Fi with Wi-Fi only set, the batch stores nothing yet still schedules the next
        // one, 10 minutes away at the rate in effect.
        run(BackgroundUpdatingService.SUBJECT_BATCH_TASK);
        assertEquals(0, SubjectsManager.getInstance().getSubjectsCount());
        assertEquals(10, minutesToNextBatch());

        // No broadcast is sent here, so the next batch has to find the Wi-Fi network by reading
        // the active network itself.
        shadowOf(connectivity()).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        run(BackgroundUpdatingService.SUBJECT_BATCH_TASK);
        // The alarm can appear before storing finishes, so the count of 7 is awaited on its own.
        waitFor("the batch stored", () -> SubjectsManager.getInstance().getSubjectsCount() == 7);

        SettingsManager.getInstance().setSubjectBatchUpdateRate(60);
        run(BackgroundUpdatingService.UPDATE_SUBJECT_BATCH_INTERVAL);
        assertEquals(60, minutesToNextBatch());
    }

    /** The events of the alarms set. */
    private static List<String> scheduled() {
        List<String> events = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            events.add(shadowOf(alarm.operation).getSavedIntent().getStringExtra(BackgroundUpdatingService.BACKGROUND_UPDATE_EVENT));
        }
        return events;
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** The connection goes (null) or comes back, and the phone tells the receivers. */
    private static void connection(NetworkInfo network) {
        shadowOf(connectivity()).setActiveNetworkInfo(network);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Lets the queued broadcast be handled so the receivers' effect on the alarms is in place
        // before the caller asserts.
        idle();
    }

    @Test
    public void aJobWaitingForTheConnectionSetsTheAlarmsThatADisconnectStoppedWhenItReturns() {
        // A disconnect that either job's receiver hears stops both alarms.
        NetworkInfo online = connectivity().getActiveNetworkInfo();
        // With no active network the batch job cannot fetch; run still returns, because the job
        // sets its next alarm anyway.
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        run(BackgroundUpdatingService.SUBJECT_BATCH_TASK);
        connection(null);
        assertTrue(scheduled().isEmpty());
        // Reconnecting brings back the alarms the disconnect removed, including the
        // reauthentication one that the batch job did not itself set.
        connection(online);
        assertTrue(scheduled().contains(BackgroundUpdatingService.REAUTHENTICATION_TASK));

        shadowOf(connectivity()).setActiveNetworkInfo(null);
        // hand, not run: here the job shows it is waiting by registering a connectivity receiver
        // rather than by setting a new alarm.
        hand(BackgroundUpdatingService.REAUTHENTICATION_TASK);
        waitFor("the job waiting", () -> shadowOf(RuntimeEnvironment.getApplication())
                .hasReceiverForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
        connection(null);
        assertTrue(scheduled().isEmpty());
        connection(online);
        assertTrue(scheduled().contains(BackgroundUpdatingService.SUBJECT_BATCH_TASK));
    }

    @Test
    public void storedPhotosArePreloadedAndTheOldestGoWhenTheCacheIsFull() {
        GalleryJobsTest.newUserGallery("City Lights", "Alpine Outdoor");
        final File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "wswipe_preloaded_cache");
        // The gallery's ads are preloaded into the same folder and count too.
        waitFor("all photos and ads preloaded and counted", () -> {
            List<String> paths = new ArrayList<>();
            for (SubjectPhoto photo : SubjectsManager.getInstance().getAllSubjects()) paths.add(photo.getLocalPath());
            for (CampaignPhoto ad : SubjectsManager.getInstance().getAllAds()) paths.add(ad.getLocalPath());
            long total = 0;
            for (String path : paths) {
                // A photo or ad without a local path is not preloaded yet, so the wait goes on; 9
                // is the photo and ad count this gallery expects.
                if (path == null) return false;
                total += new File(path).length();
            }
            return paths.size() == 9 && total == cacheTotal();
        });
        for (SubjectPhoto photo : SubjectsManager.getInstance().getAllSubjects()) {
            assertEquals(new File(folder, photo.getSubjectId() + ".jpg").getPath(), photo.getLocalPath());
        }

        // The oldest photo is pinned, so when a new file takes the total just past the limit the
        // next oldest goes, and only that one.
        List<SubjectPhoto> oldestFirst = SubjectsManager.getInstance().getAllPreloadedSubjects();
        // The list is oldest first, so row 0 is the oldest preloaded photo, which is pinned next.
        assertEquals("ALPINE-alpine-trails-2", oldestFirst.get(0).getSubjectId());
        SubjectsManager.getInstance().setPinnedSubjectId("ALPINE-alpine-trails-2");
        String next = oldestFirst.get(1).getSubjectId();
        File nextFile = new File(oldestFirst.get(1).getLocalPath());
        // The setting is multiplied by 1024 twice into bytes, e.g. 100 gives 104,857,600; the long
        // factor keeps the product from overflowing int.
        long total = cacheTotal(), limit = SettingsManager.getInstance().getSubjectBatchCacheLimit() * 1024L * 1024L;
        long size = nextFile.length();
        // Adding limit - total + 1 puts the total exactly one byte over, e.g. total 3,000,000 and
        // limit 104,857,600 add 101,857,601; freeing any file of at least one byte brings it back
        // to the limit, so one eviction is enough.
        PreloadingManager.getInstance().increaseCurrentCacheSize(limit - total + 1);

        assertFalse(nextFile.exists());
        // Eviction both deletes the file and clears the photo's stored local path.
        assertNull(SubjectsManager.getInstance().getSubjectById(next).getLocalPath());
        assertEquals(limit + 1 - size, cacheTotal());
        // Six files are left; the pinned photo is listed again at the end.
        assertEquals(7, SubjectsManager.getInstance().getAllPreloadedSubjects().size());
        assertTrue(new File(SubjectsManager.getInstance().getSubjectById("ALPINE-alpine-trails-2").getLocalPath()).exists());
    }

    private static long cacheTotal() {
        // Gives -1 when the key was never written, which no sum of file sizes equals, so the wait
        // above cannot pass before the first count is stored.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getLong("PreloadedCacheSizeKey", -1);
    }
}
