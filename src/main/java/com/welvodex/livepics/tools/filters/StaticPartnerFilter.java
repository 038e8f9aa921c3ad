/*
 * Filters subjects for a partner looked up by a fixed id, with the name and icons supplied by the
 * caller rather than taken from the partner. The partner is resolved once in the constructor; if
 * the lookup returns null, the filter stays empty with count 0 and getSubjects never reloads.
 * FiltersManager builds the Facebook and Instagram entries with it.
 */
package com.welvodex.livepics.tools.filters;

import android.support.annotation.DrawableRes;

import com.welvodex.livepics.persistence.models.Partner;
import com.welvodex.livepics.persistence.models.SubjectPhoto;
import com.welvodex.livepics.tools.partner.PartnersManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter for a static partner, like Facebook, that does not depend on the list of the
 * subscribed partners.
 */
public class StaticPartnerFilter extends BaseFilter {

    private Partner mStaticPartner;

    private String mFilterName;

    private int mIconResource;

    private int mSelectedIconResource;

    public StaticPartnerFilter(String staticPartnerId, String filterName,
                               @DrawableRes int iconResource, @DrawableRes int selectedIconResource) {
        // Looked up only once, so a partner added later is not picked up until a new filter is
        // built, as FiltersManager does after resetFilters.
        mStaticPartner = PartnersManager.getInstance().getPartnerById(staticPartnerId);
        mFilterName = filterName;
        mIconResource = iconResource;
        mSelectedIconResource = selectedIconResource;
    }

    @Override
    public void initFilter() {
        // With a null partner, a fresh empty list and a count of 0 are set, so getSubjects never
        // returns null.
        if (mStaticPartner != null) {
            mStaticPartner.resetPhotos();
            mFilterResults = mSubjectsManager.getSubjectsByPartnerId(mStaticPartner.getPartnerId());
            mFilterCount = mFilterResults.size();
        } else {
            mFilterResults = new ArrayList<>();
            mFilterCount = 0;
        }
    }

    @Override
    public List<SubjectPhoto> getSubjects() {
        // A missing partner keeps the empty list that initFilter gave it.
        if (mRefreshFilter && mStaticPartner != null) {
            mFilterResults = mSubjectsManager.getSubjectsByPartnerId(mStaticPartner.getPartnerId());
            mFilterCount = mFilterResults.size();
            mRefreshFilter = false;
        }
        return mFilterResults;
    }

    @Override
    public int getSubjectsCount() {
        return mFilterCount;
    }

    @Override
    public String getFilterName() {
        return mFilterName;
    }

    @Override
    public int getDrawableIcon() {
        return mIconResource;
    }

    @Override
    public int getSelectedDrawableIcon() {
        return mSelectedIconResource;
    }

}
