/*
 * Caches the favourite subjects from SubjectsManager with their count, loading in initFilter and
 * reloading in getSubjects only while the refresh flag is set.
 * FiltersManager.resetFavouritesFilter finds this filter by its translated name and calls
 * initFilter again, so the name returned here must match that lookup.
 */
package com.welvodex.livepics.tools.filters;

import com.welvodex.livepics.R;
import com.welvodex.livepics.application.WSwipeApplication;
import com.welvodex.livepics.persistence.models.SubjectPhoto;

import java.util.List;

/**
 * Filter for all subjects marked as favourite.
 */
public class FavouritesFilter extends BaseFilter {

    @Override
    public void initFilter() {
        mFilterResults = mSubjectsManager.getFavouriteSubjects();
        mFilterCount = mFilterResults.size();
    }

    @Override
    public List<SubjectPhoto> getSubjects() {
        if (mRefreshFilter) {
            mFilterResults = mSubjectsManager.getFavouriteSubjects();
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
        return WSwipeApplication.getContext().getString(R.string.filter_favourites);
    }

    @Override
    public int getDrawableIcon() {
        return R.drawable.icon_heart_grey;
    }

    @Override
    public int getSelectedDrawableIcon() {
        return R.drawable.icon_heart_white;
    }

}
