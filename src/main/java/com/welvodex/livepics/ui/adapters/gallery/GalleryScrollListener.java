/*
 * Tracks the furthest adapter position seen while the list scrolls forward. Each forward scroll
 * finds the first fully visible child's position and adds the number of laid-out children. The
 * larger of that end position and the stored one is kept, so the value only grows until
 * resetScroll. Backward scrolls and purely horizontal moves leave it unchanged.
 */
package com.welvodex.livepics.ui.adapters.gallery;

import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GalleryScrollListener extends RecyclerView.OnScrollListener {

    /**
     * -1 means nothing has been recorded yet.
     */
    private int mLastVisibleSubject = -1;

    public int getLastVisibleSubject() {
        // Returns one less than the stored position: after a scroll that stored 9 this gives 8,
        // and before any scroll it gives -2.
        return mLastVisibleSubject - 1;
    }

    public void resetScroll() {
        this.mLastVisibleSubject = -1;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy > 0) {
            int firstVisibleItem = findFirstVisibleItem(recyclerView);
            int visibleItemCount = recyclerView.getLayoutManager().getChildCount();

            // With the first fully visible position at 4 and 6 children laid out, the end is 4 + 6
            // - 1 = 9.
            mLastVisibleSubject = Math.max(mLastVisibleSubject, (firstVisibleItem + visibleItemCount) - 1);
        }
    }

    private int findFirstVisibleItem(RecyclerView recyclerView) {
        // Asks for the first child lying wholly inside the padded area and refuses partly visible
        // ones.
        View firstChild = findOneVisibleChild(recyclerView.getLayoutManager(), 0, recyclerView.getLayoutManager().getChildCount(), true, false);
        // With no fully visible child, or a child not yet bound to an adapter position, the result
        // is -1.
        return (firstChild == null) ? -1 : recyclerView.getChildAdapterPosition(firstChild);
    }

    private View findOneVisibleChild(RecyclerView.LayoutManager layoutManager, int fromIndex, int toIndex, boolean completelyVisible, boolean acceptPartiallyVisible) {
        OrientationHelper helper;
        // The helper measures along the scrolling axis, so for a vertical list start and end are
        // the top and bottom inside the padding.
        if (layoutManager.canScrollVertically()) {
            helper = OrientationHelper.createVerticalHelper(layoutManager);
        } else {
            helper = OrientationHelper.createHorizontalHelper(layoutManager);
        }

        int start = helper.getStartAfterPadding();
        int end = helper.getEndAfterPadding();
        // Walks forward when toIndex is above fromIndex and backward otherwise; toIndex itself is
        // never visited.
        int next = toIndex > fromIndex ? 1 : -1;
        View partiallyVisible = null;

        for (int i = fromIndex; i != toIndex; i += next) {
            View child = layoutManager.getChildAt(i);
            int childStart = helper.getDecoratedStart(child);
            int childEnd = helper.getDecoratedEnd(child);
            // A child overlaps the visible range when it starts before the range's end and ends
            // after its start.
            if (childStart < end && childEnd > start) {
                if (completelyVisible) {
                    if (childStart >= start && childEnd <= end) {
                        return child;
                    } else if (acceptPartiallyVisible && partiallyVisible == null) {
                        // Only the first partly visible child is remembered, and it is returned
                        // only if no fully visible child turns up later in the walk.
                        partiallyVisible = child;
                    }
                } else {
                    return child;
                }
            }
        }
        return partiallyVisible;
    }
}
