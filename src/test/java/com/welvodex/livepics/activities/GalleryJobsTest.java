/*
 * Runs the gallery's jobs end to end: each test signs up a new user, adds channels on the
 * featured-channels screen and walks through partners, gallery, full-screen and filter views,
 * checking rows, dialogs and what SubjectsManager and the database hold. Screens are shown with
 * show and left with open, which share sShown so a screen can later be paused or resumed through
 * controller. Lists are read with rows after a fresh measure and layout, and private fields of the
 * gallery and SwipeRefreshLayout are reached by reflection. After each test forgetShown waits for
 * preloads to finish and gives back the mobile network, so nothing carries into the next test. The
 * public static helpers can also be called from other test classes.
 */
package com.welvodex.livepics.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.welvodex.livepics.AppTestCase;
import com.welvodex.livepics.R;
import com.welvodex.livepics.application.WSwipeApplication;
import com.welvodex.livepics.lockscreen.interfaces.ILockscreenPhoto;
import com.welvodex.livepics.lockscreen.processors.CampaignActivityProcessor;
import com.welvodex.livepics.networking.models.requests.AdBatchRequest;
import com.welvodex.livepics.networking.models.requests.utils.ActivityDataItem;
import com.welvodex.livepics.networking.models.requests.utils.ActivityType;
import com.welvodex.livepics.networking.models.responses.AdBatchResponse;
import com.welvodex.livepics.networking.models.responses.AddPartnerResponse;
import com.welvodex.livepics.networking.models.responses.utils.KeyValuePair;
import com.welvodex.livepics.persistence.DatabaseProvider;
import com.welvodex.livepics.persistence.models.CampaignActivity;
import com.welvodex.livepics.persistence.models.CampaignOrder;
import com.welvodex.livepics.persistence.models.CampaignPhoto;
import com.welvodex.livepics.persistence.models.SubjectPhoto;
import com.welvodex.livepics.tools.bus.webevents.AddPartnerBusEvent;
import com.welvodex.livepics.tools.subject.SubjectsManager;
import com.welvodex.livepics.tools.subject.preloading.PreloadingManager;
import com.welvodex.livepics.tools.subject.preloading.TargetRunnable;
import com.welvodex.livepics.tools.user.CurrentUser;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The gallery's jobs (issue 9), each run by a new user from sign-up through the app's screens. */
public class GalleryJobsTest extends AppTestCase {

    /**
     * Maps each screen shown through show to its controller; open removes the screen it leaves,
     * and forgetShown empties the map after every test.
     */
    private static final Map<Activity, ActivityController<?>> sShown = new HashMap<>();

    /**
     * Runs after every test, so the next one starts with no screens kept and with a connected
     * mobile network.
     */
    @After
    public void forgetScreens() {
        forgetShown();
    }

    /**
     * Forgets the screens shown and puts back the mobile network a test may have taken away. The
     * main looper is run first: ButterKnife ignores every click until a runnable its last click
     * posted there has run. Picasso is stopped, and the preloads it handed over are let finish, so
     * that no download of this test lands in the next one.
     */
    public static void forgetShown() {
        idle();
        WSwipeApplication.getAppInstance().getPicassoInstance().shutdown();
        waitFor("the preloaded files written", () -> {
            // A thread with a TargetRunnable frame on its stack is still handling a preload; the
            // wait ends only when no thread shows one.
            for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
                for (StackTraceElement frame : stack) {
                    if (frame.getClassName().equals(TargetRunnable.class.getName())) return false;
                }
            }
            return true;
        });
        sShown.clear();
        // A connected mobile network, undoing tests that set the active network to null.
        shadowOf(connectivity()).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Builds and shows a screen, keeping its controller so the screen can be left later. */
    public static <T extends Activity> T show(Class<T> activityClass, Intent intent) {
        // setup() creates, starts, resumes and shows the screen; a null intent gives it the
        // default one.
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        // Keyed by the activity object itself, which open and controller look up.
        sShown.put(controller.get(), controller);
        return controller.get();
    }

