/*
 * Drives the settings, profile, gallery options popup and tutorial overlays under Robolectric the
 * way a newly signed-up user would, then checks the views, dialogs, started intents and scheduled
 * alarms that result. Several tests create their own user through sign-up and sign-in, then reach
 * screens through the gallery's options popup or start them directly. Robolectric's queues of
 * started activities, started services and scheduled alarms carry over from step to step, so
 * helpers drain them in order and each assertion reads what the step before it left. Private
 * fields of singletons and activities are read or cleared through reflection to check stored
 * values and to act out a process restart.
 */
package com.welvodex.livepics.activities;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welvodex.livepics.AppTestCase;
import com.welvodex.livepics.R;
import com.welvodex.livepics.application.WSwipeApplication;
import com.welvodex.livepics.dialogs.EmailDialogFragment;
import com.welvodex.livepics.fragments.FeedsTutorialOverlayFragment;
import com.welvodex.livepics.fragments.GalleryTutorialOverlayEndFragment;
import com.welvodex.livepics.fragments.GalleryTutorialOverlayStartFragment;
import com.welvodex.livepics.lockscreen.service.LockScreenService;
import com.welvodex.livepics.networking.models.responses.GetUserInfoResponse;
import com.welvodex.livepics.tools.services.BackgroundUpdatingService;
import com.welvodex.livepics.tools.settings.SettingsManager;
import com.welvodex.livepics.tools.subject.preloading.PreloadingManager;
import com.welvodex.livepics.tools.user.CurrentUser;
import com.welvodex.livepics.ui.adapters.options.OptionsAdapter;
import com.welvodex.livepics.utils.ShareUtils;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 11: Settings, Profile, the gallery's options menu and the tutorials, as a new user runs them. */
public class SettingsProfileJobsTest extends AppTestCase {

    /**
     * Sign-up and sign-in both use this one constant, so the sign-in always matches the account
     * just created.
     */
    private static final String PASSWORD = "secret123";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * getNextScheduledAlarm removes the head of the queue and peekNextScheduledAlarm leaves it in
     * place; the tests use both, so a consumed alarm is gone for any later check.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    /**
     * Holds the current test's address; it is a field because it is reassigned and then read
     * inside waitFor lambdas, which cannot capture a reassigned local.
     */
    private String email;

    // ---------------------------------------------------------------- job 1: Settings

