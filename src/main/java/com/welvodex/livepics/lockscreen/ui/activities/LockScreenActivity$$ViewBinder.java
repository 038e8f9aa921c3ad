/*
 * Binds eight view fields of a LockScreenActivity to the views with matching layout ids, and
 * clears them again. bind looks up each view in the source through the Finder, which requires the
 * view to exist, then casts it to the field's declared type. unbind sets the same eight fields
 * back to null. The activity calls ButterKnife.bind(this) after setContentView, because the views
 * must already be in its content view when bind runs.
 */
package com.welvodex.livepics.lockscreen.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welvodex.livepics.R;
import com.welvodex.livepics.lockscreen.ui.components.LockBarLayout;

// Generated code from Butter Knife. Do not modify!
public class LockScreenActivity$$ViewBinder<T extends com.welvodex.livepics.lockscreen.ui.activities.LockScreenActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each find and cast pair reuses the single local view. The description string names the target
   * field, so a failed lookup or cast reports which field caused it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lock_screen_wall_paper_id, "field 'mWallPaperImageView'");
    target.mWallPaperImageView = finder.castView(view, R.id.lock_screen_wall_paper_id, "field 'mWallPaperImageView'");
    view = finder.findRequiredView(source, R.id.id_lock_bar, "field 'mLockBarLayout'");
    target.mLockBarLayout = finder.castView(view, R.id.id_lock_bar, "field 'mLockBarLayout'");
    view = finder.findRequiredView(source, R.id.id_am_pm, "field 'mAmPmView'");
    target.mAmPmView = finder.castView(view, R.id.id_am_pm, "field 'mAmPmView'");
    view = finder.findRequiredView(source, R.id.id_lock_clock, "field 'mClockView'");
    target.mClockView = finder.castView(view, R.id.id_lock_clock, "field 'mClockView'");
    view = finder.findRequiredView(source, R.id.id_lock_calender, "field 'mDateView'");
    target.mDateView = finder.castView(view, R.id.id_lock_calender, "field 'mDateView'");
    view = finder.findRequiredView(source, R.id.id_lock_alarm, "field 'mClockAlarmView'");
    target.mClockAlarmView = finder.castView(view, R.id.id_lock_alarm, "field 'mClockAlarmView'");
    view = finder.findRequiredView(source, R.id.id_lock_alarm_icon, "field 'mClockAlarmImageView'");
    target.mClockAlarmImageView = finder.castView(view, R.id.id_lock_alarm_icon, "field 'mClockAlarmImageView'");
    view = finder.findRequiredView(source, R.id.id_bar_creator_title, "field 'mLockBarCreatorTitle'");
    target.mLockBarCreatorTitle = finder.castView(view, R.id.id_bar_creator_title, "field 'mLockBarCreatorTitle'");
  }

  /**
   * Clears exactly the fields that bind assigns, so the activity no longer holds references to
   * those views.
   */
  @Override public void unbind(T target) {
    target.mWallPaperImageView = null;
    target.mLockBarLayout = null;
    target.mAmPmView = null;
    target.mClockView = null;
    target.mDateView = null;
    target.mClockAlarmView = null;
    target.mClockAlarmImageView = null;
    target.mLockBarCreatorTitle = null;
  }
}
