/*
 * Wires SubjectFullscreenActivity's views to its fields and click handlers. bind first runs the
 * BaseActivity binder, then looks up each view by id in the source, casts it into the matching
 * field, and attaches click listeners that call onSubjectPhotoClick on the photo and onFooterClick
 * on the footer. unbind undoes this by nulling each field after the parent's unbind. bind needs
 * the layout already inflated, because findRequiredView throws if an id is missing.
 */
package com.welvodex.livepics.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.welvodex.livepics.R;

public class SubjectFullscreenActivity$$ViewBinder<T extends com.welvodex.livepics.activities.SubjectFullscreenActivity> extends com.welvodex.livepics.activities.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first so that any views BaseActivity declares are bound before this
    // class's own.
    super.bind(finder, target, source);

    View view;
    // The description string only feeds the error message thrown when the id is missing.
    view = finder.findRequiredView(source, R.id.fullscreen_subject_photo, "field 'mFullscreenSubjectPhoto' and method 'onSubjectPhotoClick'");
    target.mFullscreenSubjectPhoto = finder.castView(view, R.id.fullscreen_subject_photo, "field 'mFullscreenSubjectPhoto'");
    // The debouncing listener drops a second click that arrives before it re-enables itself, so a
    // quick double tap calls the handler once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onSubjectPhotoClick();
      }
    });
    view = finder.findRequiredView(source, R.id.partner_icon, "field 'mPartnerIcon'");
    target.mPartnerIcon = finder.castView(view, R.id.partner_icon, "field 'mPartnerIcon'");
    view = finder.findRequiredView(source, R.id.partner_name, "field 'mPartnerName'");
    target.mPartnerName = finder.castView(view, R.id.partner_name, "field 'mPartnerName'");
    view = finder.findRequiredView(source, R.id.subject_desc, "field 'mSubjectDesc'");
    target.mSubjectDesc = finder.castView(view, R.id.subject_desc, "field 'mSubjectDesc'");
    view = finder.findRequiredView(source, R.id.creation_date, "field 'mCreationDate'");
    target.mCreationDate = finder.castView(view, R.id.creation_date, "field 'mCreationDate'");
    view = finder.findRequiredView(source, R.id.back_button, "field 'mBackButton'");
    // mBackButton is declared as a plain View, so it needs no cast.
    target.mBackButton = view;
    view = finder.findRequiredView(source, R.id.fullscreen_footer, "field 'mFooter' and method 'onFooterClick'");
    target.mFooter = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onFooterClick();
      }
    });
  }

  @Override public void unbind(T target) {
    // Fields are nulled so that the destroyed activity no longer holds on to its views.
    super.unbind(target);

    target.mFullscreenSubjectPhoto = null;
    target.mPartnerIcon = null;
    target.mPartnerName = null;
    target.mSubjectDesc = null;
    target.mCreationDate = null;
    target.mBackButton = null;
    target.mFooter = null;
  }
}
