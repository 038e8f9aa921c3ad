/*
 * Checks the query rules of the subject photo, partner feed and campaign order tables reached
 * through DatabaseProvider. Each test inserts rows through the DAOs. It then asserts the single
 * picks, counts and ordered lists that the DAOs and the SubjectsManager and PartnersManager
 * singletons return, often again after a state change such as marking a row consumed, pinning a
 * subject or unchecking a feed. The helpers build subject rows whose dates are measured back from
 * the current clock, and reduce returned rows to id strings so that order can be compared with a
 * plain list.
 */
package com.welvodex.livepics.persistence;

import com.welvodex.livepics.AppTestCase;
import com.welvodex.livepics.persistence.models.CampaignOrder;
import com.welvodex.livepics.persistence.models.CampaignOrderDao;
import com.welvodex.livepics.persistence.models.CampaignPhoto;
import com.welvodex.livepics.persistence.models.Partner;
import com.welvodex.livepics.persistence.models.PartnerCachedValue;
import com.welvodex.livepics.persistence.models.PartnerItem;
import com.welvodex.livepics.persistence.models.SubjectPhoto;
import com.welvodex.livepics.persistence.models.SubjectPhotoDao;
import com.welvodex.livepics.tools.partner.PartnersManager;
import com.welvodex.livepics.tools.subject.SubjectsManager;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The storage rules the lock screen, gallery filters, feed settings and ads rest on. */
public class StorageRulesTest extends AppTestCase {

    /**
     * Milliseconds in one hour, used to place dates relative to now.
     */
    private static final long HOUR = 3600000L;

    /**
     * Each call reads the clock again, so hoursAgo(2) is always later than hoursAgo(3) and the
     * date-ordered asserts below hold.
     */
    private static Date hoursAgo(long hours) {
        return new Date(System.currentTimeMillis() - hours * HOUR);
    }

    private static SubjectPhoto subject(String id, long hoursAgo, boolean consumed, boolean favourite,
                                        Date consumedDate, String localPath, boolean enabled) {
        return new SubjectPhoto(id, "CITYLIGHTS", "creator", "source", "title", hoursAgo(hoursAgo), "feed",
                "link", "http://photo/" + id, 640, 480, 0, consumed, favourite, false, consumedDate, localPath, enabled);
    }

    /**
     * A SubjectPhoto maps to its subject id and a PartnerCachedValue to its name id. Any other row
     * is cast to CampaignOrder and its sequence becomes text, so 2 gives "2". A row of any other
     * type throws ClassCastException.
     */
    private static List<String> ids(List<?> rows) {
        List<String> ids = new ArrayList<>();
        for (Object row : rows) {
            ids.add(row instanceof SubjectPhoto ? ((SubjectPhoto) row).getSubjectId()
                    : row instanceof PartnerCachedValue ? ((PartnerCachedValue) row).getNameId()
                    : String.valueOf(((CampaignOrder) row).getOrderSequence()));
        }
        return ids;
    }