    @Test
    public void settingsShowAndStoreEachChoice() throws Exception {
        // Reaching Settings through the popup leaves the gallery paused behind it.
        SettingsActivity settings = option(signedInGallery(), OptionsAdapter.SETTINGS, SettingsActivity.class);
        assertEquals("Fill screen", desc(settings, R.id.display_type_setting));
        assertEquals("Every 10 minutes", desc(settings, R.id.update_rate_setting));
        // The batch time frame row shows its value in setting_text_info rather than setting_desc,
        // so it is read through the two-id helper.
        assertEquals("48 hours", text(settings, R.id.batch_time_frame_setting, R.id.setting_text_info));
        assertEquals("100 MB", desc(settings, R.id.cache_limit_setting));
        assertEquals("Never", desc(settings, R.id.lockscreen_setting));

        // Row 1 of the display dialog is stored as the scale type name FIT_CENTER, and after the
        // restart the row reads "Fit".
        choose(settings, R.id.display_type_setting, 1);
        assertEquals("FIT_CENTER", SettingsManager.getInstance().getLockScreenDisplayTypeAsImageScaleType());
        // Row 3 of the cache dialog is "500 MB"; the preloading manager keeps the limit in bytes,
        // 500 × 1024 × 1024 = 524,288,000.
        choose(settings, R.id.cache_limit_setting, 3);
        assertEquals(500L * 1024 * 1024, ((Number) get(PreloadingManager.getInstance(), "mCacheSizeLimit")).longValue());

        // The time is captured before the choice so the trigger can be bounded on both sides, from
        // before + 30 min to now + 30 min, whatever time the dialog steps take.
        long before = System.currentTimeMillis();
        choose(settings, R.id.lockscreen_setting, 2);
        // Muting for a duration stops the lock screen service and schedules an alarm whose saved
        // intent starts it again.
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        ShadowAlarmManager.ScheduledAlarm restart = alarms.getNextScheduledAlarm();
        assertEquals(LockScreenService.class.getName(), shadowOf(restart.operation).getSavedIntent().getComponent().getClassName());
        // 30 × 60000 = 1,800,000 ms, the thirty minutes chosen in row 2.
        assertTrue(restart.triggerAtTime >= before + 30 * 60000L && restart.triggerAtTime <= System.currentTimeMillis() + 30 * 60000L);

        // Row 3 is "Every hour". The choice only asks for a BackgroundUpdatingService start, which
        // Robolectric records without running, so runRescheduling runs it by hand.
        choose(settings, R.id.update_rate_setting, 3);
        runRescheduling();
        // startCommand returns before the batch alarm exists, so the test polls for it.
        waitFor("the subject batch alarm", () -> alarms.peekNextScheduledAlarm() != null);
        ShadowAlarmManager.ScheduledAlarm batch = alarms.getNextScheduledAlarm();
        assertEquals(BackgroundUpdatingService.SUBJECT_BATCH_TASK, shadowOf(batch.operation).getSavedIntent()
                .getStringExtra(BackgroundUpdatingService.BACKGROUND_UPDATE_EVENT));
        // Here the window is 60 × 60000 = 3,600,000 ms, one hour from the choice.
        assertTrue(batch.triggerAtTime >= before + 60 * 60000L && batch.triggerAtTime <= System.currentTimeMillis() + 60 * 60000L);

        // Row 0 of the time frame dialog is the "No limit" shown after the restart.
        choose(settings, R.id.batch_time_frame_setting, 0);
        tap(settings, R.id.rotation_setting);
        tap(settings, R.id.wifi_only_setting);
        tap(settings, R.id.from_time_range_setting);                  // the range is off: no picker yet
        assertFalse(ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
        // Turning the time range on is what makes the from and to rows open a TimePickerDialog.
        tap(settings, R.id.time_range_setting);
        // The end, 15:45, is earlier than the start, 22:30; the test expects both to be stored and
        // shown unchanged.
        pickTime(settings, R.id.from_time_range_setting, 22, 30);
        pickTime(settings, R.id.to_time_range_setting, 15, 45);

        // After a restart of the process the screen shows every stored choice.
        dropSettingsManager();
        SettingsActivity again = start(SettingsActivity.class);
        assertEquals("Fit", desc(again, R.id.display_type_setting));
        assertEquals("Every hour", desc(again, R.id.update_rate_setting));
        assertEquals("No limit", text(again, R.id.batch_time_frame_setting, R.id.setting_text_info));
        assertEquals("500 MB", desc(again, R.id.cache_limit_setting));
        assertEquals("30 minutes", desc(again, R.id.lockscreen_setting));
        // All three checkbox rows tapped above must come back checked.
        assertTrue(checked(again, R.id.rotation_setting) && checked(again, R.id.wifi_only_setting) && checked(again, R.id.time_range_setting));
        assertEquals("22:30", desc(again, R.id.from_time_range_setting));
        assertEquals("15:45", desc(again, R.id.to_time_range_setting));
    }

    @Test
    public void neverMutedAndManualUpdatesTakeTheirOwnBranches() throws Exception {
        // Started directly, with no user signed in.
        SettingsActivity settings = start(SettingsActivity.class);
        choose(settings, R.id.lockscreen_setting, 0);                  // "Never": the lock screen comes back at once
        assertEquals("Never", desc(settings, R.id.lockscreen_setting));
        // For "Never" the restart alarm's trigger is already due, not in the future.
        assertTrue(alarms.getNextScheduledAlarm().triggerAtTime <= System.currentTimeMillis());

        choose(settings, R.id.update_rate_setting, 0);                 // "Manually": no batch is scheduled
        assertEquals("Manually", desc(settings, R.id.update_rate_setting));
        // Running the service's own handler looper until it is idle lets any pending scheduling
        // happen, so the empty queue below means no alarm at all rather than one set later.
        BackgroundUpdatingService service = runRescheduling();
        shadowOf(((android.os.Handler) get(service, "mHandler")).getLooper()).idle();
        // Peek, so the check does not itself remove an alarm.
        assertNull(alarms.peekNextScheduledAlarm());
    }

    // ---------------------------------------------------------------- job 2: Profile

    @Test
    public void profileShowsAndUpdatesTheAccount() throws Exception {
        ProfileActivity profile = option(signedInGallery(), OptionsAdapter.PROFILE, ProfileActivity.class);
        // The address appears only after the user info fetch answers.
        waitFor("the user info", () -> text(profile, R.id.profile_email_id).startsWith(email));
        // A new account is unverified, so the address carries the " (not verified)" suffix.
        assertEquals(email + " (not verified)", text(profile, R.id.profile_email_id));
        CheckBox newsletter = (CheckBox) profile.findViewById(R.id.profile_receive_updates_checkbox_id);
        CheckBox terms = (CheckBox) profile.findViewById(R.id.profile_terms_check_box_id);
        assertTrue(newsletter.isChecked());
        // Terms were accepted at sign-up; the box stays checked and cannot be changed.
        assertTrue(terms.isChecked() && !terms.isEnabled());

        newsletter.performClick();
        idle();
        // The progress overlay hides once the newsletter update has been answered.
        waitFor("the newsletter update", () -> profile.findViewById(R.id.progress_overlay).getVisibility() == View.GONE);
        // A new activity fetches again, so an unchecked box there shows the server kept the
        // change.
        ProfileActivity fresh = start(ProfileActivity.class);
        waitFor("a fresh fetch", () -> text(fresh, R.id.profile_email_id).startsWith(email));
        assertFalse(((CheckBox) fresh.findViewById(R.id.profile_receive_updates_checkbox_id)).isChecked());

        String newEmail = newEmail();
        enterEmail(fresh, newEmail);
        waitFor("the new e-mail", () -> text(fresh, R.id.profile_email_id).equals(newEmail + " (not verified)"));

        // An address the server rejects brings up its error dialog and leaves the shown address as
        // it was.
        enterEmail(fresh, "not-an-email");
        waitFor("the error dialog", () -> message(ShadowDialog.getLatestDialog()).equals(app.getString(R.string.server_error_not_valid_email_address)));
        assertEquals(newEmail + " (not verified)", text(fresh, R.id.profile_email_id));

        // Each anchor in the terms line opens the web screen at its own address.
        assertEquals("https://example.com/terms", openLink(fresh, R.string.profile_terms_anchor));
        assertEquals("https://example.com/imprint", openLink(fresh, R.string.profile_regulations_anchor));
    }

    @Test
    public void profileOfflineUndoesTheTapAndShowsTheNoNetworkDialog() {
        // Consumes the activity that sign-up started so it is not read later as one this test
        // expects.
        shadowOf(signUp(email = newEmail(), PASSWORD)).getNextStartedActivity();
        ProfileActivity profile = start(ProfileActivity.class);
        waitFor("the user info", () -> text(profile, R.id.profile_email_id).startsWith(email));
        // Offline before the tap, so the newsletter update cannot be sent.
        offline();
        CheckBox newsletter = (CheckBox) profile.findViewById(R.id.profile_receive_updates_checkbox_id);
        newsletter.performClick();
        idle();
        // The tap's change is rolled back, so the box shows the stored state again.
        assertTrue(newsletter.isChecked());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.server_error_no_network), message(dialog));
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // Offline, tapping the address shows a new no-network dialog instead of the e-mail dialog.
        tap(profile, R.id.profile_email_id);
        assertNull(profile.getSupportFragmentManager().findFragmentByTag(EmailDialogFragment.TAG));
        assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void newsletterBoxIsOfferedOnlyWithAnEmail() {
        shadowOf(signUp(email = newEmail(), PASSWORD)).getNextStartedActivity();
        ProfileActivity profile = start(ProfileActivity.class);
        waitFor("the user info", () -> text(profile, R.id.profile_email_id).startsWith(email));
        CheckBox newsletter = (CheckBox) profile.findViewById(R.id.profile_receive_updates_checkbox_id);
        // Gson reads this lenient JSON with single quotes and unquoted names; %s receives the
        // address.
        String info = "{ResponseStatus:{ErrorCode:'Success'},AcceptNewsletter:false,IsEmailVerified:false,IsTermsAccepted:true,Email:'%s'}";
        // Posts the response straight onto the bus, as if the server had answered; with an empty
        // address the newsletter box is disabled.
        WSwipeApplication.getWebServiceBus().post(new Gson().fromJson(String.format(info, ""), GetUserInfoResponse.class));
        // The check runs with no idle, so the activity has to handle the posted response during
        // post itself.
        assertFalse(newsletter.isEnabled());
        WSwipeApplication.getWebServiceBus().post(new Gson().fromJson(String.format(info, email), GetUserInfoResponse.class));
        assertTrue(newsletter.isEnabled());
    }

