/*
 * Binds SignUpActivity's sign-up button, three text fields and disclaimer text after the base
 * binder, and sends debounced taps on the button to signupClick. A single lookup both stores the
 * button in mSignUpBtn and attaches its listener. initViews uses all five fields, so they must be
 * bound before it runs; unbind clears all five but leaves the listener on the button.
 */
package com.welvodex.livepics.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welvodex.livepics.R;

public class SignUpActivity$$ViewBinder<T extends com.welvodex.livepics.activities.SignUpActivity> extends com.welvodex.livepics.activities.BaseLandingActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.sign_up_button, "field 'mSignUpBtn' and method 'signupClick'");
    // No castView is needed here because the field is declared as a plain View.
    target.mSignUpBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.signupClick();
      }
    });
    view = finder.findRequiredView(source, R.id.email_edit_text, "field 'mEmailText'");
    // castView throws with the quoted description if the view is not of the field's type.
    target.mEmailText = finder.castView(view, R.id.email_edit_text, "field 'mEmailText'");
    view = finder.findRequiredView(source, R.id.password_edit_text, "field 'mPasswordText'");
    target.mPasswordText = finder.castView(view, R.id.password_edit_text, "field 'mPasswordText'");
    view = finder.findRequiredView(source, R.id.password_confirm_edit_text, "field 'mConfirmPasswordText'");
    target.mConfirmPasswordText = finder.castView(view, R.id.password_confirm_edit_text, "field 'mConfirmPasswordText'");
    view = finder.findRequiredView(source, R.id.sign_up_terms_disclaimer, "field 'mSignUpDisclaimer'");
    target.mSignUpDisclaimer = finder.castView(view, R.id.sign_up_terms_disclaimer, "field 'mSignUpDisclaimer'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mSignUpBtn = null;
    target.mEmailText = null;
    target.mPasswordText = null;
    target.mConfirmPasswordText = null;
    target.mSignUpDisclaimer = null;
  }
}