    public static ActivityController<?> controller(Activity shown) {
        // null for a screen not shown through show or open.
        return sShown.get(shown);
    }

    /**
     * Waits for `from` to start a screen other than a tutorial overlay, checks its class, leaves
     * `from` (paused and stopped, as the system does) and shows the new one.
     */
    public static <T extends Activity> T open(Activity from, Class<T> expected) {
        final Intent[] started = new Intent[1];
        waitFor("a screen started from " + from.getClass().getSimpleName(), () -> {
            // Takes started intents one by one until it finds one with a component that is not the
            // tutorials overlay; skipped intents are consumed.
            for (Intent i; started[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && !TutorialsOverlayActivity.class.getName().equals(i.getComponent().getClassName())) {
                    started[0] = i;
                }
            }
            return started[0] != null;
        });
        // Fails if the first non-tutorial screen started is of another class.
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        // Removing it means the left screen can no longer be reached through controller.
        ActivityController<?> left = sShown.remove(from);
        // A screen never shown through show has no controller here and is not paused.
        if (left != null) left.pause().stop();
        return show(expected, started[0]);
    }

    /** The rows a list shows now, laid out again first. */
    public static List<View> rows(Activity activity, int listId) {
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        // Measures and lays out again at the list's current size, so rows are bound for the
        // present scroll position before they are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        List<View> rows = new ArrayList<>();
        // Only the attached children, the rows on screen now; count() gives the adapter's full
        // number.
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    /** The row showing the name, scrolled into view. */
    static View row(Activity activity, int listId, int nameId, String name) {
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        // Scrolls one position at a time and checks the rows on screen after each step, since a
        // row off screen is not a child; the count is read again on each pass.
        for (int position = 0; position < count(activity, listId); position++) {
            list.scrollToPosition(position);
            for (View row : rows(activity, listId)) {
                // A row without the name view, such as a header or footer, is skipped.
                if (row.findViewById(nameId) != null && name.equals(text(row, nameId))) return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Clicks a view and lets the main looper run, so the screen's next click is taken too. */
    static void tap(View view) {
        // performClick returns true only if a click listener took the click.
        assertTrue(view.performClick());
        idle();
    }

    static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static int count(Activity activity, int listId) {
        // The adapter's item count, rows off screen included.
        return ((RecyclerView) activity.findViewById(listId)).getAdapter().getItemCount();
    }

    /** A new user signs up and adds the featured channels named; returns the partners list it reaches. */
    public static PartnersListActivity newUserWithChannels(String... channels) {
        // A null intent shows the sign-up screen as the launcher would, with no extras.
        SignUpActivity signUp = show(SignUpActivity.class, null);
        type(signUp, R.id.email_edit_text, newEmail());
        type(signUp, R.id.password_edit_text, "secret123");
        type(signUp, R.id.password_confirm_edit_text, "secret123");
        tap(signUp, R.id.sign_up_button);
        FeaturedPartnersActivity featured = open(signUp, FeaturedPartnersActivity.class);
        int list = R.id.fragment_featured_partners_list_id, name = R.id.list_item_featured_partners_name_id;
        // Waits for the featured list to be filled before looking up the channels.
        waitFor("the featured channels", () -> count(featured, list) > 0);
        for (String channel : channels) {
            // The row is looked up again for each channel, because scrolling may rebind rows to
            // other items.
            row(featured, list, name, channel).findViewById(R.id.list_item_featured_partners_add_image_id).performClick();
            waitFor(channel + " added", () -> !row(featured, list, name, channel)
                    .findViewById(R.id.list_item_featured_partners_add_image_id).isEnabled());
        }
        tap(featured, R.id.featured_partners_done_id);
        PartnersListActivity partners = open(featured, PartnersListActivity.class);
        // Facebook and Instagram rows, the channels, and the footer.
        waitFor("the channels listed", () -> count(partners, R.id.partners_list) == channels.length + 3);
        return partners;
    }

    /** As newUserWithChannels, then back to the gallery and its first feed. */
    public static GalleryActivity newUserGallery(String... channels) {
        PartnersListActivity partners = newUserWithChannels(channels);
        // Going back from the partners list starts the gallery.
        partners.onBackPressed();
        GalleryActivity gallery = open(partners, GalleryActivity.class);
        // Waits until the gallery's first feed has rows.
        waitFor("the feed", () -> count(gallery, R.id.gallery_list) > 0);
        return gallery;
    }

    static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** Opens the filter popup and returns its rows' texts, as the list draws them. */
    static List<String> filterRows(GalleryActivity gallery) {
        tap(gallery, R.id.filters_button);
        // The popup opened by the tap above is read through its private field.
        ListView list = popup(gallery).getListView();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with no view to reuse builds a fresh row, so the texts come as the adapter
            // makes them, counts included.
            texts.add(text(list.getAdapter().getView(i, null, list), R.id.filter_name));
        }
        return texts;
    }

    static void chooseFilter(GalleryActivity gallery, String rowText) {
        // The text must match a row exactly, count included; filterRows opens the popup again
        // first.
        int position = filterRows(gallery).indexOf(rowText);
        ListView list = popup(gallery).getListView();
        // performItemClick delivers the click to the popup list's item listener with that
        // position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    static ListPopupWindow popup(GalleryActivity gallery) {
        try {
            // Reads the gallery's private field by name; a failure to find or read it becomes an
            // AssertionError.
            java.lang.reflect.Field field = GalleryActivity.class.getDeclaredField("mFiltersWindow");
            field.setAccessible(true);
            return (ListPopupWindow) field.get(gallery);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Adds a channel on the server as the featured-channels screen does, while another screen shows. */
    static void addChannelElsewhere(String code) {
        final List<AddPartnerResponse> replies = new ArrayList<>();
        Object listener = new Object() {
            @Subscribe public void onAdded(AddPartnerResponse response) { replies.add(response); }
        };
        WSwipeApplication.getWebServiceBus().register(listener);
        // Posts the same AddPartnerBusEvent the featured screen would, with the current user's
        // token and the channel code.
        WSwipeApplication.getWebServiceBus().post(new AddPartnerBusEvent(CurrentUser.getInstance().getAuthToken(), code));
        // Waits for the reply, so the channel exists on the server before the caller refreshes.
        waitFor(code + " added", () -> !replies.isEmpty());
        WSwipeApplication.getWebServiceBus().unregister(listener);
        assertEquals("Success", replies.get(0).ResponseStatus.getErrorCode());
    }

    static SubjectPhoto subjectAt(int position) {
        // A position in SubjectsManager's full list; the tests take position 0 as the newest
        // photo.
        return SubjectsManager.getInstance().getAllSubjects().get(position);
    }

    static Bitmap bitmap(ImageView view) {
        // null until a BitmapDrawable is set, which assertPhotoShape waits out.
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    /** The bitmap Picasso put in the view keeps the photo's shape. */
    static void assertPhotoShape(String what, ImageView view, SubjectPhoto photo) {
        waitFor(what + " loaded", () -> bitmap(view) != null);
        Bitmap shown = bitmap(view);
        // Compares height over width with a tolerance of 0.02: a 1600x1200 photo gives 0.75, and a
        // 1080x810 bitmap gives 0.75 too, so it passes; the message holds the shown size.
        assertEquals(what + " " + shown.getWidth() + "x" + shown.getHeight(), (double) photo.getHeight() / photo.getWidth(),
                (double) shown.getHeight() / shown.getWidth(), 0.02);
        // The bitmap must not be wider than the screen in pixels.
        assertTrue(what + " is no wider than the screen", shown.getWidth() <= view.getResources().getDisplayMetrics().widthPixels);
    }

    /** What the layout does when the user lets go of a long enough pull. */
    static void pullToRefresh(SwipeRefreshLayout swipe) {
        try {
            // Calls the layout's private refresh listener directly, which is what the layout does
            // at the end of a long enough pull.
            java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Runs the main looper so what the listener posted has happened.
        idle();
    }

    /** Runs a view's running animation to its end, as the frames would. */
    static void finishAnimation(View view) {
        Animation animation = view.getAnimation();
        // A view with no running animation is left as it is.
        if (animation == null) return;
        Transformation t = new Transformation();
        long now = AnimationUtils.currentAnimationTimeMillis();
        // The first call starts the animation at the current time.
        animation.getTransformation(now, t);
        // The second call lies a second past its end, so the animation finishes and its end
        // listener runs, which is where the final visibility is set.
        animation.getTransformation(now + animation.getDuration() + 1000, t);
    }

    @Test
    public void feedShowsTheChannelsPhotosRefreshAsksAgainAndOfflineShowsTheNote() {
        GalleryActivity gallery = newUserGallery("City Lights", "Alpine Outdoor");
        // City Lights' checked feed has 2 photos, Alpine's two checked feeds 5; unchecked feeds bring none.
        assertEquals(7, count(gallery, R.id.gallery_list));
        View first = rows(gallery, R.id.gallery_list).get(0);
        assertEquals("Alpine Outdoor", text(first, R.id.partner_name));
        // Dates are shown relative to now.
        assertEquals("2 hours ago", text(first, R.id.date_added));
        assertEquals("First light on the ridge", text(first, R.id.footer_title));
        // The channel icon loads after the row, so it is waited for.
        waitFor("the channel's icon", () -> ((ImageView) first.findViewById(R.id.partner_icon)).getDrawable() != null);
        assertEquals(View.GONE, gallery.findViewById(R.id.gallery_empty_container).getVisibility());
        assertEquals(View.GONE, gallery.findViewById(R.id.progress_overlay).getVisibility());

        // A third channel added while the gallery is open; only the refresh brings its photos.
        addChannelElsewhere("SURFCO");
        tap(gallery, R.id.refresh_button);
        // Seven plus the new channel's photos make ten.
        waitFor("the new batch shown", () -> count(gallery, R.id.gallery_list) == 10);
        // The refresh must not leave a download marked as running.
        assertFalse(SubjectsManager.getInstance().isDownloadInProgress());

        // Offline, a swipe (which goes through the refresh button) shows the note and stops the spinner.
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) gallery.findViewById(R.id.swipe_refresh_container);
        // Refreshing set as a pull would leave it, so the check below shows the gallery stopped
        // it.
        swipe.setRefreshing(true);
        pullToRefresh(swipe);
        Dialog note = ShadowDialog.getLatestDialog();
        assertTrue(note.isShowing());
        // The note is the no-network message.
        assertEquals(gallery.getString(R.string.server_error_no_network), text(note.getWindow().getDecorView(), android.R.id.message));
        assertFalse(SubjectsManager.getInstance().isDownloadInProgress());
        assertFalse(swipe.isRefreshing());
        // The rows shown before stay.
        assertEquals(10, count(gallery, R.id.gallery_list));
    }

    @Test
    public void filtersCountNarrowTheFeedAndAChannelsFilterButtonOpensItsPhotos() {
        PartnersListActivity partners = newUserWithChannels("City Lights", "Alpine Outdoor");
        // A channel's filter button on the partners list opens the gallery filtered to that
        // channel.
        row(partners, R.id.partners_list, R.id.partner_name, "City Lights").findViewById(R.id.partner_filter_button).performClick();
        GalleryActivity gallery = open(partners, GalleryActivity.class);
        // Only City Lights' two photos are listed.
        waitFor("City Lights' photos", () -> count(gallery, R.id.gallery_list) == 2);
        for (View row : rows(gallery, R.id.gallery_list)) assertEquals("City Lights", text(row, R.id.partner_name));

        List<String> filters = filterRows(gallery);
        // The first five rows are fixed and in this order, each with its count; the channel rows
        // follow.
        assertEquals(Arrays.asList(gallery.getString(R.string.filter_show_all) + " (7)",
                gallery.getString(R.string.filter_consumed) + " (0)", gallery.getString(R.string.filter_favourites) + " (0)", "Facebook (0)", "Instagram (0)"), filters.subList(0, 5));
        // The two channel rows are compared as a set, so their order is not fixed.
        assertEquals(new HashSet<>(Arrays.asList("City Lights (2)", "Alpine Outdoor (5)")), new HashSet<>(filters.subList(5, 7)));
        assertEquals(7, filters.size());

        // No photo has been consumed yet, so the list is empty, the empty view explains why, and
        // the refresh button is hidden.
        chooseFilter(gallery, gallery.getString(R.string.filter_consumed) + " (0)");
        assertEquals(0, count(gallery, R.id.gallery_list));
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.gallery_empty_container).getVisibility());
        assertEquals(gallery.getString(R.string.gallery_nothing_consumed_detail), text(gallery.findViewById(R.id.gallery_root), R.id.gallery_empty_description));
        assertEquals(View.GONE, gallery.findViewById(R.id.refresh_button).getVisibility());

        // Choosing a channel shows its five photos and brings the refresh button back.
        chooseFilter(gallery, "Alpine Outdoor (5)");
        assertEquals(5, count(gallery, R.id.gallery_list));
        assertEquals(View.GONE, gallery.findViewById(R.id.gallery_empty_container).getVisibility());
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.refresh_button).getVisibility());
        chooseFilter(gallery, gallery.getString(R.string.filter_show_all) + " (7)");
        assertEquals(7, count(gallery, R.id.gallery_list));
    }

    /** The photo the lock screen would show next, leaving out the ads it may pick at random. */
    static Set<String> nextLockscreenPhotos() {
        Set<String> ids = new HashSet<>();
        // Twenty draws, with photo ids starting AD- dropped; when one photo is favoured or pinned,
        // every other draw should be that photo.
        for (int i = 0; i < 20; i++) {
            ILockscreenPhoto next = SubjectsManager.getInstance().getNextLockscreenPhoto(true);
            if (!next.getSubjectId().startsWith("AD-")) ids.add(next.getSubjectId());
        }
        return ids;
    }

    @Test
    public void heartAddsToFavouritesAndPinChoosesTheLockscreensNextPhotoUntilUnpinned() {
        GalleryActivity gallery = newUserGallery("City Lights", "Alpine Outdoor");
        String newest = subjectAt(0).getSubjectId(), second = subjectAt(1).getSubjectId();
        // Hearts the first row, the newest photo.
        rows(gallery, R.id.gallery_list).get(0).findViewById(R.id.favourite_button).performClick();
        waitFor("the favourite stored", () -> SubjectsManager.getInstance().getSubjectById(newest).getIsFavorite());
        // With one favourite, the lock screen only picks that photo.
        assertEquals(new HashSet<>(Arrays.asList(newest)), nextLockscreenPhotos());

        // Pins the second row; the pin applies at once, without waiting.
        rows(gallery, R.id.gallery_list).get(1).findViewById(R.id.pin_button).performClick();
        assertEquals(second, SubjectsManager.getInstance().getPinnedSubjectId());
        // A pin takes over from the favourite as the lock screen's choice.
        assertEquals(new HashSet<>(Arrays.asList(second)), nextLockscreenPhotos());
        // The count of 2 shows the pinned photo is counted among the favourites too.
        chooseFilter(gallery, gallery.getString(R.string.filter_favourites) + " (2)");
        // The pinned photo leads the favourites.
        assertEquals(2, count(gallery, R.id.gallery_list));
        // Rows here are in the favourites filter, where the pinned photo leads.
        assertEquals(subjectAt(1).getDescription(), text(rows(gallery, R.id.gallery_list).get(0), R.id.footer_title));
        assertEquals(subjectAt(0).getDescription(), text(rows(gallery, R.id.gallery_list).get(1), R.id.footer_title));

        // Tapping the pin again unpins it, and the heart again removes the favourite.
        rows(gallery, R.id.gallery_list).get(0).findViewById(R.id.pin_button).performClick();
        rows(gallery, R.id.gallery_list).get(1).findViewById(R.id.favourite_button).performClick();
        waitFor("the favourite removed", () -> !SubjectsManager.getInstance().getSubjectById(newest).getIsFavorite());
        // Both removals together leave no favourite at all.
        chooseFilter(gallery, gallery.getString(R.string.filter_favourites) + " (0)");
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.gallery_empty_container).getVisibility());
        // With no favourite and no pin left, every non-ad draw is the newest photo.
        assertEquals(new HashSet<>(Arrays.asList(newest)), nextLockscreenPhotos());

        // The app goes on working: the preloaded cache can still be cleaned (here with no room at all).
        waitFor("a photo preloaded", () -> !SubjectsManager.getInstance().getAllPreloadedSubjects().isEmpty());
        // A limit of 0 leaves room for no file, so every preloaded photo is dropped from the list.
        PreloadingManager.getInstance().setCacheSizeLimit(0);
        assertTrue(SubjectsManager.getInstance().getAllPreloadedSubjects().isEmpty());
    }

