/*
 * Binds the add-partner screen's views onto its activity fields after the base binder has bound
 * the shared, optional views. All three views here are looked up as required, so a layout lacking
 * any of them fails at bind time with the given description. Unbind clears them after the base
 * fields.
 */
package com.welvodex.livepics.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welvodex.livepics.R;

public class AddPartnerActivity$$ViewBinder<T extends com.welvodex.livepics.activities.AddPartnerActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.add_partner_button, "field 'mAddPartnerButton' and method 'onAddPartnerClick'");
    target.mAddPartnerButton = finder.castView(view, R.id.add_partner_button, "field 'mAddPartnerButton'");
    // The debouncing listener drops a click that follows another too closely, which keeps a double
    // tap from sending two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAddPartnerClick();
      }
    });
    view = finder.findRequiredView(source, R.id.add_partner_feature_desc, "field 'mFeatureDesc'");
    target.mFeatureDesc = finder.castView(view, R.id.add_partner_feature_desc, "field 'mFeatureDesc'");
    view = finder.findRequiredView(source, R.id.add_partner_text, "field 'mAddPartnerText'");
    target.mAddPartnerText = finder.castView(view, R.id.add_partner_text, "field 'mAddPartnerText'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mAddPartnerButton = null;
    target.mFeatureDesc = null;
    target.mAddPartnerText = null;
  }
}