    // ---------------------------------------------------------------- job 3: the options menu

    @Test
    public void optionsMenuOpensEachTarget() throws Exception {
        GalleryActivity gallery = signedInGallery();
        InfoActivity info = option(gallery, OptionsAdapter.INFO, InfoActivity.class);
        // The info screen shows a line that starts with "Version ".
        assertTrue(text(info, R.id.info_version).startsWith("Version "));
        // Choosing a row closes the popup.
        assertFalse(popupOf(gallery).isShowing());
        // Resuming the gallery is needed before the popup is used again.
        back(info, gallery);

        String invite = chooserFrom(gallery, OptionsAdapter.INVITE).getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        // The failure message carries the actual invite text.
        assertTrue(invite, invite.startsWith(app.getString(R.string.share_text) + " https://play.google.com/store/apps/details?id="));

        Intent mail = chooserFrom(gallery, OptionsAdapter.FEEDBACK);
        assertEquals("feedback@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        String consumerId = CurrentUser.getInstance().getConsumerId();
        // A missing consumer id would leave the subject as the bare prefix.
        assertFalse(consumerId == null || consumerId.isEmpty());
        assertEquals("LivePics Feedback " + consumerId, mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // The active network is kept so it can be restored after the offline check.
        NetworkInfo network = offline();
        popup(gallery).performItemClick(OptionsAdapter.PROFILE);
        // Offline, the profile row starts nothing and shows the no-network dialog instead.
        assertNull(shadowOf(app).getNextStartedActivity());
        Dialog noNetwork = ShadowDialog.getLatestDialog();
        assertTrue(noNetwork.isShowing());
        assertEquals(app.getString(R.string.server_error_no_network), message(noNetwork));
        noNetwork.dismiss();
        // Back online, so the feeds list row can open its screen.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);

        PartnersListActivity partners = option(gallery, OptionsAdapter.FEEDS_LIST, PartnersListActivity.class);
        assertNotNull(partners.findViewById(R.id.partners_list));
    }

    @Test
    public void inviteGivesEachOtherSharingAppTheInviteText() {
        // The phone's mail app takes the invite as the chooser's own target; the others are offered beside it.
        share(new Intent(Intent.ACTION_SEND).setType("message/rfc822"), "com.android.email");
        // Three packages resolve for plain text. The mail package, already the chooser's own
        // target, is left out of the extra targets, and the other two keep their registration
        // order.
        share(new Intent(Intent.ACTION_SEND).setType("text/plain"), "com.android.email", "com.google.android.gm", "com.twitter.android");
        ShareUtils.invite();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        String body = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        Parcelable[] others = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        // Two extra targets: the mail package is not repeated.
        assertEquals(2, others.length);
        Intent gmail = (Intent) others[0], twitter = (Intent) others[1];
        assertEquals("com.google.android.gm", gmail.getComponent().getPackageName());
        // The first extra target is given the mail type, the invite subject and the same body as
        // the chooser's own target.
        assertEquals("message/rfc822", gmail.getType());
        assertEquals(app.getString(R.string.share_text_subject), gmail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(body, gmail.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("com.twitter.android", twitter.getComponent().getPackageName());
        assertEquals("text/plain", twitter.getType());
        assertEquals(body, twitter.getStringExtra(Intent.EXTRA_TEXT));
        // The plain-text target gets the body and no subject.
        assertNull(twitter.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    // ---------------------------------------------------------------- job 4: tutorials

    @Test
    public void tutorialsShowOnFirstVisitsOnly() throws Exception {
        // Sign-up opens the featured channels; the new user adds the first one and is done.
        Activity signUp = signUp(newEmail(), PASSWORD);
        // Each step opens the next screen, which the helper takes from the started-activity queue.
        FeaturedPartnersActivity featured = next(signUp, FeaturedPartnersActivity.class);
        RecyclerView list = (RecyclerView) featured.findViewById(R.id.fragment_featured_partners_list_id);
        waitFor("the featured channels", () -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.list_item_featured_partners_add_image_id).performClick();
        // The overlay hides once adding the channel has been answered.
        waitFor("the channel added", () -> featured.findViewById(R.id.progress_overlay).getVisibility() == View.GONE);
        tap(featured, R.id.featured_partners_done_id);
        PartnersListActivity partners = next(featured, PartnersListActivity.class);
        // The featured screen goes to the background behind the partners list.
        pause(featured);

        // The partners list starts the feeds tutorial on its first visit.
        TutorialsOverlayActivity feedsTutorial = next(partners, TutorialsOverlayActivity.class);
        assertTrue(fragment(feedsTutorial) instanceof FeedsTutorialOverlayFragment);
        // The feeds tutorial has one page, so its next button is invisible.
        assertEquals(View.INVISIBLE, feedsTutorial.findViewById(R.id.next_button).getVisibility());
        tap(feedsTutorial, R.id.done_button);
        assertTrue(feedsTutorial.isFinishing());

        tap(partners, R.id.done_button);
        GalleryActivity gallery = next(partners, GalleryActivity.class);
        pause(partners);
        TutorialsOverlayActivity galleryTutorial = next(gallery, TutorialsOverlayActivity.class);
        assertTrue(fragment(galleryTutorial) instanceof GalleryTutorialOverlayStartFragment);
        // Next moves the gallery tutorial from its start page to its end page, the last, where
        // next is hidden.
        tap(galleryTutorial, R.id.next_button);
        assertTrue(fragment(galleryTutorial) instanceof GalleryTutorialOverlayEndFragment);
        assertEquals(View.INVISIBLE, galleryTutorial.findViewById(R.id.next_button).getVisibility());
        tap(galleryTutorial, R.id.done_button);
        assertTrue(galleryTutorial.isFinishing());

        // Seen once and stored, neither shows again: not on the gallery's next batch, nor on the partners list.
        dropSettingsManager();
        // Back at the gallery, its next batch loads with the seen flags read from storage.
        back(galleryTutorial, gallery);
        waitFor("the gallery's next batch", () -> gallery.findViewById(R.id.progress_overlay).getVisibility() == View.GONE);
        PartnersListActivity again = option(gallery, OptionsAdapter.FEEDS_LIST, PartnersListActivity.class);
        waitFor("the partners list", () -> again.findViewById(R.id.progress_overlay).getVisibility() == View.GONE);
        // No tutorial overlay was started by the gallery or the partners list.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void galleryTutorialKeepsOnePageWhenTheScreenTurns() {
        // setup() takes the activity through create, start and resume; with no extras it opens on
        // the gallery tutorial's start page.
        ActivityController<TutorialsOverlayActivity> tutorial = Robolectric.buildActivity(TutorialsOverlayActivity.class).setup();
        tap(tutorial.get(), R.id.next_button);
        // recreate() rebuilds the activity as a configuration change does, restoring saved
        // fragments.
        tutorial.recreate();
        // One child means the restored page was not added a second time on top of itself.
        assertEquals(1, ((ViewGroup) tutorial.get().findViewById(R.id.activity_tutorial_linear_layout_id)).getChildCount());
        assertTrue(fragment(tutorial.get()) instanceof GalleryTutorialOverlayEndFragment);
        assertEquals(View.INVISIBLE, tutorial.get().findViewById(R.id.next_button).getVisibility());
    }

    // ---------------------------------------------------------------- helpers

    /** A new user signs up, then signs in on the "Sign in" screen, which opens the gallery. */
    private GalleryActivity signedInGallery() {
        // Stores the new address in the field so later waits and assertions can match it.
        Activity signUp = signUp(email = newEmail(), PASSWORD);
        // Drops the activity sign-up started; the sign-in screen is started directly instead.
        shadowOf(signUp).getNextStartedActivity();
        SignInActivity signIn = start(SignInActivity.class);
        type(signIn, R.id.email_edit_text, email);
        type(signIn, R.id.password_edit_text, PASSWORD);
        tap(signIn, R.id.log_in_button);
        GalleryActivity gallery = next(signIn, GalleryActivity.class);
        // The sign-in screen is paused behind the gallery, as on a device.
        pause(signIn);
        return gallery;
    }

    private static ListPopupWindow popupOf(GalleryActivity gallery) throws Exception {
        // The popup is a private field of the gallery, read by reflection.
        return (ListPopupWindow) get(gallery, "mOptionsWindow");
    }

    /** Opens the gallery's options popup. */
    private static ListPopupWindow popup(GalleryActivity gallery) throws Exception {
        tap(gallery, R.id.options_button);
        assertTrue(popupOf(gallery).isShowing());
        return popupOf(gallery);
    }

    /** Taps an options row and opens the screen it starts; the gallery goes to the background. */
    private static <T extends Activity> T option(GalleryActivity gallery, int row, Class<T> screen) throws Exception {
        // performItemClick takes the adapter position, so row is one of OptionsAdapter's position
        // constants.
        popup(gallery).performItemClick(row);
        T opened = next(gallery, screen);
        // The gallery is paused behind the opened screen, since Robolectric does not do this when
        // an activity is started.
        pause(gallery);
        return opened;
    }

    /** Taps an options row that opens a chooser; returns the intent offered in it. */
    private Intent chooserFrom(GalleryActivity gallery, int row) throws Exception {
        popup(gallery).performItemClick(row);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real target in EXTRA_INTENT.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** A screen that opened another one goes to the background, as on a device. */
    private static void pause(Activity activity) {
        // Instrumentation calls onPause directly; nothing else pauses the screen underneath in
        // these tests.
        new Instrumentation().callActivityOnPause(activity);
    }

    /** Leaves a screen and returns to the one below it. */
    private static void back(Activity top, Activity below) {
        // Finish and pause the top screen, then resume the one below and run queued work, the
        // order a device would follow.
        top.finish();
        pause(top);
        new Instrumentation().callActivityOnResume(below);
        idle();
    }

    /** Clicks a view, then runs the main looper so ButterKnife's click debouncing lets the next click through. */
    private static void tap(Activity activity, int id) {
        click(activity, id);
        idle();
    }


    /** Taps a settings row and the given row of the single-choice dialog it opens. */
    private static void choose(SettingsActivity settings, int setting, int row) {
        tap(settings, setting);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Passes the row as both position and id to the dialog's list click listener.
        dialog.getListView().performItemClick(dialog.getListView(), row, row);
        idle();
    }

    private static void pickTime(SettingsActivity settings, int row, int hour, int minute) {
        tap(settings, row);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Sets the picker's time, then confirms with the positive button so the choice is
        // delivered and stored.
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Runs the service start that the update-rate choice asked for. */
    private BackgroundUpdatingService runRescheduling() {
        Intent reschedule = null;
        // Drains every recorded service start and keeps the last one carrying the reschedule
        // event; other starts are thrown away.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (BackgroundUpdatingService.UPDATE_SUBJECT_BATCH_INTERVAL.equals(started.getStringExtra(BackgroundUpdatingService.BACKGROUND_UPDATE_EVENT))) {
                reschedule = started;
            }
        }
        assertNotNull(reschedule);
        ServiceController<BackgroundUpdatingService> service = Robolectric.buildService(BackgroundUpdatingService.class, reschedule);
        // startCommand(0, 1) passes no flags and start id 1.
        return service.create().startCommand(0, 1).get();
    }

    private static void enterEmail(ProfileActivity profile, String address) {
        tap(profile, R.id.profile_email_id);
        EmailDialogFragment dialog = (EmailDialogFragment) profile.getSupportFragmentManager().findFragmentByTag(EmailDialogFragment.TAG);
        // The e-mail fragment's dialog is the framework AlertDialog, not the support one used
        // elsewhere.
        android.app.AlertDialog shown = (android.app.AlertDialog) dialog.getDialog();
        ((TextView) shown.findViewById(R.id.email_id)).setText(address);
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Taps the link over the anchor text in the terms line; returns the URL the web screen loads. */
    private static String openLink(ProfileActivity profile, int anchor) {
        TextView line = (TextView) profile.findViewById(R.id.profile_terms_text_id);
        Spanned text = (Spanned) line.getText();
        // The position of the anchor text in the line; a span over its first character is the link
        // to follow.
        int at = text.toString().indexOf(profile.getString(anchor));
        for (ClickableSpan span : text.getSpans(at, at + 1, ClickableSpan.class)) {
            span.onClick(line);
        }
        WebviewActivity web = next(profile, WebviewActivity.class);
        // The URL comes from the shadow WebView's record of its last load.
        return shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    private void share(Intent intent, String... packages) {
        for (String name : packages) {
            // Each fake app gets a ResolveInfo whose activity name and label are built from its
            // package name, so the package manager returns it for intents like this one.
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = name;
            info.activityInfo.name = name + ".Share";
            info.nonLocalizedLabel = name;
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
        }
    }

    private NetworkInfo offline() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the app treats the device as offline; the old value is returned
        // so the caller can restore it.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        return network;
    }

    /** As in a new process: the next SettingsManager reads what was stored. */
    private static void dropSettingsManager() throws Exception {
        // Clearing the static singleton field makes the next getInstance build a new one; renaming
        // the field makes this throw NoSuchFieldException.
        Field instance = SettingsManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static Object fragment(FragmentActivity activity) {
        // The tutorial shows its current page as the fragment in this container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.activity_tutorial_linear_layout_id);
    }

    private static String message(Dialog dialog) {
        // Returns "" for a missing dialog or message view, so waitFor lambdas can call this before
        // the dialog exists without throwing.
        TextView message = dialog == null ? null : (TextView) dialog.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int row, int id) {
        // Looks up the row first, then the text view inside that row.
        return ((TextView) activity.findViewById(row).findViewById(id)).getText().toString();
    }

    private static String desc(Activity activity, int row) {
        return text(activity, row, R.id.setting_desc);
    }

    private static boolean checked(Activity activity, int row) {
        // Every checkbox row holds its box under the shared check_box id.
        return ((CheckBox) activity.findViewById(row).findViewById(R.id.check_box)).isChecked();
    }

    private static Object get(Object target, String name) throws Exception {
        // getDeclaredField looks only at the object's runtime class, so a field declared in a
        // superclass is not found.
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }
}
