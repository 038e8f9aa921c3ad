/*
 * Binds SortPartnersActivity's drag-sort list after the base binder and sends debounced taps on
 * the save button to onClickSaveBtn. unbind clears only the list field, because the save button
 * has no field and keeps its listener.
 */
package com.welvodex.livepics.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welvodex.livepics.R;

public class SortPartnersActivity$$ViewBinder<T extends com.welvodex.livepics.activities.SortPartnersActivity> extends com.welvodex.livepics.activities.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.drag_sort_list, "field 'mDragSortList'");
    // castView throws with the quoted description if the view is not a DynamicListView.
    target.mDragSortList = finder.castView(view, R.id.drag_sort_list, "field 'mDragSortList'");
    view = finder.findRequiredView(source, R.id.sort_partners_save_btn_id, "method 'onClickSaveBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickSaveBtn();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mDragSortList = null;
  }
}
