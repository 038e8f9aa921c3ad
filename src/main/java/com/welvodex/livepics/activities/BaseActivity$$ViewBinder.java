/*
 * Binds the views shared by every screen that extends BaseActivity. Each lookup is optional, so a
 * layout without a progress bar, overlay, offline note, toolbar or back button leaves that field
 * null instead of failing. Subclass binders call this first and then bind their own views.
 */
package com.welvodex.livepics.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welvodex.livepics.R;
import com.welvodex.livepics.ui.views.NoteView;

public class BaseActivity$$ViewBinder<T extends com.welvodex.livepics.activities.BaseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findOptionalView(source, R.id.progress_bar_view, null);
    target.mProgressBar = finder.castView(view, R.id.progress_bar_view, "field 'mProgressBar'");
    view = finder.findOptionalView(source, R.id.progress_overlay, null);
    target.mProgressOverlay = view;
    view = finder.findOptionalView(source, R.id.offline_warning_note, null);
    target.mOfflineWarning = finder.castView(view, R.id.offline_warning_note, "field 'mOfflineWarning'");
    view = finder.findOptionalView(source, R.id.toolbar, null);
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findOptionalView(source, R.id.back_button, null);
    // The click listener is attached only when a back button exists; it calls onBackPressedUI and
    // through it the activity's onBackPressed.
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onBackPressedUI();
        }
      });
    }
  }

  /**
   * Clears the four view fields; subclass unbind methods call this before clearing their own.
   */
  @Override public void unbind(T target) {
    target.mProgressBar = null;
    target.mProgressOverlay = null;
    target.mOfflineWarning = null;
    target.mToolbar = null;
  }
}
