/*
 * Lists the consumed subjects from the shared SubjectsManager and caches them with their count.
 * initFilter loads eagerly; getSubjects reloads only when the inherited refresh flag is set, then
 * clears it, so getSubjectsCount reflects the last load rather than live data.
 */
package com.welvodex.livepics.tools.filters;

import com.welvodex.livepics.R;
import com.welvodex.livepics.application.WSwipeApplication;
import com.welvodex.livepics.persistence.models.SubjectPhoto;

import java.util.List;

/**
 * Filter for showing consumed subjects.
 */
public class ConsumedFilter extends BaseFilter {

    @Override
    public void initFilter() {
        mFilterResults = mSubjectsManager.getConsumedSubjects();
        mFilterCount = mFilterResults.size();
    }

    @Override
    public List<SubjectPhoto> getSubjects() {
        if (mRefreshFilter) {
            mFilterResults = mSubjectsManager.getConsumedSubjects();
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
        return WSwipeApplication.getContext().getString(R.string.filter_consumed);
    }

    @Override
    public int getDrawableIcon() {
        return R.drawable.show_all_filter_logo;
    }

    @Override
    public int getSelectedDrawableIcon() {
        // Zero is not a resource id, so no separate selected-state drawable is given.
        return 0;
    }

    /**
     * Overrides the base default of true, reporting that subjects listed here should not be marked
     * as seen.
     */
    @Override
    public boolean shouldMarkSubjectsAsSeen() {
        return false;
    }

    @Override
    public int getEmptyDescription() {
        return R.string.gallery_nothing_consumed_detail;
    }
}