    @Test
    public void lockScreenTakesNewestEnabledUnconsumedFreshSubjectAndOfflineOnlyPreloadedOnes() {
        SubjectPhotoDao dao = DatabaseProvider.getInstance().getSubjectPhotoDao();
        // Each of the first four rows differs from an eligible one in a single respect, and "old"
        // only by age, so each assert isolates one rule.
        dao.insertInTx(subject("consumed", 1, true, false, hoursAgo(0), "/f/a.jpg", true),
                subject("disabled", 1, false, false, null, "/f/b.jpg", false),
                subject("emptyPath", 2, false, false, null, "", true),
                subject("preloaded", 3, false, false, null, "/f/d.jpg", true),
                subject("old", 48, false, false, null, "/f/e.jpg", true));
        // A 24-hour freshness limit leaves "old" (48 hours) outside, so "consumed" and "disabled"
        // are excluded by their flags and "old" by age.
        Date frame = hoursAgo(24);

        // Of the two rows left, "emptyPath" (2 hours) is newer than "preloaded" (3 hours), so it
        // is picked.
        assertEquals("emptyPath", dao.getNextSubjectForLockscreen(frame).getSubjectId());
        assertEquals(2, dao.getNextSubjectForLockscreenCount(frame));
        // The preloaded pick needs a non-empty local path, so "emptyPath" with "" drops out and
        // the count falls from 2 to 1.
        assertEquals("preloaded", dao.getNextPreloadedSubjectForLockscreen(frame).getSubjectId());
        assertEquals(1, dao.getNextPreloadedSubjectForLockscreenCount(frame));
        // No freshness limit: the old one counts too.
        assertEquals(3, dao.getNextSubjectForLockscreenCount(null));
        // Without the limit, the preloaded rows are "preloaded" and "old"; "emptyPath" still fails
        // on its path.
        assertEquals(2, dao.getNextPreloadedSubjectForLockscreenCount(null));

        // Once shown, the subjects leave the lock screen's pick; the old one only without a limit.
        SubjectsManager manager = SubjectsManager.getInstance();
        // Marking consumed takes both fresh candidates out of every lock screen query that
        // follows.
        manager.markSubjectAsConsumed(dao.load("emptyPath"));
        manager.markSubjectAsConsumed(dao.load("preloaded"));
        assertNull(dao.getNextSubjectForLockscreen(frame));
        assertNull(dao.getNextPreloadedSubjectForLockscreen(frame));
        assertEquals(0, dao.getNextSubjectForLockscreenCount(frame));
        // With no limit, "old" is now the only enabled, unconsumed row with a local path.
        assertEquals("old", dao.getNextPreloadedSubjectForLockscreen(null).getSubjectId());
    }

    @Test
    public void consumedListMergesConsumedAdsByDateAndFavouritesListOnlyFavourites() {
        SubjectPhotoDao dao = DatabaseProvider.getInstance().getSubjectPhotoDao();
        // The consumed dates are 40 hours and 1 hour ago; the ad below was consumed 5 hours ago
        // and so sorts between them.
        dao.insertInTx(subject("seenLongAgo", 50, true, true, hoursAgo(40), null, true),
                subject("seenRecently", 30, true, false, hoursAgo(1), null, true),
                subject("favourite", 2, false, true, null, null, true),
                subject("upcoming", 1, false, false, null, null, true));
        // The campaign photo's image URL becomes the photo URL of the merged list entry, as the
        // assert on consumed.get(1) checks.
        DatabaseProvider.getInstance().getCampaignPhotoDao().insert(new CampaignPhoto("AD", "Sale", "Sale",
                "Image", "http://ad/link", "http://ad/image", "http://ad/icon", null));
        // Only the order with a consumed date enters the consumed list; pendingAd has none and
        // adds no second "AD" entry.
        CampaignOrder shownAd = new CampaignOrder(1, "AD", hoursAgo(24), new Date(System.currentTimeMillis() + HOUR));
        shownAd.setConsumedDate(hoursAgo(5));
        CampaignOrder pendingAd = new CampaignOrder(2, "AD", hoursAgo(24), new Date(System.currentTimeMillis() + HOUR));
        DatabaseProvider.getInstance().getCampaignOrderDao().insertInTx(shownAd, pendingAd);

        SubjectsManager manager = SubjectsManager.getInstance();
        List<SubjectPhoto> consumed = manager.getConsumedSubjects();
        assertEquals(Arrays.asList("seenRecently", "AD", "seenLongAgo"), ids(consumed));
        assertTrue(consumed.get(1).isAdvertisement());
        assertEquals("http://ad/image", consumed.get(1).getPhotoUrl());
        // The favourites are listed newest first: "favourite" at 2 hours, then "seenLongAgo" at 50
        // hours.
        assertEquals(Arrays.asList("favourite", "seenLongAgo"), ids(manager.getFavouriteSubjects()));
        // A pinned subject leads the favourites once, favourite or not (one object per row).
        manager.setPinnedSubjectId("seenLongAgo");
        // Pinning an existing favourite moves it to the front without also keeping it in its date
        // position.
        assertEquals(Arrays.asList("seenLongAgo", "favourite"), ids(manager.getFavouriteSubjects()));
        manager.setPinnedSubjectId("upcoming");
        // Pinning a non-favourite puts it in front of the normal favourites list, which is
        // otherwise unchanged.
        assertEquals(Arrays.asList("upcoming", "favourite", "seenLongAgo"), ids(manager.getFavouriteSubjects()));
        // "show all" lists what is still to come.
        assertEquals(Arrays.asList("upcoming", "favourite"), ids(manager.getAllSubjects()));
    }

