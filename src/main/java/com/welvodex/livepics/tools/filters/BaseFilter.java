package com.welvodex.livepics.tools.filters;

import android.support.annotation.DrawableRes;

import com.welvodex.livepics.R;
import com.welvodex.livepics.persistence.models.SubjectPhoto;
import com.welvodex.livepics.tools.subject.SubjectsManager;

import java.util.List;

/**
 * Base filter class.
 */
public abstract class BaseFilter {

    /**
     * Null until initFilter runs. Subclasses replace it in initFilter, and in getSubjects when
     * mRefreshFilter is set.
     */
    protected List<SubjectPhoto> mFilterResults;

    /**
     * Cached size of mFilterResults. It is only updated together with that list and never
     * recomputed on its own.
     */
    protected int mFilterCount;

    /**
     * One-shot flag: the next getSubjects call reloads the results and clears it.
     */
    protected boolean mRefreshFilter = false;

    /**
     * Resolved when each filter is constructed, not on every query.
     */
    protected SubjectsManager mSubjectsManager = SubjectsManager.getInstance();

    /**
     * Update the mFilterResults by getting all subjects related to the filter
     */
    public abstract void initFilter();

    /**
     * Returns the subjects related to the filter. If the mRefreshFilter is set to true, then
     * first the filters are updated with new value related to its type.
     *
     * @return subjects related to the filter
     */
    public abstract List<SubjectPhoto> getSubjects();

    /**
     * Returns the number of subjects related to the filter.
     *
     * @return the number of subjects related to the filter.
     */
    public abstract int getSubjectsCount();

    /**
     * Return translated name related to the filter.
     *
     * @return the filter name
     */
    public abstract String getFilterName();

    /**
     * Returns the drawable id related to the filter
     *
     * @return the drawable id
     */
    @DrawableRes
    public abstract int getDrawableIcon();

    /**
     * Returns the drawable for selected state related to the filter
     *
     * @return the drawable id
     */
    @DrawableRes
    public abstract int getSelectedDrawableIcon();

    /**
     * Whether the subjects shown by this filter should be marked as seen.
     *
     * @return true if the subjects should be marked as seen
     */
    public boolean shouldMarkSubjectsAsSeen() {
        return true;
    }

    /**
     * Returns the custom icon of the filter.
     *
     * @return the custom icon or empty string if this is not set
     */
    public String getCustomIcon() {
        return "";
    }

    /**
     * The partner id. It is used for identify if the filter contain pictures taken from
     * a specified partner.
     *
     * @return the partner id or empty string if this is not set
     */
    public String getFilterSource() {
        return "";
    }

    /**
     * String resource shown when the filter has no subjects. Subclasses may override it.
     */
    public int getEmptyDescription() {
        return R.string.gallery_nothing_upcoming_detail;
    }
}
