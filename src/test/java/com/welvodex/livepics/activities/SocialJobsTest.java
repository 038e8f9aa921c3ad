/*
 * Robolectric tests that drive the partners list, the partner and item property screens and the
 * Instagram tag search through their views, then check row texts, icon resource ids, started
 * intents and stored state. Most tests begin with partnersList, which signs a new user up through
 * the real screens and keeps the list's controller in mList. Later helpers pause, resume or stop
 * that controller around the screens the list opens. started pulls launched intents off an
 * activity's queue, row forces RecyclerView layout until a position is bound, and Otto subscribers
 * on the app's buses observe requests and batch completions.
 */
package com.welvodex.livepics.activities;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.FacebookActivity;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;
import com.welvodex.livepics.AppTestCase;
import com.welvodex.livepics.R;
import com.welvodex.livepics.application.WSwipeApplication;
import com.welvodex.livepics.networking.models.requests.InitializeSocialProviderRequest;
import com.welvodex.livepics.networking.models.responses.GetInstagramTagsResponse;
import com.welvodex.livepics.persistence.models.PartnerItem;
import com.welvodex.livepics.persistence.models.SubjectPhoto;
import com.welvodex.livepics.tools.bus.localevents.SubjectBatchCompletedLocalEvent;
import com.welvodex.livepics.tools.partner.PartnersManager;
import com.welvodex.livepics.tools.social.instagram.InstagramLoginDialog;
import com.welvodex.livepics.tools.subject.SubjectsManager;
import com.welvodex.livepics.tools.user.CurrentUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8: connecting Facebook and Instagram, their items and values, and the Instagram tag search. */
public class SocialJobsTest extends AppTestCase {

    /**
     * Controller of the partners list built by partnersList; the helpers use it for lifecycle
     * steps (pause/resume around results, pause/stop when leaving, restart/resume to come back),
     * so it must be set before any helper that touches it.
     */
    private ActivityController<PartnersListActivity> mList;

    /** A new user signs up through the app's screens, adds the first featured channel and goes on to the partners list. */
    private PartnersListActivity partnersList() {
        // signUp returns the sign-up activity; started takes the FeaturedPartnersActivity intent
        // it launched, so the featured screen is built with the extras sign-up put in.
        FeaturedPartnersActivity featured = start(FeaturedPartnersActivity.class, started(signUp(newEmail(), "secret1"), FeaturedPartnersActivity.class));
        // Row 0's add image adds that channel; the add completes asynchronously and shows a
        // dialog, which is what the next wait looks for.
        row(featured, R.id.fragment_featured_partners_list_id, 0).findViewById(R.id.list_item_featured_partners_add_image_id).performClick();
        waitFor("the channel added", () -> ShadowDialog.getLatestDialog() != null);
        click(featured, R.id.featured_partners_done_id);
        // setup() runs create, start, post-create, resume and visible, and the controller is kept
        // in mList for the lifecycle helpers.
        mList = Robolectric.buildActivity(PartnersListActivity.class, started(featured, PartnersListActivity.class)).setup();
        PartnersListActivity list = mList.get();
        // The progress overlay going to GONE marks the end of the list's load; rows read before
        // that could still be empty.
        waitFor("the partners list", () -> list.findViewById(R.id.progress_overlay).getVisibility() == View.GONE);
        return list;
    }