    @Test
    public void tappingAPhotoOpensItFullScreenWhereTapsSlideTheBarsAndTheFooterOpensItsLink() {
        GalleryActivity gallery = newUserGallery("Alpine Outdoor");
        SubjectPhoto photo = subjectAt(0);
        // Photos wider than the screen are asked of Picasso at the screen's width, in their own shape.
        View firstRow = rows(gallery, R.id.gallery_list).get(1);
        assertPhotoShape("the gallery's photo", (ImageView) firstRow.findViewById(R.id.gallery_image), subjectAt(1));

        // Tapping the first row's image opens it full screen.
        rows(gallery, R.id.gallery_list).get(0).findViewById(R.id.gallery_image).performClick();
        SubjectFullscreenActivity full = open(gallery, SubjectFullscreenActivity.class);
        // The screen is told which photo by id in the selectedSubjectId extra.
        assertEquals(photo.getSubjectId(), full.getIntent().getStringExtra("selectedSubjectId"));
        assertEquals("Alpine Outdoor", text(full.getWindow().getDecorView(), R.id.partner_name));
        assertEquals("First light on the ridge", text(full.getWindow().getDecorView(), R.id.subject_desc));
        assertEquals("2 hours ago", text(full.getWindow().getDecorView(), R.id.creation_date));
        assertPhotoShape("the full-screen photo", (ImageView) full.findViewById(R.id.fullscreen_subject_photo), photo);

        View header = full.findViewById(R.id.back_button), footer = full.findViewById(R.id.fullscreen_footer);
        // A tap on the photo slides the back button and the footer away.
        tap(full, R.id.fullscreen_subject_photo);
        // The bars change visibility when their animation ends, so both are run to the end first.
        finishAnimation(header);
        finishAnimation(footer);
        assertEquals(View.INVISIBLE, header.getVisibility());
        assertEquals(View.INVISIBLE, footer.getVisibility());
        // A second tap brings both back.
        tap(full, R.id.fullscreen_subject_photo);
        finishAnimation(header);
        finishAnimation(footer);
        assertEquals(View.VISIBLE, header.getVisibility());
        assertEquals(View.VISIBLE, footer.getVisibility());

        // Tapping the footer starts a VIEW intent for the photo's link.
        tap(full, R.id.fullscreen_footer);
        Intent link = shadowOf(full).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://alpine-outdoor.example/p/" + photo.getSubjectId(), link.getDataString());
    }

