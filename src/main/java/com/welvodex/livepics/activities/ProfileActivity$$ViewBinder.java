/*
 * Connects ProfileActivity to its layout. bind first lets the parent binder bind its own views,
 * then looks up four views by id and stores them in the activity's fields. For three of them it
 * also routes clicks to the activity's handlers. unbind runs the parent's unbind first, then
 * clears the four fields so the activity no longer holds the views.
 */
package com.welvodex.livepics.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welvodex.livepics.R;

public class ProfileActivity$$ViewBinder<T extends com.welvodex.livepics.activities.ProfileActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails when the id is absent from the layout; the description string only
    // names the field and method in that failure message.
    view = finder.findRequiredView(source, R.id.profile_terms_text_id, "field 'mTermsTextBoxView'");
    target.mTermsTextBoxView = finder.castView(view, R.id.profile_terms_text_id, "field 'mTermsTextBoxView'");
    view = finder.findRequiredView(source, R.id.profile_email_id, "field 'mEmailTextView' and method 'changeEmailOnClick'");
    target.mEmailTextView = finder.castView(view, R.id.profile_email_id, "field 'mEmailTextView'");
    // Clicks go through ButterKnife's debouncing listener, so a rapid double tap calls the handler
    // once rather than twice; the two checkboxes below are wired the same way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.changeEmailOnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.profile_receive_updates_checkbox_id, "field 'mReceiveUpdatesCheckBox' and method 'receiveUpdatesOnClick'");
    target.mReceiveUpdatesCheckBox = finder.castView(view, R.id.profile_receive_updates_checkbox_id, "field 'mReceiveUpdatesCheckBox'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.receiveUpdatesOnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.profile_terms_check_box_id, "field 'mTermsAcceptedCheckBox' and method 'termsOnClick'");
    target.mTermsAcceptedCheckBox = finder.castView(view, R.id.profile_terms_check_box_id, "field 'mTermsAcceptedCheckBox'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.termsOnClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mTermsTextBoxView = null;
    target.mEmailTextView = null;
    target.mReceiveUpdatesCheckBox = null;
    target.mTermsAcceptedCheckBox = null;
  }
}