    @Test
    public void partnerAndItemFeedValuesAreFilteredByPartnerItemAndCheckedFlag() {
        DatabaseProvider db = DatabaseProvider.getInstance();
        db.getPartnerDao().insertInTx(new Partner("Instagram"), new Partner("CITYLIGHTS"));
        // The item is named "Tags", and the cached values that carry "Tags" as their last argument
        // are the ones it lists; the others carry "" and belong to the partner only.
        PartnerItem tags = new PartnerItem(null, "tags", "Instagram", "Tags", true, true, true);
        db.getPartnerItemsDao().insert(tags);
        db.getPartnerCachedValueDao().insertInTx(
                new PartnerCachedValue(null, "Instagram", "instagram_my_stream", "My stream", null, null, true, ""),
                new PartnerCachedValue(null, "Instagram", "sunset", "#sunset", null, null, true, "Tags"),
                new PartnerCachedValue(null, "Instagram", "surf", "#surf", null, null, false, "Tags"),
                new PartnerCachedValue(null, "CITYLIGHTS", "night", "Night", null, null, true, ""),
                new PartnerCachedValue(null, "CITYLIGHTS", "day", "Day", null, null, false, ""));

        Partner instagram = PartnersManager.getInstance().getPartnerById("Instagram");
        // Checked values of Instagram come from both the item-less feed and the "Tags" feeds;
        // "surf" is unchecked and left out.
        assertEquals(Arrays.asList("instagram_my_stream", "sunset"), ids(instagram.getCheckedCachedValues(true)));
        assertEquals("My stream", instagram.getCachedValueByNameId("instagram_my_stream").getName());
        Partner city = PartnersManager.getInstance().getPartnerById("CITYLIGHTS");
        // With false the filter returns the unchecked values instead, here only "day".
        assertEquals(Arrays.asList("day"), ids(city.getCheckedCachedValues(false)));
        // Without a filter the partner's values come back in insert order.
        assertEquals(Arrays.asList("night", "day"), ids(city.getCachedValues()));

        PartnerItem item = PartnersManager.getInstance().getPartnerItemByIdAndName("Instagram", "Tags");
        // The item lists only its own partner's values tagged "Tags", so the item-less
        // "instagram_my_stream" is absent.
        assertEquals(Arrays.asList("sunset", "surf"), ids(item.getCachedValues()));
        assertEquals(1, item.getCheckedCachedValuesCount(true));
        // An unknown name id gives null rather than throwing.
        assertNull(item.getCachedValueById("snow"));
        // An item name that exists only for another partner also gives null.
        assertNull(PartnersManager.getInstance().getPartnerItemByIdAndName("CITYLIGHTS", "Tags"));

        // A feed the user unchecks is stored and counted again after a reset.
        PartnerCachedValue sunset = item.getCachedValueById("sunset");
        // The flag is changed on the object and then saved; the resets before each read make the
        // counts come from storage instead of from lists loaded earlier in the test.
        sunset.setIsChecked(false);
        PartnersManager.getInstance().saveFeedChange(sunset);
        item.resetCheckedCachedValues();
        assertEquals(0, item.getCheckedCachedValuesCount(true));
        instagram.resetCheckedCachedValues();
        // After the reset the partner sees "sunset" as unchecked too.
        assertEquals(Arrays.asList("instagram_my_stream"), ids(instagram.getCheckedCachedValues(true)));
    }

