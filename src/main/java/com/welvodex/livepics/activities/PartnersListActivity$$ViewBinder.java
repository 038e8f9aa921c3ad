/*
 * Binds PartnersListActivity's own views and click handlers on top of the base binder. Each
 * required view is found by id and cast into the matching activity field. Four of those views get
 * debounced click listeners that call the activity's handlers. unbind clears the six fields after
 * the base unbind has run.
 */
package com.welvodex.livepics.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welvodex.livepics.R;

public class PartnersListActivity$$ViewBinder<T extends com.welvodex.livepics.activities.PartnersListActivity> extends BaseActivity$$ViewBinder<T> {
  /**
   * super.bind runs first so the BaseActivity views are bound before these. findRequiredView fails
   * with the quoted description when an id is missing from the inflated layout, so removing any of
   * these ids from the layout breaks binding.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.add_partner_button, "field 'mAddPartnerButton' and method 'onAddPartnerClick'");
    target.mAddPartnerButton = finder.castView(view, R.id.add_partner_button, "field 'mAddPartnerButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAddPartnerClick();
      }
    });
    view = finder.findRequiredView(source, R.id.active_status_text, "field 'mActiveStatusText'");
    target.mActiveStatusText = finder.castView(view, R.id.active_status_text, "field 'mActiveStatusText'");
    view = finder.findRequiredView(source, R.id.active_status_text_desc, "field 'mActiveStatusDescText'");
    target.mActiveStatusDescText = finder.castView(view, R.id.active_status_text_desc, "field 'mActiveStatusDescText'");
    view = finder.findRequiredView(source, R.id.active_toggle_button, "field 'mActiveToggleButton'");
    target.mActiveToggleButton = finder.castView(view, R.id.active_toggle_button, "field 'mActiveToggleButton'");
    view = finder.findRequiredView(source, R.id.partners_list, "field 'mPartnersList'");
    target.mPartnersList = finder.castView(view, R.id.partners_list, "field 'mPartnersList'");
    view = finder.findRequiredView(source, R.id.done_button, "field 'mDoneButton' and method 'onDoneClick'");
    target.mDoneButton = finder.castView(view, R.id.done_button, "field 'mDoneButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDoneClick();
      }
    });
    // sort_button and back_button are only wired to handlers. The activity keeps no field for
    // them, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.sort_button, "method 'onSortClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSortClick();
      }
    });
    view = finder.findRequiredView(source, R.id.back_button, "method 'onBackClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBackClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // The click listeners stay on the views. Only the field references are nulled, so the activity
    // stops holding the views after unbind.
    target.mAddPartnerButton = null;
    target.mActiveStatusText = null;
    target.mActiveStatusDescText = null;
    target.mActiveToggleButton = null;
    target.mPartnersList = null;
    target.mDoneButton = null;
  }
}
