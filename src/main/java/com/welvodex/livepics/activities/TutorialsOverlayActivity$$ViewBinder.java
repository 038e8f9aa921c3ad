/*
 * Connects TutorialsOverlayActivity's Next and Done buttons. bind finds each button by id, stores
 * the Next layout in mNextBtnLayout, and sets debounced listeners that call onClickNextBtn and
 * onClickDoneBtn. The Done button gets a listener but no field, so unbind has only mNextBtnLayout
 * to null.
 */
package com.welvodex.livepics.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.welvodex.livepics.R;

/**
 * There is no parent binder to call, because the activity extends FragmentActivity directly.
 */
public class TutorialsOverlayActivity$$ViewBinder<T extends com.welvodex.livepics.activities.TutorialsOverlayActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.next_button, "field 'mNextBtnLayout' and method 'onClickNextBtn'");
    target.mNextBtnLayout = finder.castView(view, R.id.next_button, "field 'mNextBtnLayout'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClickNextBtn();
      }
    });
    view = finder.findRequiredView(source, R.id.done_button, "method 'onClickDoneBtn'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClickDoneBtn();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mNextBtnLayout = null;
  }
}
