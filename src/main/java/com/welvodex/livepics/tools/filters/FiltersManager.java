/*
 * Keeps one process-wide, lazily built list of filters. getFilters builds it on the first call, or
 * after resetFilters empties it, in a fixed order: show-all, consumed, favourites, Facebook,
 * Instagram, then one filter per local partner, each initialised as it is added. Name lookups
 * return list indexes, and resetFavouritesFilter re-initialises the favourites entry in place.
 */
package com.welvodex.livepics.tools.filters;

import com.welvodex.livepics.R;
import com.welvodex.livepics.application.WSwipeApplication;
import com.welvodex.livepics.persistence.models.Partner;
import com.welvodex.livepics.tools.partner.PartnersManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Class for managing filters state in a centralized way
 */
public class FiltersManager {

    private static FiltersManager sInstance;

    private List<BaseFilter> mFiltersList = new ArrayList<>();

    private PartnersManager mPartnersManager;

    public static synchronized FiltersManager getInstance() {
        if (sInstance == null) {
            sInstance = new FiltersManager();
        }
        return sInstance;
    }

    private FiltersManager() {
        mPartnersManager = PartnersManager.getInstance();
    }

    public List<BaseFilter> getFilters() {
        // An empty list triggers a rebuild; since five fixed filters are always added, the list is
        // built only once until resetFilters clears it.
        if (mFiltersList.size() == 0) {
            BaseFilter showAll = new ShowAllFilter();
            showAll.initFilter();
            mFiltersList.add(showAll);

            BaseFilter consumed = new ConsumedFilter();
            consumed.initFilter();
            mFiltersList.add(consumed);

            BaseFilter favourites = new FavouritesFilter();
            favourites.initFilter();
            mFiltersList.add(favourites);

            BaseFilter facebook = new StaticPartnerFilter(
                    "Facebook",
                    "Facebook",
                    R.drawable.icon_facebook_grey,
                    R.drawable.icon_facebook_white
            );
            facebook.initFilter();
            mFiltersList.add(facebook);

            BaseFilter instagram = new StaticPartnerFilter(
                    "Instagram",
                    "Instagram",
                    R.drawable.icon_instagram_grey,
                    R.drawable.icon_instagram_white
            );
            instagram.initFilter();
            mFiltersList.add(instagram);

            List<Partner> partners = mPartnersManager.getLocalPartners();

            for (Partner partner : partners) {

                // Partners with the ids used by the two static filters are skipped, so each
                // appears only once.
                if (!partner.getPartnerId().equals("Facebook")
                        && !partner.getPartnerId().equals("Instagram")) {
                    BaseFilter filter = new PartnerFilter(partner);
                    filter.initFilter();

                    mFiltersList.add(filter);
                }
            }
        }
        return mFiltersList;
    }

    public int getFilterIndexByName(String filterName) {
        if (mFiltersList != null) {
            for (int i = 0; i < mFiltersList.size(); i++) {
                if (mFiltersList.get(i).getFilterName().equals(filterName)) {
                    return i;
                }
            }
        }
        // Returns 0 when no name matches, which is the show-all filter's position once the list is
        // built; a duplicate name resolves to its first match.
        return 0;
    }

    public void resetFavouritesFilter() {
        int position = getFilterIndexByName(WSwipeApplication.getContext().getString(R.string.filter_favourites));

        // The position > 0 check rejects the not-found result 0, so index 0 is never
        // re-initialised here; in the built list, favourites sits at index 2.
        if (position > 0 && position < mFiltersList.size()) {
            mFiltersList.get(position).initFilter();
        }
    }

    /**
     * Only empties the list; the next getFilters call rebuilds every filter and re-reads the local
     * partners.
     */
    public void resetFilters() {
        mFiltersList.clear();
    }
}
