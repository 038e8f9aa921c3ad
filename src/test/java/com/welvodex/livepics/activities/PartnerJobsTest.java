/*
 * Robolectric tests that walk a new user through the channel screens: sign-up, the paged featured
 * list, adding by code, the partners list with sorting and filters, a channel's feeds and its
 * settings, and deletion. Each screen is opened in its own controller from the intent the previous
 * screen started, and the previous screen is then paused and stopped, so screens come back later
 * with start() and resume(). Dialogs are followed through the mSeen field: dialog() waits for one
 * that differs from the last one, and press() clicks a button on that one. Bus listeners are
 * registered only around a single wait, to catch one event, and the server state is checked by
 * fetching the settings again.
 */
package com.welvodex.livepics.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.welvodex.livepics.AppTestCase;
import com.welvodex.livepics.R;
import com.welvodex.livepics.application.WSwipeApplication;
import com.welvodex.livepics.networking.models.requests.GetFeaturedPartnersRequest;
import com.welvodex.livepics.networking.models.responses.AllPartnersSettingsResponseWrapper;
import com.welvodex.livepics.networking.models.responses.GetFeaturedPartnersResponse;
import com.welvodex.livepics.networking.models.responses.utils.Provider;
import com.welvodex.livepics.persistence.DatabaseProvider;
import com.welvodex.livepics.persistence.models.PartnerCachedValue;
import com.welvodex.livepics.persistence.models.SubjectPhoto;
import com.welvodex.livepics.tools.bus.localevents.GetPartnersLocalEvent;
import com.welvodex.livepics.tools.bus.webevents.GetAllPartnersSettingsBusEvent;
import com.welvodex.livepics.tools.partner.PartnerSkinsManager;
import com.welvodex.livepics.tools.partner.PartnersManager;
import com.welvodex.livepics.tools.subject.SubjectsManager;
import com.welvodex.livepics.tools.user.CurrentUser;
import com.welvodex.livepics.ui.views.NoteView;