    /**
     * A tall screen, so several rows fit and scrolling stops partway down the list.
     */
    @Test
    @Config(qualifiers = "h1200dp") // a list taller than its rows, as on a phone
    public void leavingMarksTheShownPhotosSeenAndNewOnesWaitBehindTheNoteWhileScrolledDown() {
        GalleryActivity gallery = newUserGallery("City Lights", "Alpine Outdoor");
        RecyclerView list = (RecyclerView) gallery.findViewById(R.id.gallery_list);
        // Scrolled down 800 pixels; rows() below lays the list out at that offset.
        list.scrollBy(0, 800);
        rows(gallery, R.id.gallery_list);
        // Adapter position of the lowest attached row.
        int lastShown = list.getChildAdapterPosition(list.getChildAt(list.getChildCount() - 1));
        // Between 1 and 6 exclusive, so some of the seven photos were never on screen.
        assertTrue(lastShown > 1 && lastShown < 6);
        // Leaving the gallery is what marks the shown photos seen.
        controller(gallery).pause();
        List<SubjectPhoto> all = SubjectsManager.getInstance().getAllSubjects();
        waitFor("the first photo marked seen", () -> SubjectsManager.getInstance().getSubjectById(all.get(0).getSubjectId()).getIsSeen());
        // Starts at lastShown itself, so the row at the bottom edge must stay unseen too.
        for (int i = lastShown; i < all.size(); i++) {
            assertFalse(all.get(i).getSubjectId(), SubjectsManager.getInstance().getSubjectById(all.get(i).getSubjectId()).getIsSeen());
        }

        // Back in the gallery, still scrolled down, a batch brings another channel's photos.
        addChannelElsewhere("SURFCO");
        // Resuming fetches a batch that now includes the new channel's photos.
        controller(gallery).resume();
        View note = gallery.findViewById(R.id.gallery_new_images_overlay);
        waitFor("the new images note", () -> note.getVisibility() == View.VISIBLE);
        // The manager holds ten photos while the list, scrolled down, still shows seven.
        assertEquals(10, SubjectsManager.getInstance().getSubjectsCount());
        assertEquals(7, count(gallery, R.id.gallery_list));
        // Tapping the note shows the new photos, hides the note and scrolls the list back to the
        // top.
        tap(note);
        assertEquals(View.GONE, note.getVisibility());
        assertEquals(10, count(gallery, R.id.gallery_list));
        rows(gallery, R.id.gallery_list);
        assertEquals(0, list.computeVerticalScrollOffset());
    }