    /** Pops the activities started from `from` until one of the class asked for. */
    private static Intent started(Activity from, Class<?> expected) {
        // A one-element array because the lambda may capture only effectively final locals; it
        // carries the match out of the poll.
        Intent[] found = new Intent[1];
        waitFor(expected.getSimpleName() + " started", () -> {
            // getNextStartedActivity removes each intent from the shadow's queue, so intents of
            // other classes are dropped for good; the loop stops at the first match or an empty
            // queue, and waitFor polls again.
            for (Intent i; found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent().getClassName().equals(expected.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Returns the item view at an adapter position, polling until a view holder exists for it.
     */
    private static View row(Activity activity, int listId, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        waitFor("row " + position, () -> {
            // View holders exist only after a layout pass, so each poll measures and lays the list
            // out at a fixed 1080 by 4000 pixels; rows added by a later adapter update are then
            // bound on the next poll.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        // Looked up again after the wait because the poll returns only a boolean.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static int icon(View parent, int id) {
        // The shadow records the drawable resource the ImageView's drawable was created from, so
        // tests compare against R.drawable ids rather than drawable objects.
        return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static int count(Activity activity, int listId) {
        // Reads the adapter's item count, so it needs no layout pass and counts rows that are not
        // bound.
        return ((RecyclerView) activity.findViewById(listId)).getAdapter().getItemCount();
    }

    /** Taps the Facebook row, answers the stand-in login screen with the button tagged so, and returns the result to the list. */
    private void facebookLogin(PartnersListActivity list, String button) {
        // Row 0 is the Facebook row; the first test checks its partner id "Facebook" in the
        // properties intent.
        row(list, R.id.partners_list, 0).performClick();
        Intent login = started(list, FacebookActivity.class);
        FacebookActivity facebook = start(FacebookActivity.class, login);
        // The login activity's buttons are found by their tag, one of FacebookActivity's TAG_
        // constants.
        facebook.getWindow().getDecorView().findViewWithTag(button).performClick();
        // Pause before and resume after receiveResult keep the platform's order, in which
        // onActivityResult arrives while the activity is paused.
        mList.pause();
        shadowOf(list).receiveResult(login, shadowOf(facebook).getResultCode(), shadowOf(facebook).getResultIntent());
        mList.resume();
    }

    /**
     * Logs in with the login button, then opens the PartnerPropertiesActivity the list starts on a
     * successful connection.
     */
    private PartnerPropertiesActivity connectFacebook(PartnersListActivity list) {
        facebookLogin(list, FacebookActivity.TAG_LOGIN_BUTTON);
        return leaveFor(list, PartnerPropertiesActivity.class);
    }

    /** Opens the screen the list started; the list goes to the back stack. */
    private <T extends Activity> T leaveFor(PartnersListActivity list, Class<T> screen) {
        Intent intent = started(list, screen);
        // Stops the list as when another screen covers it; tests come back with
        // mList.restart().resume().
        mList.pause().stop();
        return start(screen, intent);
    }

    /** Taps the Instagram row and sends the login dialog's WebView to the redirect URL with this query, as Instagram's page does. */
    private InstagramLoginDialog instagramRedirect(PartnersListActivity list, String query) {
        // Row 1 is the Instagram row.
        row(list, R.id.partners_list, 1).performClick();
        waitFor("the Instagram login dialog", () -> ShadowDialog.getLatestDialog() instanceof InstagramLoginDialog);
        InstagramLoginDialog dialog = (InstagramLoginDialog) ShadowDialog.getLatestDialog();
        WebView web = dialog.getLoginWebview();
        // The login page is loaded with the app's redirect URL, which is what the client watches
        // for in the next step.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("redirect_uri=" + list.getString(R.string.instagram_redirect_url)));
        // Calls the dialog's WebViewClient directly with the redirect URL plus the query, the URL
        // the login page would navigate to.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, list.getString(R.string.instagram_redirect_url) + query);
        return dialog;
    }

    private PartnerPropertiesActivity connectInstagram(PartnersListActivity list, String code) {
        // With a code in the redirect the dialog closes itself, so it is no longer showing.
        assertFalse(instagramRedirect(list, "?code=" + code).isShowing());
        return leaveFor(list, PartnerPropertiesActivity.class);
    }

    /** Leaves the partners list, which sends the changed settings, and waits for the server's new version. */
    private void leaveList() {
        // The version is read before stopping so the wait can see it change once the server
        // answers.
        int version = PartnersManager.getInstance().getSettingsVersion();
        mList.pause().stop();
        waitFor("the settings sent", () -> PartnersManager.getInstance().getSettingsVersion() != version);
    }

    /** Fetches a subject batch as the background service does and returns the partner's stored photos. */
    private static List<SubjectPhoto> photos(String partnerId) {
        // Filled by the subscriber below; a non-empty list means at least one batch finished.
        List<Object> done = new ArrayList<>();
        Object listener = new Object() {
            @Subscribe public void on(SubjectBatchCompletedLocalEvent event) { done.add(event); }
        };
        // Registered before the batch is requested so a completion posted during the call is not
        // missed.
        WSwipeApplication.getToolsBus().register(listener);
        SubjectsManager.getInstance().getSubjectBatch();
        waitFor("a subject batch", () -> !done.isEmpty());
        // Unregistered so later batches do not reach this listener.
        WSwipeApplication.getToolsBus().unregister(listener);
        // Photos are read from storage after the batch has stored them.
        return SubjectsManager.getInstance().getSubjectsByPartnerId(partnerId);
    }

    @Test
    public void facebookRowConnectsThroughTheLoginScreenAndACancelOrAFailureLeavesItAsItWas() {
        PartnersListActivity list = partnersList();
        String notConnected = list.getString(R.string.social_provider_not_connected);
        // Row 0's description is the not-connected text before any login.
        assertEquals(notConnected, text(row(list, R.id.partners_list, 0), R.id.partner_desc));

        // The cancel button ends the login without connecting; the row keeps the not-connected
        // text.
        facebookLogin(list, FacebookActivity.TAG_CANCEL_BUTTON);
        waitFor("the list after the cancel", () -> list.findViewById(R.id.progress_overlay).getVisibility() == View.GONE);
        assertEquals(notConnected, text(row(list, R.id.partners_list, 0), R.id.partner_desc));

        // A login that ends with no token fails, and the list says so.
        row(list, R.id.partners_list, 0).performClick();
        Intent failed = started(list, FacebookActivity.class);
        mList.pause();
        // An empty RESULT_OK intent carries no token, which the list reports with the no-network
        // error text in a dialog.
        shadowOf(list).receiveResult(failed, Activity.RESULT_OK, new Intent());
        mList.resume();
        // The dialog's message is read from android.R.id.message in its window's views.
        assertEquals(list.getString(R.string.server_error_no_network), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
        assertEquals(notConnected, text(row(list, R.id.partners_list, 0), R.id.partner_desc));

        facebookLogin(list, FacebookActivity.TAG_LOGIN_BUTTON);
        // A successful login makes the list open the properties screen for Facebook, marked as a
        // first connection.
        Intent properties = started(list, PartnerPropertiesActivity.class);
        assertEquals("Facebook", properties.getStringExtra(PartnersListActivity.SELECTED_SOCIAL_PARTNER_ID));
        assertTrue(properties.getBooleanExtra(PartnersListActivity.IS_CONNECTED_FOR_FIRST_TIME, false));
        View facebookRow = row(list, R.id.partners_list, 0);
        // The connected text is followed by the account name from the server's reply, here
        // beginning "fb".
        assertTrue(text(facebookRow, R.id.partner_desc).startsWith(list.getString(R.string.feed_selection_connected_as) + " fb"));
        // The selected count for Facebook after connecting is 2 with this server's data.
        assertEquals("2", text(facebookRow, R.id.partner_selected_count));
        // A connected and active partner shows the orange icon.
        assertEquals(R.drawable.icon_facebook_orange, icon(facebookRow, R.id.partner_icon));
    }

    @Test
    public void instagramRowConnectsWithTheRedirectsCodeKeepsTheAccountOverARestartAndADenialSendsNothing() throws Exception {
        // Records each InitializeSocialProviderRequest posted on the web service bus; registered
        // before the list exists so no request is missed.
        List<InitializeSocialProviderRequest> sent = new ArrayList<>();
        Object listener = new Object() {
            @Subscribe public void on(InitializeSocialProviderRequest request) { sent.add(request); }
        };
        WSwipeApplication.getWebServiceBus().register(listener);
        PartnersListActivity list = partnersList();

        // A denied request comes back with an error instead of a code: nothing is sent, and the list says it failed.
        instagramRedirect(list, "?error=access_denied&error_reason=user_denied");
        assertTrue(sent.isEmpty());
        // The denied redirect's dialog shows the unknown-error text.
        assertEquals(list.getString(R.string.server_error_unknown), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));

        // The code is unique per run because newEmail is; the request below carries it as the
        // short-lived token, so its value starts with "code-" and then newEmail's output.
        PartnerPropertiesActivity properties = connectInstagram(list, "code-" + newEmail());
        // Unregistered before the checks so later posts cannot change the count.
        WSwipeApplication.getWebServiceBus().unregister(listener);
        // One request in all: the denial sent none, the code sent one.
        assertEquals(1, sent.size());
        assertEquals("Instagram", sent.get(0).getSocialProvider());
        assertTrue(sent.get(0).getShortLivedAccessToken().startsWith("code-user-"));
        assertEquals("Instagram", properties.getIntent().getStringExtra(PartnersListActivity.SELECTED_SOCIAL_PARTNER_ID));
        assertTrue(properties.getIntent().getBooleanExtra(PartnersListActivity.IS_CONNECTED_FOR_FIRST_TIME, false));
        View instagramRow = row(list, R.id.partners_list, 1);
        assertTrue(text(instagramRow, R.id.partner_desc).startsWith(list.getString(R.string.feed_selection_connected_as) + " ig"));
        // Instagram starts with one selected item after connecting.
        assertEquals("1", text(instagramRow, R.id.partner_selected_count));

        // A new process reads the linked account back from storage.
        CurrentUser user = CurrentUser.getInstance();
        // Token, id and email as held in memory before the restart.
        String[] linked = {user.getUserInstagramAccessToken(), user.getUserInstagramId(), user.getUserInstagramEmail()};
        // Clears CurrentUser's private static sInstance by reflection so the next getInstance
        // builds a new object, as in a new process; a renamed field makes this throw
        // NoSuchFieldException.
        Field instance = CurrentUser.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        user = CurrentUser.getInstance();
        // Equal arrays show the linked account was read back from storage, not kept in memory.
        assertArrayEquals(linked, new String[] {user.getUserInstagramAccessToken(), user.getUserInstagramId(), user.getUserInstagramEmail()});
    }

    @Test
    public void instagramItemsShowTheirCountsAndMyStreamTogglesUntilTheServerStopsItsPhotos() {
        PartnersListActivity list = partnersList();
        PartnerPropertiesActivity properties = connectInstagram(list, "code-" + newEmail());
        // Row 0 is My stream and row 1 is Tags for Instagram.
        View myStream = row(properties, R.id.partner_feeds_list, 0), tags = row(properties, R.id.partner_feeds_list, 1);
        assertEquals("My stream", text(myStream, R.id.item_name));
        assertEquals(R.drawable.icon_rss_orange, icon(myStream, R.id.item_icon));
        assertEquals("Tags", text(tags, R.id.item_name));
        // Tags has no values yet, so its child count is 0.
        assertEquals("0", text(tags, R.id.item_childs_count));
        // The Done button is shown on this screen after connecting.
        assertEquals(View.VISIBLE, properties.findViewById(R.id.done_button).getVisibility());

        tags.performClick();
        Intent item = started(properties, SocialItemPropertiesActivity.class);
        // These extras use literal key strings, so a change to the keys in the item screen must be
        // made here too.
        assertEquals("Instagram", item.getStringExtra("SelectedSocialPartnerId"));
        assertEquals("Tags", item.getStringExtra("SelectedItemName"));

        myStream.performClick();
        // Tapping My stream turns it off; the row is fetched again because the tap rebinds it.
        assertEquals(R.drawable.icon_rss_grey, icon(row(properties, R.id.partner_feeds_list, 0), R.id.item_icon));
        // Coming back to the list makes it recount: with My stream off, Instagram's count goes
        // from 1 to 0.
        mList.restart().resume();
        waitFor("the list without my stream", () -> "0".equals(text(row(list, R.id.partners_list, 1), R.id.partner_selected_count)));
        leaveList();
        // After the settings are sent, a new batch holds no Instagram photos.
        assertTrue(photos("Instagram").isEmpty());
    }

    @Test
    public void myStreamOnAReusedRowShowsNoCountAndTheInstagramRowGreysWithTheGlobalSwitchOff() {
        PartnersListActivity list = partnersList();
        PartnerPropertiesActivity properties = connectInstagram(list, "code-" + newEmail());
        RecyclerView items = (RecyclerView) properties.findViewById(R.id.partner_feeds_list);
        // A fresh view holder bound first to the Tags row and then to My stream, as recycling
        // does; My stream must clear the count text rather than keep Tags' "0".
        RecyclerView.ViewHolder reused = items.getAdapter().createViewHolder(items, 0);
        items.getAdapter().bindViewHolder(reused, 1);
        assertEquals("0", text(reused.itemView, R.id.item_childs_count));
        items.getAdapter().bindViewHolder(reused, 0);
        assertEquals("", text(reused.itemView, R.id.item_childs_count));

        mList.restart().resume();
        assertEquals(R.drawable.icon_instagram_orange, icon(row(list, R.id.partners_list, 1), R.id.partner_icon));
        // Turning the global switch off greys the Instagram icon.
        list.findViewById(R.id.active_toggle_button).performClick();
        assertEquals(R.drawable.icon_instagram_grey, icon(row(list, R.id.partners_list, 1), R.id.partner_icon));
    }

    @Test
    public void tagResultsShowUnsavedWithoutAnInstagramTagsItem() {
        // The search screen is started alone, with no partners list and no Instagram Tags item
        // stored.
        InstagramTagSearchActivity search = start(InstagramTagSearchActivity.class);
        // A parsed tags response is posted on the web service bus as the network layer would post
        // it; with no Tags item, the result row shows unsaved (grey).
        WSwipeApplication.getWebServiceBus().post(new Gson().fromJson("{\"data\":[{\"name\":\"sunset\",\"media_count\":3}]}", GetInstagramTagsResponse.class));
        assertEquals(R.drawable.icon_rss_grey, icon(row(search, R.id.tag_search_list, 0), R.id.tag_icon));
    }

    @Test
    public void facebookItemValuesToggleAndStoreSwitchTheirSubjectsAndFilterByName() {
        PartnersListActivity list = partnersList();
        PartnerPropertiesActivity properties = connectFacebook(list);
        View albumsRow = row(properties, R.id.partner_feeds_list, 0);
        assertEquals("Albums", text(albumsRow, R.id.item_name));
        // The Albums item has one selected album, and its photos are already stored.
        assertEquals("1", text(albumsRow, R.id.item_childs_count));
        assertFalse(photos("Facebook").isEmpty());

        albumsRow.performClick();
        SocialItemPropertiesActivity albums = start(SocialItemPropertiesActivity.class, started(properties, SocialItemPropertiesActivity.class));
        assertEquals(2, count(albums, R.id.partner_feeds_list));
        View holidays = row(albums, R.id.partner_feeds_list, 0);
        assertEquals("Holidays 2015", text(holidays, R.id.feed_name));
        // Holidays is selected (orange) and the second album is not (grey), so the screen's count
        // is 1.
        assertEquals(R.drawable.icon_rss_orange, icon(holidays, R.id.feed_icon));
        assertEquals(R.drawable.icon_rss_grey, icon(row(albums, R.id.partner_feeds_list, 1), R.id.feed_icon));
        assertEquals("1", text(albums.getWindow().getDecorView(), R.id.feed_count));

        // Tapping Holidays clears it: grey icon, count 0, and the stored item has no checked
        // values.
        holidays.performClick();
        assertEquals(R.drawable.icon_rss_grey, icon(holidays, R.id.feed_icon));
        assertEquals("0", text(albums.getWindow().getDecorView(), R.id.feed_count));
        assertEquals(0, PartnersManager.getInstance().getPartnerItemByIdAndName("Facebook", "Albums").getCheckedCachedValuesCount(true));
        // Subjects from the holidays album are disabled in storage asynchronously, so the check
        // polls until none of them is enabled.
        waitFor("the holiday photos switched off", () -> {
            for (SubjectPhoto photo : SubjectsManager.getInstance().getSubjectsByPartnerId("Facebook")) {
                if (photo.getFeedId().equals("fb-album-holidays") && photo.getIsEnabled()) return false;
            }
            return true;
        });

        click(albums, R.id.search_button);
        ((SearchView) albums.findViewById(R.id.search_by_name)).setQuery("fam", false);
        assertEquals(1, count(albums, R.id.partner_feeds_list));
        assertEquals("Family", text(row(albums, R.id.partner_feeds_list, 0), R.id.feed_name));
        // Back while searching closes the search and restores both albums instead of finishing the
        // screen.
        albums.onBackPressed();
        assertEquals(2, count(albums, R.id.partner_feeds_list));
        assertFalse(albums.isFinishing());
    }

    @Test
    public void tagSearchShowsTheServersTagsAndATapAddsOrRemovesOne() {
        PartnersListActivity list = partnersList();
        PartnerPropertiesActivity properties = connectInstagram(list, "code-" + newEmail());
        row(properties, R.id.partner_feeds_list, 1).performClick();
        // The tags screen's controller is kept so it can be paused while the search is in front
        // and resumed at the end.
        ActivityController<SocialItemPropertiesActivity> tags =
                Robolectric.buildActivity(SocialItemPropertiesActivity.class, started(properties, SocialItemPropertiesActivity.class)).setup();
        click(tags.get(), R.id.add_tags_button);
        Intent searchIntent = started(tags.get(), InstagramTagSearchActivity.class);
        // The tags screen is paused as the search screen covers it.
        tags.pause();
        InstagramTagSearchActivity search = start(InstagramTagSearchActivity.class, searchIntent);
        SearchView field = (SearchView) search.findViewById(R.id.tag_search_view);

        field.setQuery("sun", true);
        // "sun" returns four tags from the server; row 0 is sunset and row 3 sunsets.
        waitFor("the tags found", () -> count(search, R.id.tag_search_list) == 4);
        View sunset = row(search, R.id.tag_search_list, 0);
        assertEquals("sunset", text(sunset, R.id.tag_name));
        // The description formats the tag's media count with " results found".
        assertEquals("184320112 results found", text(sunset, R.id.tag_desc));
        assertEquals("sunsets", text(row(search, R.id.tag_search_list, 3), R.id.tag_name));

        // The Tags item is fetched once; each check calls resetCachedValues so the values are read
        // again from storage.
        PartnerItem tagsItem = PartnersManager.getInstance().getPartnerItemByIdAndName("Instagram", "Tags");
        // A tap stores the tag (orange), a second removes it (grey), a third stores it again;
        // storing is polled, removal is checked at once.
        sunset.performClick();
        assertEquals(R.drawable.icon_rss_orange, icon(sunset, R.id.tag_icon));
        waitFor("the tag stored", () -> { tagsItem.resetCachedValues(); return tagsItem.getCachedValues().size() == 1; });
        sunset.performClick();
        assertEquals(R.drawable.icon_rss_grey, icon(sunset, R.id.tag_icon));
        tagsItem.resetCachedValues();
        assertEquals(0, tagsItem.getCachedValues().size());
        sunset.performClick();
        waitFor("the tag stored again", () -> { tagsItem.resetCachedValues(); return tagsItem.getCachedValues().size() == 1; });

        // A row reused for a tag not stored shows it unchecked; a stored tag found by a new search is removed by a tap.
        field.setQuery("surf", true);
        waitFor("other tags", () -> count(search, R.id.tag_search_list) == 3);
        // Row 0 held sunset before and now shows a tag that is not stored, so it must be grey.
        assertEquals(R.drawable.icon_rss_grey, icon(row(search, R.id.tag_search_list, 0), R.id.tag_icon));
        // A second search screen started from the same intent, as a new visit to the search.
        InstagramTagSearchActivity again = start(InstagramTagSearchActivity.class, searchIntent);
        ((SearchView) again.findViewById(R.id.tag_search_view)).setQuery("sunset", true);
        waitFor("the stored tag found", () -> count(again, R.id.tag_search_list) == 2);
        View stored = row(again, R.id.tag_search_list, 0);
        // sunset is already stored, so the new search shows it orange; one tap removes it and the
        // next stores it again.
        assertEquals(R.drawable.icon_rss_orange, icon(stored, R.id.tag_icon));
        stored.performClick();
        tagsItem.resetCachedValues();
        assertEquals(0, tagsItem.getCachedValues().size());
        stored.performClick();
        waitFor("the tag stored once more", () -> { tagsItem.resetCachedValues(); return tagsItem.getCachedValues().size() == 1; });

        field.setQuery("qqq", true);
        // A query with no match empties the list.
        waitFor("an empty result", () -> count(search, R.id.tag_search_list) == 0);

        // Resuming the tags screen shows the stored tag as its value, selected.
        tags.resume();
        View sunsetValue = row(tags.get(), R.id.partner_feeds_list, 0);
        assertEquals("sunset", text(sunsetValue, R.id.feed_name));
        assertEquals(R.drawable.icon_rss_orange, icon(sunsetValue, R.id.feed_icon));
        mList.restart().resume();
        // Instagram's count goes from 1 (My stream) to 2 with the sunset tag.
        waitFor("the list counting the tag", () -> "2".equals(text(row(list, R.id.partners_list, 1), R.id.partner_selected_count)));
        leaveList();
        boolean sunsetPhotos = false;
        // A subject whose feed id is the tag's name shows that the tag's photos were fetched.
        for (SubjectPhoto photo : photos("Instagram")) sunsetPhotos |= photo.getFeedId().equals("sunset");
        assertTrue(sunsetPhotos);
    }
}
