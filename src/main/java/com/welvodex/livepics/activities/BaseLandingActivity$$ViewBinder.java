/*
 * Adds the optional back button lookup on top of the base bindings and stores it so the landing
 * activity can show or hide it; the base binder attaches its click listener.
 */
package com.welvodex.livepics.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.welvodex.livepics.R;

public class BaseLandingActivity$$ViewBinder<T extends com.welvodex.livepics.activities.BaseLandingActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findOptionalView(source, R.id.back_button, null);
    target.mBackButton = view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mBackButton = null;
  }
}