    @Test
    public void cachedFeedValueLookupsAnswerForEachCallsOwnArgument() {
        DatabaseProvider db = DatabaseProvider.getInstance();
        db.getPartnerDao().insert(new Partner("Instagram"));
        db.getPartnerItemsDao().insert(new PartnerItem(null, "tags", "Instagram", "Tags", true, true, true));
        db.getPartnerCachedValueDao().insertInTx(
                new PartnerCachedValue(null, "Instagram", "sunset", "#sunset", null, null, true, "Tags"),
                new PartnerCachedValue(null, "Instagram", "surf", "#surf", null, null, false, "Tags"),
                new PartnerCachedValue(null, "Instagram", "snow", "#snow", null, null, false, "Tags"));

        Partner instagram = PartnersManager.getInstance().getPartnerById("Instagram");
        // The flag is switched between consecutive calls, and the second call must return the
        // unchecked pair rather than repeat the first result.
        assertEquals(Arrays.asList("sunset"), ids(instagram.getCheckedCachedValues(true)));
        assertEquals(Arrays.asList("surf", "snow"), ids(instagram.getCheckedCachedValues(false)));
        assertEquals("#sunset", instagram.getCachedValueByNameId("sunset").getName());
        // Two lookups in a row with different name ids must each return their own row.
        assertEquals("#surf", instagram.getCachedValueByNameId("surf").getName());
        PartnerItem tags = PartnersManager.getInstance().getPartnerItemByIdAndName("Instagram", "Tags");
        assertEquals(Arrays.asList("sunset"), ids(tags.getCheckedCachedValues(true)));
        assertEquals(Arrays.asList("surf", "snow"), ids(tags.getCheckedCachedValues(false)));
        assertEquals(1, tags.getCheckedCachedValuesCount(true));
        assertEquals("#sunset", tags.getCachedValueById("sunset").getName());
        assertEquals("#surf", tags.getCachedValueById("surf").getName());
    }

    @Test
    public void nextCampaignOrderIsTheLowestPendingOneValidNowAndOnlyAdsWithoutCurrentOrdersAreOld() {
        DatabaseProvider db = DatabaseProvider.getInstance();
        CampaignOrderDao orders = db.getCampaignOrderDao();
        Date future = new Date(System.currentTimeMillis() + HOUR);
        db.getCampaignPhotoDao().insertInTx(new CampaignPhoto("CURRENT"), new CampaignPhoto("OLD"));
        // Sequence 0 is already consumed and never picked, but it stays in the history asserted at
        // the end.
        CampaignOrder consumed = new CampaignOrder(0, "CURRENT", hoursAgo(2), future);
        consumed.setConsumedDate(hoursAgo(1));
        // The pending orders: 1 for CURRENT starts in the future, 1 for OLD ended an hour ago, 3
        // is valid now, and 2 has no start and a future end.
        orders.insertInTx(consumed,
                new CampaignOrder(1, "CURRENT", future, null),
                new CampaignOrder(1, "OLD", hoursAgo(5), hoursAgo(1)),
                new CampaignOrder(3, "CURRENT", hoursAgo(2), future),
                new CampaignOrder(2, "CURRENT", null, future));

        // Sequence 2 is the lowest pending order valid now; its null start counts as already
        // started.
        assertEquals(Integer.valueOf(2), orders.getNextCampaignOrder().getOrderSequence());
        // Consuming 2 leaves 3 as the only pending order valid now.
        SubjectsManager.getInstance().markCampaignOrderAsConsumed(orders.getNextCampaignOrder());
        assertEquals(Integer.valueOf(3), orders.getNextCampaignOrder().getOrderSequence());

        // cleanExpiredAds drops an ad when this list is empty.
        CampaignPhoto current = db.getCampaignPhotoDao().load("CURRENT");
        // All four CURRENT orders, 0 to 3, have a future or null end and count as not expired,
        // consumed or not.
        assertEquals(4, current.getNotExpiredCampaignOrders().size());
        // The one OLD order ended an hour ago, so its list is empty.
        assertEquals(0, db.getCampaignPhotoDao().load("OLD").getNotExpiredCampaignOrders().size());

        // A new batch replaces the pending orders; consumed ones stay as history.
        orders.deleteNonConsumedOrders();
        assertNull(orders.getNextCampaignOrder());
        assertEquals(Arrays.asList("0", "2"), ids(orders.getConsumedCampaignOrdersBySubjectId("CURRENT")));
        // The list is reset before the reread, so it reflects the deletion instead of the four
        // orders loaded earlier.
        current.resetNotExpiredOrders();
        assertEquals(Arrays.asList("0", "2"), ids(current.getNotExpiredCampaignOrders()));
    }
}
