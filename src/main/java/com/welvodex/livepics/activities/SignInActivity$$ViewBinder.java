/*
 * Binds SignInActivity's email and password fields after the base binder has bound the inherited
 * views, and wires debounced click listeners on the login, Facebook and forgot-password views to
 * the matching activity methods. unbind clears the two fields but does not detach the three
 * listeners.
 */
package com.welvodex.livepics.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welvodex.livepics.R;

public class SignInActivity$$ViewBinder<T extends com.welvodex.livepics.activities.SignInActivity> extends com.welvodex.livepics.activities.BaseLandingActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws with the quoted description if the layout lacks this id, so a
    // missing view fails at bind time instead of surfacing later as a null field.
    view = finder.findRequiredView(source, R.id.email_edit_text, "field 'mEmailText'");
    target.mEmailText = finder.castView(view, R.id.email_edit_text, "field 'mEmailText'");
    view = finder.findRequiredView(source, R.id.password_edit_text, "field 'mPasswordText'");
    target.mPasswordText = finder.castView(view, R.id.password_edit_text, "field 'mPasswordText'");
    view = finder.findRequiredView(source, R.id.log_in_button, "method 'loginClick'");
    // The debouncing listener drops a second tap that arrives before the first click has been
    // handled, so one quick double tap starts one login rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.loginClick();
      }
    });
    view = finder.findRequiredView(source, R.id.facebook_login_button, "method 'onFacebookLoginClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onFacebookLoginClick();
      }
    });
    view = finder.findRequiredView(source, R.id.forgot_password, "method 'resetPasswordOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.resetPasswordOnClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only the fields are cleared; the click listeners remain set on their views.
    target.mEmailText = null;
    target.mPasswordText = null;
  }
}
