package com.welvodex.livepics.tools.filters;

import com.welvodex.livepics.R;
import com.welvodex.livepics.application.WSwipeApplication;
import com.welvodex.livepics.persistence.models.SubjectPhoto;

import java.util.List;

/**
 * One of the filters that corresponds in showing all subject photos.
 */
public class ShowAllFilter extends BaseFilter {

    /**
     * Always first in FiltersManager's list, so its index 0 is the fallback result of
     * getFilterIndexByName.
     */
    @Override
    public void initFilter() {
        mFilterResults = mSubjectsManager.getAllSubjects();
        mFilterCount = mFilterResults.size();
    }

    @Override
    public List<SubjectPhoto> getSubjects() {
        if (mRefreshFilter) {
            mFilterResults = mSubjectsManager.getAllSubjects();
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
        return WSwipeApplication.getContext().getString(R.string.filter_show_all);
    }

    @Override
    public int getDrawableIcon() {
        return R.drawable.icon_filter_grey_no_padding;
    }

    /**
     * 0 is not a valid resource id, so there is no separate selected icon.
     */
    @Override
    public int getSelectedDrawableIcon() {
        return 0;
    }
}
