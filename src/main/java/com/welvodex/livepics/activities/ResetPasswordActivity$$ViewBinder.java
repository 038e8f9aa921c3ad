/*
 * Connects ResetPasswordActivity to its layout after the parent binder has bound its own views. It
 * stores the email field, the send layout and its label in the activity, and forwards each
 * finished edit of the email field to afterEMailValueChanged. unbind clears the three fields after
 * the parent's unbind.
 */
package com.welvodex.livepics.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welvodex.livepics.R;

public class ResetPasswordActivity$$ViewBinder<T extends com.welvodex.livepics.activities.ResetPasswordActivity> extends BaseLandingActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.email_value_id, "field 'mEmailValue' and method 'afterEMailValueChanged'");
    target.mEmailValue = finder.castView(view, R.id.email_value_id, "field 'mEmailValue'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }
      @Override public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }
      @Override public void afterTextChanged(Editable p0) {
        target.afterEMailValueChanged(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.send_linear_layout_id, "field 'mSendLayout'");
    target.mSendLayout = finder.castView(view, R.id.send_linear_layout_id, "field 'mSendLayout'");
    view = finder.findRequiredView(source, R.id.send_linear_layout_text_id, "field 'mSendLayoutText'");
    target.mSendLayoutText = finder.castView(view, R.id.send_linear_layout_text_id, "field 'mSendLayoutText'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mEmailValue = null;
    target.mSendLayout = null;
    target.mSendLayoutText = null;
  }
}