    @Test
    public void adConfigPairsWithoutAKeyOrValueCompareWithoutFailing() {
        // Two pairs with the same key and null values are equal.
        assertEquals(new KeyValuePair<String, String>("SourceAllocation", null), new KeyValuePair<String, String>("SourceAllocation", null));
        // A null value differs from a non-null one.
        assertNotEquals(new KeyValuePair<String, String>("SourceAllocation", null), new KeyValuePair<>("SourceAllocation", "{}"));
        // A null key differs from a non-null one.
        assertNotEquals(new KeyValuePair<String, String>(null, "{}"), new KeyValuePair<>("SourceAllocation", "{}"));
    }

    @Test
    public void adBatchStoresTheValidAdsSendsTheLoggedActivityAndDropsExpiredAds() throws Exception {
        GalleryActivity gallery = newUserGallery("City Lights");
        // The ad batch that follows the first feed stores two ads.
        waitFor("the ads stored", () -> SubjectsManager.getInstance().getAllAds().size() == 2);
        Set<String> ads = new HashSet<>();
        for (CampaignPhoto ad : SubjectsManager.getInstance().getAllAds()) ads.add(ad.getSubjectId());
        assertEquals(new HashSet<>(Arrays.asList("AD-SUMMER-SALE", "AD-NEW-SEASON")), ads);
        assertEquals("https://shop.example/summer", SubjectsManager.getInstance().getAdById("AD-SUMMER-SALE").getSource());
        // Four campaign orders came with those ads.
        assertEquals(4, DatabaseProvider.getInstance().getCampaignOrderDao().count());
        // SourceAllocation's Welvodex share, 20 %.
        assertEquals(0.2f, PreferenceManager.getDefaultSharedPreferences(gallery).getFloat("AdsDistributionKey", 0), 0.001);

        // The lock screen logs an activity; an ad left from an earlier batch has expired since.
        CampaignActivity logged = new CampaignActivity(CampaignActivityProcessor.getInstance().getNextValidCampaignActivityId(gallery),
                "AD-SUMMER-SALE", System.currentTimeMillis(), ActivityType.ConsumedByLockscreen.getValue(), true);
        // Stored as if the lock screen had logged it, so the next batch has to send it.
        DatabaseProvider.getInstance().getCampaignActivityDao().insertOrReplaceInTx(logged);
        File oldImage = new File(gallery.getCacheDir(), "AD-OLD.jpg");
        // An image file on disk for the old ad, to check it is deleted with the ad.
        assertTrue(oldImage.createNewFile());
        DatabaseProvider.getInstance().getCampaignPhotoDao().insert(new CampaignPhoto("AD-OLD", "Expired campaign", "Last winter",
                "Image", "https://shop.example/old", "http://127.0.0.1/old.png", null, oldImage.getPath()));
        long hour = 3600000L, now = System.currentTimeMillis();
        // An order for AD-OLD whose dates all lie in the past, the latest a day ago.
        DatabaseProvider.getInstance().getCampaignOrderDao().insert(new CampaignOrder(null, 5, "AD-OLD",
                new Date(now - 96 * hour), new Date(now - 24 * hour), new Date(now - 30 * hour)));

        final List<AdBatchRequest> sent = new ArrayList<>();
        final List<AdBatchResponse> replies = new ArrayList<>();
        // Records both the batch requests sent and the answers received.
        Object listener = new Object() {
            @Subscribe public void onAsked(AdBatchRequest request) { sent.add(request); }
            @Subscribe public void onAds(AdBatchResponse response) { replies.add(response); }
        };
        WSwipeApplication.getWebServiceBus().register(listener);
        // With a token the server no longer knows, the batch fails: the activity stays to be sent later.
        String token = CurrentUser.getInstance().getAuthToken();
        // A token the server does not know.
        CurrentUser.getInstance().setAuthToken("at-unknown");
        // Pausing and resuming the gallery sends an ad batch.
        controller(gallery).pause().resume();
        waitFor("the failed ad batch", () -> replies.size() == 1);
        // The failed batch keeps the logged activity and the old ad.
        assertEquals(1, DatabaseProvider.getInstance().getCampaignActivityDao().count());
        assertNotNull(SubjectsManager.getInstance().getAdById("AD-OLD"));

        CurrentUser.getInstance().setAuthToken(token);
        // With the real token back, a second batch is sent.
        controller(gallery).pause().resume();
        waitFor("the ad batch", () -> replies.size() == 2);
        WSwipeApplication.getWebServiceBus().unregister(listener);
        ActivityDataItem item = sent.get(1).getActivityData().Items.get(0);
        // The second request carries exactly the activity logged above.
        assertEquals(1, sent.get(1).getActivityData().Items.size());
        // The item's sequence is the id the activity was given.
        assertEquals(logged.getId(), item.Sequence);
        assertEquals("AD-SUMMER-SALE", item.Subject);
        assertEquals(ActivityType.ConsumedByLockscreen, item.ActivityType);
        assertEquals("Success", replies.get(1).ResponseStatus.getErrorCode());
        // The activity is removed once sent successfully.
        assertEquals(0, DatabaseProvider.getInstance().getCampaignActivityDao().count());
        waitFor("the expired ad removed", () -> SubjectsManager.getInstance().getAdById("AD-OLD") == null);
        // Removing the expired ad also deletes its image file.
        assertFalse(oldImage.exists());
        // Only the two valid ads remain, and none is stored under AD-LATER.
        assertEquals(2, SubjectsManager.getInstance().getAllAds().size());
        assertNull(SubjectsManager.getInstance().getAdById("AD-LATER"));
    }
}
