/*
 * Connects the settings screen's row views and click handlers to a SettingsActivity instance, and
 * disconnects them again. bind lets the parent binder handle its views first, then for each
 * setting row looks up a required view by id, stores it in the activity's package-private field
 * and attaches a click listener that forwards to the matching activity method. unbind clears those
 * stored references after the parent unbinds. bind has to run before the activity reads any of
 * these fields, because they stay null until then.
 */
package com.welvodex.livepics.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welvodex.livepics.R;

/**
 * Binder for SettingsActivity, built on BaseActivity's binder so the base views and the settings
 * rows are bound and cleared together.
 */
public class SettingsActivity$$ViewBinder<T extends com.welvodex.livepics.activities.SettingsActivity> extends BaseActivity$$ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binds first, so base-class views are in place before this subclass adds its rows.
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws instead of returning null when the id is absent from the layout, and
    // the text names the field and method in that failure message. The same local view is reused
    // for each row in turn.
    view = finder.findRequiredView(source, R.id.display_type_setting, "field 'mDisplayTypeSetting' and method 'onDisplayTypeSettingClick'");
    target.mDisplayTypeSetting = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a fast double tap opens at most
    // one dialog or toggles a box once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDisplayTypeSettingClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rotation_setting, "field 'mRotationSetting' and method 'onRotationSettingClick'");
    target.mRotationSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRotationSettingClick();
      }
    });
    view = finder.findRequiredView(source, R.id.wifi_only_setting, "field 'mWifiOnlySetting' and method 'onWifiOnlySettingClick'");
    target.mWifiOnlySetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWifiOnlySettingClick();
      }
    });
    // The field is named for the batch time frame, but its click goes to the freshness handler;
    // both refer to the same row.
    view = finder.findRequiredView(source, R.id.batch_time_frame_setting, "field 'mBatchTimeFrameSetting' and method 'onFreshnessTimeFrameSettingClick'");
    target.mBatchTimeFrameSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFreshnessTimeFrameSettingClick();
      }
    });
    view = finder.findRequiredView(source, R.id.cache_limit_setting, "field 'mCacheLimitSetting' and method 'onCacheLimitSettingClick'");
    target.mCacheLimitSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCacheLimitSettingClick();
      }
    });
    view = finder.findRequiredView(source, R.id.lockscreen_setting, "field 'mLockscreenSetting' and method 'onLockScreenSettingClick'");
    target.mLockscreenSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLockScreenSettingClick();
      }
    });
    view = finder.findRequiredView(source, R.id.update_rate_setting, "field 'mUpdateRateSetting' and method 'onUpdateRateSettingClick'");
    target.mUpdateRateSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpdateRateSettingClick();
      }
    });
    view = finder.findRequiredView(source, R.id.time_range_setting, "field 'mTimeRangeSetting' and method 'onTimeRangeSettingClick'");
    target.mTimeRangeSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTimeRangeSettingClick();
      }
    });
    view = finder.findRequiredView(source, R.id.from_time_range_setting, "field 'mFromTimeRangeSetting' and method 'onFromTimeRangeSettingClick'");
    target.mFromTimeRangeSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFromTimeRangeSettingClick();
      }
    });
    view = finder.findRequiredView(source, R.id.to_time_range_setting, "field 'mToTimeRangeSetting' and method 'onToTimeRangeSettingClick'");
    target.mToTimeRangeSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToTimeRangeSettingClick();
      }
    });
    // The back button only gets a click handler and is never stored in a field, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.back_button, "method 'onBackClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Parent references are released first, then this subclass's row fields.
    super.unbind(target);

    // Nulling each field drops the activity's hold on the row views; any later use of a row field
    // before the next bind sees null.
    target.mDisplayTypeSetting = null;
    target.mRotationSetting = null;
    target.mWifiOnlySetting = null;
    target.mBatchTimeFrameSetting = null;
    target.mCacheLimitSetting = null;
    target.mLockscreenSetting = null;
    target.mUpdateRateSetting = null;
    target.mTimeRangeSetting = null;
    target.mFromTimeRangeSetting = null;
    target.mToTimeRangeSetting = null;
  }
}