import com.google.gson.Gson;
import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PartnerJobsTest extends AppTestCase {

    /**
     * The dialog last returned by dialog(); press() acts on it, so press() is only valid after
     * dialog(). JUnit makes a new test instance for each test, so this starts as null and any
     * first dialog counts as new.
     */
    private Dialog mSeen;

    // ------------------------------------------------------------------ helpers


    private static <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start, postCreate and resume and makes it
        // visible, so the returned screen is in the foreground.
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** The screen is left for another one: paused and stopped, and destroyed when it finished. */
    private static void leave(ActivityController<?> screen) {
        // Only a finishing screen is destroyed; the others stay stopped with their state, so tests
        // can bring them back with start().resume().
        screen.pause().stop();
        if (screen.get().isFinishing()) screen.destroy();
    }

    /** A new user signs up on the "Sign up" screen, which opens the featured channels in a new task. */
    private static ActivityController<FeaturedPartnersActivity> featuredAfterSignUp() {
        ActivityController<SignUpActivity> signUp = open(SignUpActivity.class, null);
        type(signUp.get(), R.id.email_edit_text, newEmail());
        type(signUp.get(), R.id.password_edit_text, "secret1");
        type(signUp.get(), R.id.password_confirm_edit_text, "secret1");
        click(signUp.get(), R.id.sign_up_button);
        // The sign-up screen must hand over to the featured screen with the flag that marks the
        // sign-up flow, which changes what back does there.
        Intent intent = started(FeaturedPartnersActivity.class);
        assertTrue(intent.getBooleanExtra(FeaturedPartnersActivity.STARTED_FROM_SIGN_UP, false));
        // Finishing first makes leave() destroy the sign-up screen instead of keeping it stopped.
        signUp.get().finish();
        leave(signUp);
        ActivityController<FeaturedPartnersActivity> featured = open(FeaturedPartnersActivity.class, intent);
        RecyclerView list = (RecyclerView) featured.get().findViewById(R.id.fragment_featured_partners_list_id);
        // Fifteen rows make up the first page; the paging test expects eighteen once the second
        // page has loaded.
        waitFor("the first page", () -> list.getAdapter().getItemCount() == 15);
        return featured;
    }

    private static View row(Activity activity, int listId, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        // Off-screen positions have no bound view holder, so the list is scrolled there and the
        // looper run before the lookup; without it the holder would be null.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits for a dialog not seen before and returns its message. */
    private String dialog() {
        // All three checks are needed: a dialog that is still showing from an earlier step is the
        // same object as mSeen and is skipped, and a dismissed one is not showing.
        waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != mSeen
                && ShadowDialog.getLatestDialog().isShowing());
        mSeen = ShadowDialog.getLatestDialog();
        // android.R.id.message is the text view that an AlertDialog puts its message in.
        return ((TextView) mSeen.findViewById(android.R.id.message)).getText().toString();
    }

    private void press(int which) {
        ((AlertDialog) mSeen).getButton(which).performClick();
        idle();
    }

    /** Taps the add icon of a featured channel and closes the dialog that confirms it. */
    private void addFeatured(FeaturedPartnersActivity featured, int position, String name) {
        row(featured, R.id.fragment_featured_partners_list_id, position)
                .findViewById(R.id.list_item_featured_partners_add_image_id).performClick();
        // The confirmation text is the channel's shown name followed by " was added.", for example
        // "City Lights was added.".
        assertEquals(name + " was added.", dialog());
        press(DialogInterface.BUTTON_POSITIVE);
    }

    /** Waits for a screen of this class to be started and returns its intent; other screens started are dropped. */
    private static Intent started(Class<?> expected) {
        // A one-element array, because the lambda can only capture effectively final locals.
        final Intent[] intent = new Intent[1];
        waitFor(expected.getSimpleName(), () -> {
            Intent next;
            // Each poll drains the whole queue of started activities and keeps the last intent of
            // the expected class. Intents of other classes are dropped, so a later call cannot see
            // them.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent().getClassName().equals(expected.getName())) intent[0] = next;
            }
            return intent[0] != null;
        });
        return intent[0];
    }

    private static ActivityController<PartnersListActivity> openList(Intent intent, int channels) {
        // Unlike open(), this builds the controller directly but with the same setup() lifecycle.
        ActivityController<PartnersListActivity> list = Robolectric.buildActivity(PartnersListActivity.class, intent).setup();
        RecyclerView rows = (RecyclerView) list.get().findViewById(R.id.partners_list);
        // The list holds the Facebook and Instagram rows, one row per channel and one trailing
        // row, so two channels make five rows. The overlay must also be gone, so the rows are
        // final and not still loading.
        waitFor("the partners list", () -> rows.getAdapter().getItemCount() == channels + 3
                && list.get().findViewById(R.id.progress_overlay).getVisibility() == View.GONE);
        return list;
    }

    /** A new user signs up, adds the featured channels at these rows and opens the partners list with "done". */
    private ActivityController<PartnersListActivity> partnersList(Object... rowsAndNames) {
        ActivityController<FeaturedPartnersActivity> featured = featuredAfterSignUp();
        for (int i = 0; i < rowsAndNames.length; i += 2) addFeatured(featured.get(), (Integer) rowsAndNames[i], (String) rowsAndNames[i + 1]);
        click(featured.get(), R.id.featured_partners_done_id);
        Intent intent = started(PartnersListActivity.class);
        // The featured screen is left only after its intent for the list has been taken.
        leave(featured);
        return openList(intent, rowsAndNames.length / 2);
    }

    /** Brings the partners list back to the front and waits until it has shown the partners again. */
    private static void back(ActivityController<PartnersListActivity> list) {
        // The listener is registered before resuming, so the GetPartnersLocalEvent sent while the
        // screen comes back is not missed. It is unregistered afterwards, so later events do not
        // reach this list.
        final List<GetPartnersLocalEvent> shown = new ArrayList<>();
        Object listener = new Object() {
            @Subscribe public void on(GetPartnersLocalEvent event) { shown.add(event); }
        };
        WSwipeApplication.getToolsBus().register(listener);
        // The controller must have been paused and stopped before, as leave() does.
        list.start().resume();
        waitFor("the partners shown again", () -> !shown.isEmpty());
        WSwipeApplication.getToolsBus().unregister(listener);
    }

    /** Names of the channel rows the partners list shows, after the Facebook and Instagram rows. */
    private static List<String> names(PartnersListActivity list) {
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.partners_list);
        List<String> names = new ArrayList<>();
        // Starts at 2 to skip the Facebook and Instagram rows and stops before the last row, which
        // is not a channel.
        for (int i = 2; i < rows.getAdapter().getItemCount() - 1; i++) {
            names.add(((TextView) row(list, R.id.partners_list, i).findViewById(R.id.partner_name)).getText().toString());
        }
        return names;
    }

    /** Fetches the consumer's settings from the server through the app's request. */
    private static AllPartnersSettingsResponseWrapper fetchSettings() {
        final List<AllPartnersSettingsResponseWrapper> replies = new ArrayList<>();
        Object listener = new Object() {
            @Subscribe public void on(AllPartnersSettingsResponseWrapper reply) { replies.add(reply); }
        };
        // The listener is registered before the post, so a reply that comes quickly is still
        // caught; only the first reply is returned.
        WSwipeApplication.getWebServiceBus().register(listener);
        WSwipeApplication.getWebServiceBus().post(new GetAllPartnersSettingsBusEvent(CurrentUser.getInstance().getAuthToken(), -1));
        waitFor("the settings", () -> !replies.isEmpty());
        WSwipeApplication.getWebServiceBus().unregister(listener);
        return replies.get(0);
    }

    private static Provider provider(AllPartnersSettingsResponseWrapper settings, String id) {
        // Linear search by id; null when the server no longer lists the channel, which the
        // deletion test relies on.
        for (Provider p : settings.getProviders()) if (p.getId().equals(id)) return p;
        return null;
    }

    /** Fetches the photos of the user's feeds as the gallery does, and returns the channel's. */
    private static List<SubjectPhoto> loadSubjects(String partnerId) {
        // The batch fetch is asynchronous here, so the manager is polled until it holds at least
        // one photo of the channel; the returned list is therefore never empty.
        SubjectsManager.getInstance().getSubjectBatch();
        waitFor("the photos", () -> !SubjectsManager.getInstance().getSubjectsByPartnerId(partnerId).isEmpty());
        return SubjectsManager.getInstance().getSubjectsByPartnerId(partnerId);
    }

    private static int enabled(String partnerId, boolean enabled) {
        int n = 0;
        // Counts the stored photos of the channel whose enabled flag equals the argument, read
        // from the database and not from the manager.
        for (SubjectPhoto p : DatabaseProvider.getInstance().getSubjectPhotoDao().getSubjectsByPartnerId(partnerId)) {
            if (p.getIsEnabled() == enabled) n++;
        }
        return n;
    }

    /** Drags a row by its grip down by the given number of rows. */
    private static void drag(DynamicListView rows, int position, int down) {
        // position is a child index among the rows on screen, so it matches the adapter position
        // only while the list is scrolled to the top.
        View grip = rows.getChildAt(position).findViewById(R.id.grip_view);
        int[] at = new int[2], list = new int[2];
        grip.getLocationInWindow(at);
        rows.getLocationInWindow(list);
        // Touch events sent to the list use its own coordinates, so the grip's centre is taken as
        // the difference of the two window locations plus half its size.
        float x = at[0] - list[0] + grip.getWidth() / 2f, y = at[1] - list[1] + grip.getHeight() / 2f;
        float step = rows.getChildAt(position).getHeight();
        long t = android.os.SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        float dy = 0;
        // Moves until the drag passes half a row beyond the target. With rows 100 high and down =
        // 1 the goal is 150: dy goes 10, 35, 60, 85, 110, 135, 160, making seven moves, and the
        // last event is ACTION_UP at 160.
        for (int i = 1; dy < (down + 0.5f) * step; i++) {
            dy = i == 1 ? 10 : dy + step / 4;
            // Event times grow by 10 ms per move, and the looper runs after each move so the list
            // can swap rows while the finger is still down.
            rows.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10 * i, android.view.MotionEvent.ACTION_MOVE, x, y + dy, 0));
            idle();
        }
        rows.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 500, android.view.MotionEvent.ACTION_UP, x, y + dy, 0));
        idle();
    }

    // ------------------------------------------------------------------ jobs

    /** A phone, where the first page of fifteen overflows the screen and the list scrolls to the second. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void featuredChannelsPageAddAndLeave() {
        ActivityController<FeaturedPartnersActivity> controller = featuredAfterSignUp();
        FeaturedPartnersActivity featured = controller.get();
        RecyclerView list = (RecyclerView) featured.findViewById(R.id.fragment_featured_partners_list_id);
        // Opened from sign-up, back neither starts a screen nor finishes this one.
        featured.onBackPressed();
        assertNull(shadowOf(featured).peekNextStartedActivity());
        assertFalse(featured.isFinishing());

        // A large scroll reaches the end of the first page and asks for the next one; the three
        // extra rows come from the second page, with the last at index 17.
        list.scrollBy(0, 5000);
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 18);
        assertEquals("Hot Air Balloons", ((TextView) row(featured, R.id.fragment_featured_partners_list_id, 17)
                .findViewById(R.id.list_item_featured_partners_name_id)).getText().toString());
        list.scrollBy(0, 5000);
        // With all eighteen rows loaded, a scroll to the end asks for nothing, so the progress
        // overlay stays hidden.
        assertEquals("no page after the total", View.GONE, featured.findViewById(R.id.progress_overlay).getVisibility());

        addFeatured(featured, 0, "City Lights");
        assertFalse(row(featured, R.id.fragment_featured_partners_list_id, 0)
                .findViewById(R.id.list_item_featured_partners_add_image_id).isEnabled());
        // The channel added first is stored at position 0 of the order.
        assertEquals(0, (int) DatabaseProvider.getInstance().getPartnerOrderDao().load("CITYLIGHTS").getPosition());

        click(featured, R.id.featured_partners_use_code_id);
        started(AddPartnerActivity.class);
        // The use-code button starts a screen but leaves this one open; done starts the list and
        // finishes this one.
        click(featured, R.id.featured_partners_done_id);
        started(PartnersListActivity.class);
        assertTrue(featured.isFinishing());
    }

    /** A page that fails, or comes back without its list, lets the next scroll ask again, the failed page first. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aFailedOrEmptyFeaturedPageLetsTheNextScrollAskAgain() {
        FeaturedPartnersActivity featured = featuredAfterSignUp().get();
        RecyclerView list = (RecyclerView) featured.findViewById(R.id.fragment_featured_partners_list_id);
        final List<Integer> pages = new ArrayList<>();
        Object listener = new Object() {
            // The Page field is read from the request's JSON form, so each requested page number
            // is recorded in order.
            @Subscribe public void on(GetFeaturedPartnersRequest request) { pages.add(new Gson().toJsonTree(request).getAsJsonObject().get("Page").getAsInt()); }
        };
        WSwipeApplication.getWebServiceBus().register(listener);
        // The server's replies wait on the main looper; these two answers come first.
        for (String reply : new String[]{"{ResponseStatus:{ErrorCode:'Unknown'}}", "{ResponseStatus:{ErrorCode:'Success'},ChannelsCount:18}"}) {
            // Scrolling up a little first makes the large scroll move the list again even when it
            // already sits at the bottom.
            list.scrollBy(0, -100);
            list.scrollBy(0, 5000);
            // The fake reply is posted on the bus the app listens to, as if it came from the
            // server.
            WSwipeApplication.getWebServiceBus().post(new Gson().fromJson(reply, GetFeaturedPartnersResponse.class));
            // After a failure or an empty success the overlay must be hidden again, or no new
            // scroll could ask.
            assertEquals(reply, View.GONE, featured.findViewById(R.id.progress_overlay).getVisibility());
        }
        list.scrollBy(0, -100);
        list.scrollBy(0, 5000);
        WSwipeApplication.getWebServiceBus().unregister(listener);
        // Page 2 failed and was asked again; the second answer was a success without channels, so
        // the next scroll moved on to page 3.
        assertEquals(Arrays.asList(2, 2, 3), pages);
    }

    /**
     * The code's channel goes back to the featured screen and gets its place in the order there: a
     * featured channel added after it comes first, and back now leaves the sign-up flow.
     */
    @Test
    public void addChannelByCodeItsErrorsAndItsOrderPlace() {
        ActivityController<FeaturedPartnersActivity> featured = featuredAfterSignUp();
        click(featured.get(), R.id.featured_partners_use_code_id);
        Intent useCode = started(AddPartnerActivity.class);
        leave(featured);

        // The AddPartnerActivity intent is reused later to open the same screen again.
        ActivityController<AddPartnerActivity> add = open(AddPartnerActivity.class, useCode);
        type(add.get(), R.id.add_partner_text, "vipclub");
        click(add.get(), R.id.add_partner_button);
        assertEquals("VIP Club was added.", dialog());
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(add.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add.get()).getResultCode());
        Intent result = shadowOf(add.get()).getResultIntent();
        // The result carries the channel's id, the upper-case form of the code typed.
        assertEquals("VIPCLUB", result.getStringExtra(FeaturedPartnersActivity.PARTNER_ID_KEY));
        leave(add);

        add = open(AddPartnerActivity.class, useCode);
        // Both codes get the same message; each dialog() call waits for a fresh dialog, since the
        // previous one is never dismissed.
        for (String code : new String[]{"nosuchcode", "comingsoon"}) {
            type(add.get(), R.id.add_partner_text, code);
            click(add.get(), R.id.add_partner_button);
            assertEquals("There is no partner with this code.", dialog());
        }
        type(add.get(), R.id.add_partner_text, "vipclub");
        click(add.get(), R.id.add_partner_button);
        assertEquals("VIP Club has already been added.", dialog());
        // A duplicate code keeps the screen open; it is finished by hand only to destroy it in
        // leave().
        assertFalse(add.get().isFinishing());
        add.get().finish();
        leave(add);

        // The stopped featured screen gets the code screen's result as if returning from it, then
        // comes back to the front.
        shadowOf(featured.get()).receiveResult(useCode, Activity.RESULT_OK, result);
        featured.start().resume();
        addFeatured(featured.get(), 0, "City Lights");
        // Now back starts the partners list, unlike in the first test.
        featured.get().onBackPressed();
        Intent intent = started(PartnersListActivity.class);
        leave(featured);
        assertEquals(Arrays.asList("City Lights", "VIP Club"), names(openList(intent, 2).get()));
    }

    @Test
    public void partnersListSkinsFilterAndGlobalSwitch() {
        ActivityController<PartnersListActivity> controller = partnersList(0, "City Lights", 1, "Alpine Outdoor");
        PartnersListActivity list = controller.get();
        // The Facebook and Instagram rows always lead the list, ahead of the channels.
        assertEquals("Facebook", ((TextView) row(list, R.id.partners_list, 0).findViewById(R.id.partner_name)).getText().toString());
        assertEquals("Instagram", ((TextView) row(list, R.id.partners_list, 1).findViewById(R.id.partner_name)).getText().toString());
        // City Lights was added first, yet Alpine Outdoor is shown first.
        assertEquals(Arrays.asList("Alpine Outdoor", "City Lights"), names(list));
        // Skins arrive asynchronously after the list opens, so the stored row is polled for before
        // its colour is read.
        waitFor("the skins", () -> DatabaseProvider.getInstance().getPartnerSkinsDao().load("CITYLIGHTS") != null);
        assertEquals("#6A1B9A", DatabaseProvider.getInstance().getPartnerSkinsDao().load("CITYLIGHTS").getPrimary());

        // Row 3 is the second channel row, City Lights; its filter button opens the gallery with
        // the channel's name as the selected filter.
        row(list, R.id.partners_list, 3).findViewById(R.id.partner_filter_button).performClick();
        assertEquals("City Lights", started(GalleryActivity.class).getStringExtra(GalleryActivity.SELECTED_FILTER_ID));

        // The version is read before the switch so that a later, higher version shows that the
        // settings were sent.
        int version = PartnersManager.getInstance().getSettingsVersion();
        list.findViewById(R.id.active_toggle_button).performClick();
        assertFalse(PartnersManager.getInstance().getGlobalActive());
        // Leaving the list is what lets the changed settings go out; the wait below depends on
        // this order.
        leave(controller);
        waitFor("the settings sent", () -> PartnersManager.getInstance().getSettingsVersion() > version);
        AllPartnersSettingsResponseWrapper settings = fetchSettings();
        assertFalse(settings.getActive());
        // The server's copy must agree with the local switch and the local version number.
        assertEquals(PartnersManager.getInstance().getSettingsVersion(), (int) settings.getSettingsVersion());
    }

    @Test
    public void sortStoresTheOrderAndNewChannelsComeFirst() {
        ActivityController<PartnersListActivity> controller =
                partnersList(0, "City Lights", 1, "Alpine Outdoor", 2, "Surf Coast");
        PartnersListActivity list = controller.get();
        // Three channels added in featured rows 0, 1 and 2 appear newest first.
        assertEquals(Arrays.asList("Surf Coast", "Alpine Outdoor", "City Lights"), names(list));

        click(list, R.id.sort_button);
        Intent sortIntent = started(SortPartnersActivity.class);
        leave(controller);
        ActivityController<SortPartnersActivity> sort = open(SortPartnersActivity.class, sortIntent);
        DynamicListView rows = (DynamicListView) sort.get().findViewById(R.id.drag_sort_list);
        // Dragging Surf Coast, at the top, down one row puts Alpine Outdoor first.
        drag(rows, 0, 1);
        click(sort.get(), R.id.sort_partners_save_btn_id);
        leave(sort);
        // Saving is asynchronous, so the stored position of ALPINE is polled before the list comes
        // back.
        waitFor("the order stored", () -> DatabaseProvider.getInstance().getPartnerOrderDao().load("ALPINE").getPosition() == 0);
        back(controller);
        assertEquals(Arrays.asList("Alpine Outdoor", "Surf Coast", "City Lights"), names(list));

        // A channel added after sorting goes before all of them.
        click(list, R.id.add_partner_button);
        // The list's add button opens the featured screen again, this time outside the sign-up
        // flow.
        Intent addIntent = started(FeaturedPartnersActivity.class);
        leave(controller);
        ActivityController<FeaturedPartnersActivity> featured = open(FeaturedPartnersActivity.class, addIntent);
        waitFor("the first page", () -> ((RecyclerView) featured.get().findViewById(R.id.fragment_featured_partners_list_id))
                .getAdapter().getItemCount() == 15);
        addFeatured(featured.get(), 3, "Foodie Daily");
        featured.get().onBackPressed();
        leave(featured);
        back(controller);
        // The new channel comes before the sorted ones, which keep their relative order.
        assertEquals(Arrays.asList("Foodie Daily", "Alpine Outdoor", "Surf Coast", "City Lights"), names(list));
    }

    /** German, where the feed names of GetPartnerSettings differ from the stored ones. */
    @Test
    @Config(qualifiers = "de")
    public void channelFeedsShowServerNamesAndToggle() {
        ActivityController<PartnersListActivity> controller = partnersList(1, "Alpine Outdoor");
        PartnersListActivity list = controller.get();
        // Photos are loaded before the feeds screen opens, so toggling a feed has stored photos to
        // switch off.
        loadSubjects("ALPINE");

        // Row 2 is the first channel row, here Alpine Outdoor.
        row(list, R.id.partners_list, 2).performClick();
        Intent propsIntent = started(PartnerPropertiesActivity.class);
        assertEquals("ALPINE", propsIntent.getStringExtra(PartnersListActivity.SELECTED_PARTNER_ID));
        leave(controller);
        ActivityController<PartnerPropertiesActivity> props = open(PartnerPropertiesActivity.class, propsIntent);
        RecyclerView feeds = (RecyclerView) props.get().findViewById(R.id.partner_feeds_list);
        // The three feed rows come from the server settings, so their names are in German here.
        waitFor("the feeds", () -> feeds.getAdapter().getItemCount() == 3);
        View summits = row(props.get(), R.id.partner_feeds_list, 0);
        assertEquals("Gipfel", ((TextView) summits.findViewById(R.id.feed_name)).getText().toString());
        assertEquals("Gipfel und Grate, jeden Morgen", ((TextView) summits.findViewById(R.id.feed_desc)).getText().toString());

        // The feed's photo count is taken before the tap; the wait below expects exactly that many
        // disabled photos of the channel, so photos of the other feeds stay enabled.
        int summitPhotos = DatabaseProvider.getInstance().getSubjectPhotoDao().getSubjectsByPartnerIdAndFeedId("ALPINE", "alpine-summits").size();
        summits.performClick();
        PartnerCachedValue stored = PartnersManager.getInstance().getPartnerById("ALPINE").getCachedValueByNameId("alpine-summits");
        // The cached value of the feed is unchecked right after the tap, before the photos change.
        assertFalse(stored.getIsChecked());
        waitFor("the feed's photos off", () -> enabled("ALPINE", false) == summitPhotos);

        props.get().onBackPressed();
        leave(props);
        back(controller);
        // The list is resumed and left again, which lets the change reach the server.
        leave(controller);
        waitFor("the feed change on the server",
                () -> !provider(fetchSettings(), "ALPINE").getCheckedIds().contains("alpine-summits"));
        // Only the tapped feed changes; a feed that was not touched stays checked.
        assertTrue(provider(fetchSettings(), "ALPINE").getCheckedIds().contains("alpine-trails"));
    }

    @Test
    public void aNoteWithoutColoursTakesTheSkinsHintColours() {
        NoteView note = new NoteView(RuntimeEnvironment.getApplication());
        // No colours are given before applying, so the view falls back on the skins' hint colours.
        note.applyColors();
        assertEquals(PartnerSkinsManager.getInstance().getHintColour(), ((ColorDrawable) note.getBackground()).getColor());
        assertEquals(PartnerSkinsManager.getInstance().getHintTextColour(), ((TextView) note.findViewById(R.id.note_text)).getCurrentTextColor());
    }

    @Test
    public void channelSettingsSwitchOffAndDelete() {
        ActivityController<PartnersListActivity> controller = partnersList(0, "City Lights");
        PartnersListActivity list = controller.get();
        // The number of loaded photos is the target for the wait after switching the channel off.
        int photos = loadSubjects("CITYLIGHTS").size();

        row(list, R.id.partners_list, 2).performClick();
        Intent propsIntent = started(PartnerPropertiesActivity.class);
        leave(controller);
        ActivityController<PartnerPropertiesActivity> props = open(PartnerPropertiesActivity.class, propsIntent);
        click(props.get(), R.id.partner_settings_button);
        Intent settingsIntent = started(PartnerSettingsActivity.class);
        leave(props);
        ActivityController<PartnerSettingsActivity> settings = open(PartnerSettingsActivity.class, settingsIntent);
        settings.get().findViewById(R.id.active_disable_toggle_button).performClick();
        // Switching the channel off disables all of its stored photos, not just one feed's.
        waitFor("the photos off", () -> enabled("CITYLIGHTS", false) == photos);
        settings.get().onBackPressed();
        leave(settings);
        assertFalse(DatabaseProvider.getInstance().getPartnerDao().load("CITYLIGHTS").getActive());

        // Back on the channel's feeds: a feed of the inactive channel does not change on a tap.
        props.start().resume();
        RecyclerView feeds = (RecyclerView) props.get().findViewById(R.id.partner_feeds_list);
        // City Lights has two feeds; the overlay must be gone so the tap below reaches a row.
        waitFor("the feeds", () -> feeds.getAdapter().getItemCount() == 2
                && props.get().findViewById(R.id.progress_overlay).getVisibility() == View.GONE);
        row(props.get(), R.id.partner_feeds_list, 0).performClick();
        // Tapping a feed of an inactive channel leaves it checked.
        assertTrue(PartnersManager.getInstance().getPartnerById("CITYLIGHTS").getCachedValueByNameId("city-night").getIsChecked());
        click(props.get(), R.id.partner_settings_button);
        started(PartnerSettingsActivity.class);
        leave(props);

        settings = open(PartnerSettingsActivity.class, settingsIntent);
        // A settings screen opened again shows the channel as switched off.
        assertFalse(((CompoundButton) settings.get().findViewById(R.id.active_disable_toggle_button)).isChecked());
        click(settings.get(), R.id.delete_channel_button);
        assertEquals("Do you really want to delete City Lights?", dialog());
        press(DialogInterface.BUTTON_POSITIVE);
        // Each dialog() waits for a new dialog, so the confirmation and the result message are
        // read in turn.
        assertEquals("The channel was deleted.", dialog());
        assertNull(PartnersManager.getInstance().getPartnerById("CITYLIGHTS"));
        // Deleting removes the channel from the manager and drops its photos.
        assertTrue(SubjectsManager.getInstance().getSubjectsByPartnerId("CITYLIGHTS").isEmpty());
        press(DialogInterface.BUTTON_POSITIVE);
        Intent back = started(PartnersListActivity.class);
        // The list is reached with FLAG_ACTIVITY_CLEAR_TOP, which clears screens above an existing
        // list from the task.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        leave(settings);
        // With no channel left the list has only its three fixed rows, so no names are shown.
        assertTrue(names(openList(back, 0).get()).isEmpty());
        assertNull(provider(fetchSettings(), "CITYLIGHTS"));

        // A settings screen opened again for the deleted channel offers nothing to delete or save.
        settings = open(PartnerSettingsActivity.class, settingsIntent);
        click(settings.get(), R.id.delete_channel_button);
        // No new dialog appears: the latest one is still the last dialog seen.
        assertEquals(mSeen, ShadowDialog.getLatestDialog());
        settings.get().onBackPressed();
        assertTrue(settings.get().isFinishing());
    }
}
