/*
 * Fills BaseFragment's three optional view fields from the layout. findOptionalView lets each
 * field be null when the layout lacks that id, and unbind sets all three back to null.
 */
package com.welvodex.livepics.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.welvodex.livepics.R;

public class BaseFragment$$ViewBinder<T extends BaseFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findOptionalView(source, R.id.progress_bar_view, null);
        target.mProgressBar = finder.castView(view, R.id.progress_bar_view, "field 'mProgressBar'");
        view = finder.findOptionalView(source, R.id.progress_overlay, null);
        // The overlay field is a plain View, so it needs no cast.
        target.mProgressOverlay = view;
        view = finder.findOptionalView(source, R.id.offline_warning_note, null);
        target.mOfflineWarning = finder.castView(view, R.id.offline_warning_note, "field 'mOfflineWarning'");
    }

    @Override
    public void unbind(T target) {
        target.mProgressBar = null;
        target.mProgressOverlay = null;
        target.mOfflineWarning = null;
    }
}
