/*
 * Filters subjects by one partner's id, taking its name, optional logo and source id from the
 * Partner given to the constructor. initFilter first calls resetPhotos on the partner, then caches
 * the matching subjects and their count; getSubjects refetches only when the refresh flag is set
 * and does not call resetPhotos.
 */
package com.welvodex.livepics.tools.filters;

import com.welvodex.livepics.R;
import com.welvodex.livepics.persistence.models.Partner;
import com.welvodex.livepics.persistence.models.SubjectPhoto;

import java.util.List;

/**
 * Filter for each partner where user has subscribed.
 */
public class PartnerFilter extends BaseFilter {

    private Partner mPartner;

    public PartnerFilter(Partner partner) {
        mPartner = partner;
    }

    @Override
    public void initFilter() {
        mPartner.resetPhotos();
        mFilterResults = mSubjectsManager.getSubjectsByPartnerId(mPartner.getPartnerId());
        mFilterCount = mFilterResults.size();
    }

    @Override
    public List<SubjectPhoto> getSubjects() {
        if (mRefreshFilter) {
            mFilterResults = mSubjectsManager.getSubjectsByPartnerId(mPartner.getPartnerId());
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
        return mPartner.getPartnerName();
    }

    @Override
    public int getDrawableIcon() {
        return R.drawable.icon_wswipe_logo_outer_grey;
    }

    @Override
    public int getSelectedDrawableIcon() {
        return R.drawable.icon_wswipe_logo_outer_white;
    }

    @Override
    public String getCustomIcon() {
        // Falls back to the empty string, the base default, when the partner has no logo.
        return mPartner.hasLogo() ? mPartner.getLogo() : "";
    }

    @Override
    public String getFilterSource() {
        // The partner id, letting callers tell which partner's pictures this filter holds.
        return mPartner.getPartnerId();
    }
}
