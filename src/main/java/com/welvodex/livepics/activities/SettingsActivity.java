/*
 * Settings screen that shows each preference stored in the SettingsManager singleton and lets the
 * user change it. initViews fills every row's name and description and wires each check box so
 * that a change writes back to SettingsManager. Clicking a row either flips its check box, which
 * fires that box's listener, or opens a single-choice dialog through DialogUtils.
 * SettingsArrayUtils maps the chosen index to a stored value, which is saved and shown. Some
 * choices also restart the background update service, resize the preload cache or reschedule the
 * lock screen service by alarm. The time range rows store picked times as millis, and open dialogs
 * are dismissed when the activity is destroyed.
 */
package com.welvodex.livepics.activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welvodex.livepics.R;
import com.welvodex.livepics.lockscreen.service.LockScreenService;
import com.welvodex.livepics.tools.services.BackgroundUpdatingService;
import com.welvodex.livepics.tools.settings.SettingsManager;
import com.welvodex.livepics.tools.subject.preloading.PreloadingManager;
import com.welvodex.livepics.utils.DialogUtils;
import com.welvodex.livepics.utils.GoogleAnalyticsTracking;
import com.welvodex.livepics.utils.SettingsArrayUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import timber.log.Timber;

public class SettingsActivity extends BaseActivity {

    /**
     * Update-rate value meaning manual updates; here it only chooses the analytics label.
     */
    private static final int UPDATE_INTERVAL_MANUALLY = -1;

    /**
     * Row container views filled in by the binder, so they must stay package-private. The name,
     * description and check box children are looked up inside each row in initViews.
     */
    @Bind(R.id.display_type_setting)
    View mDisplayTypeSetting;

    /**
     * The child views below are private and found in initViews; they are null until it has run.
     */
    private TextView mDisplayTypeSettingDesc;

    @Bind(R.id.rotation_setting)
    View mRotationSetting;

    private CheckBox mRotationSettingCheck;

    @Bind(R.id.wifi_only_setting)
    View mWifiOnlySetting;

    private CheckBox mWifiOnlySettingCheck;

    @Bind(R.id.batch_time_frame_setting)
    View mBatchTimeFrameSetting;

    private TextView mSubjectBatchFreshnessInfo;

    @Bind(R.id.cache_limit_setting)
    View mCacheLimitSetting;

    private TextView mCacheLimitSettingDesc;

    @Bind(R.id.lockscreen_setting)
    View mLockscreenSetting;

    private TextView mLockScreenSettingDesc;

    @Bind(R.id.update_rate_setting)
    View mUpdateRateSetting;

    private TextView mUpdateRateSettingDesc;

    @Bind(R.id.time_range_setting)
    View mTimeRangeSetting;

    private CheckBox mTimeRangeSettingCheck;

    @Bind(R.id.from_time_range_setting)
    View mFromTimeRangeSetting;

    private TextView mFromTimeRangeSettingDesc;
    private TextView mFromTimeRangeSettingName;

    @Bind(R.id.to_time_range_setting)
    View mToTimeRangeSetting;

    private TextView mToTimeRangeSettingDesc;
    private TextView mToTimeRangeSettingName;

    /**
     * Shared store for every setting. The handlers read it fresh on each click, so they always
     * compare against the saved state rather than a cached copy.
     */
    private SettingsManager mSettingsManager = SettingsManager.getInstance();

    /**
     * The layout must contain every row id bound above, and each row needs the setting_name,
     * setting_desc, check_box or setting_text_info children looked up in initViews.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    /**
     * Every lookup searches inside a bound row field, so this requires binding to be done first.
     */
    @Override
    protected void initViews() {
        TextView displayTypeSettingName = ButterKnife.findById(mDisplayTypeSetting, R.id.setting_name);
        displayTypeSettingName.setText(getString(R.string.settings_display_type));

        mDisplayTypeSettingDesc = ButterKnife.findById(mDisplayTypeSetting, R.id.setting_desc);
        // The stored display type is handed straight to SettingsArrayUtils for its label; the
        // single-choice dialog also uses it directly as the list index.
        mDisplayTypeSettingDesc.setText(SettingsArrayUtils.getDisplayTypeDesc(mSettingsManager.getLockScreenDisplayType()));

        TextView rotationSettingName = ButterKnife.findById(mRotationSetting, R.id.setting_name);
        rotationSettingName.setText(getString(R.string.settings_rotation));

        TextView rotationSettingDesc = ButterKnife.findById(mRotationSetting, R.id.setting_desc);
        rotationSettingDesc.setText(getString(R.string.settings_lockscreen_allow_rotation_summary));

        mRotationSettingCheck = ButterKnife.findById(mRotationSetting, R.id.check_box);
        // The box is checked before its listener is attached, so loading the saved state neither
        // writes it back nor sends an analytics event.
        mRotationSettingCheck.setChecked(mSettingsManager.isRotationAllowed());
        // Fires both on a direct tap of the box and when onRotationSettingClick flips it, so every
        // change path saves and tracks here.
        mRotationSettingCheck.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        mSettingsManager.setRotationAllowed(isChecked);

                        //Tracking
                        GoogleAnalyticsTracking.sendEvent(
                                "Settings",
                                "ChangeAllowLockScreenRotation",
                                isChecked ? "AllowRotation" : "NoRotation");
                    }
                }
        );

        TextView wifiOnlySettingName = ButterKnife.findById(mWifiOnlySetting, R.id.setting_name);
        wifiOnlySettingName.setText(getString(R.string.settings_update_wifi_only));

        TextView wifiOnlySettingDesc = ButterKnife.findById(mWifiOnlySetting, R.id.setting_desc);
        wifiOnlySettingDesc.setText(getString(R.string.settings_update_conserve));

        mWifiOnlySettingCheck = ButterKnife.findById(mWifiOnlySetting, R.id.check_box);
        mWifiOnlySettingCheck.setChecked(mSettingsManager.isWifiOnlyUpdate());
        // The listener is attached after setChecked for the same reason as the rotation box.
        mWifiOnlySettingCheck.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        mSettingsManager.setWifiOnlyUpdate(isChecked);

                        //Tracking
                        GoogleAnalyticsTracking
                                .sendEvent("Settings", "ChangeConnectionUpdate", isChecked ? "Wifi" : "Any");
                    }
                }
        );

        TextView batchSettingName = ButterKnife.findById(mBatchTimeFrameSetting, R.id.setting_name);
        batchSettingName.setText(getString(R.string.settings_subjectbatch_freshness_time_frame));

        TextView batchSettingDesc = ButterKnife.findById(mBatchTimeFrameSetting, R.id.setting_desc);
        batchSettingDesc.setText(getString(R.string.settings_subjectbatch_freshness_time_frame_desc));

        // This row shows its current value in setting_text_info, because setting_desc holds the
        // fixed explanation set above.
        mSubjectBatchFreshnessInfo = ButterKnife.findById(mBatchTimeFrameSetting, R.id.setting_text_info);
        mSubjectBatchFreshnessInfo.setText(SettingsArrayUtils.getSubjectBatchFreshnessTimeFrameDesc(mSettingsManager.getSubjectBatchFreshnessTimeFrame()));

        TextView cacheLimitSettingName = ButterKnife.findById(mCacheLimitSetting, R.id.setting_name);
        cacheLimitSettingName.setText(getString(R.string.settings_cache_limit));

        mCacheLimitSettingDesc = ButterKnife.findById(mCacheLimitSetting, R.id.setting_desc);
        mCacheLimitSettingDesc.setText(SettingsArrayUtils.getSubjectBatchCacheLimitDesc(mSettingsManager.getSubjectBatchCacheLimit()));

        TextView lockscreenSettingName = ButterKnife.findById(mLockscreenSetting, R.id.setting_name);
        lockscreenSettingName.setText(getString(R.string.settings_lockscreen));

        mLockScreenSettingDesc = ButterKnife.findById(mLockscreenSetting, R.id.setting_desc);
        mLockScreenSettingDesc.setText(SettingsArrayUtils.getLockScreenMuteTimeDesc(mSettingsManager.getLockScreenMuteTime()));

        TextView updateRateSettingName = ButterKnife.findById(mUpdateRateSetting, R.id.setting_name);
        updateRateSettingName.setText(getText(R.string.settings_update_rate));

        mUpdateRateSettingDesc = ButterKnife.findById(mUpdateRateSetting, R.id.setting_desc);
        mUpdateRateSettingDesc.setText(SettingsArrayUtils.getSubjectBatchUpdateRateDesc(mSettingsManager.getSubjectBatchUpdateRate()));

        TextView timeRangeSettingName = ButterKnife.findById(mTimeRangeSetting, R.id.setting_name);
        timeRangeSettingName.setText(getText(R.string.settings_time_free));

        mTimeRangeSettingCheck = ButterKnife.findById(mTimeRangeSetting, R.id.check_box);
        // The box is checked before the listener is attached, so opening the screen does not
        // re-save the flag or recolour anything twice.
        mTimeRangeSettingCheck.setChecked(mSettingsManager.isTimeRangeOn());
        mTimeRangeSettingCheck.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        mSettingsManager.setTimeRangeOn(isChecked);
                        // Only the colour of the from/to descriptions changes; the stored times
                        // are kept whether the range is on or off.
                        updateTimeRangeDescriptions(isChecked);
                    }
                }
        );

        mFromTimeRangeSettingName = ButterKnife.findById(mFromTimeRangeSetting, R.id.setting_name);
        mFromTimeRangeSettingName.setText(getText(R.string.settings_time_from));

        mFromTimeRangeSettingDesc = ButterKnife.findById(mFromTimeRangeSetting, R.id.setting_desc);

        mToTimeRangeSettingName = ButterKnife.findById(mToTimeRangeSetting, R.id.setting_name);
        mToTimeRangeSettingName.setText(getString(R.string.settings_time_to));

        mToTimeRangeSettingDesc = ButterKnife.findById(mToTimeRangeSetting, R.id.setting_desc);

        String fromTimeName = getString(R.string.settings_time_from);
        mFromTimeRangeSettingName.setText(fromTimeName);

        String toTimeName = getString(R.string.settings_time_to);
        mToTimeRangeSettingName.setText(toTimeName);

        // Times are shown only when both stored values are set. SettingsManager's unset value of -1
        // leaves both descriptions as laid out.
        if ((mSettingsManager.getTimeRangeFromMillis() != -1)
                && (mSettingsManager.getTimeRangeToMillis() != -1)) {
            // Uses a 24-hour pattern in the default locale and time zone. For example, millis for
            // 07:30 local time format as "07:30".
            SimpleDateFormat df = new SimpleDateFormat("HH:mm");
            Calendar c = Calendar.getInstance();
            c.clear();
            // The stored millis alone fix the hour and minute shown; the date part is ignored by
            // the pattern.
            c.setTimeInMillis(mSettingsManager.getTimeRangeFromMillis());
            mFromTimeRangeSettingDesc.setText(df.format(c.getTime()));

            c.clear();
            c.setTimeInMillis(mSettingsManager.getTimeRangeToMillis());
            mToTimeRangeSettingDesc.setText(df.format(c.getTime()));
        }

        // Greys out or restores the from/to descriptions so they match the saved switch state when
        // the screen opens.
        updateTimeRangeDescriptions(mSettingsManager.isTimeRangeOn());
    }

    /**
     * super runs first, then DialogUtils dismisses the dialogs it holds under this class's name,
     * so none is left open after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        //Dismiss dialogs
        DialogUtils.getInstance().dismissDialogs(getClass().getName());
    }

    /**
     * The stored display type is itself the preselected index, unlike the other dialogs, which
     * convert a stored value to an index through SettingsArrayUtils.
     */
    @OnClick(R.id.display_type_setting)
    public void onDisplayTypeSettingClick() {
        DialogUtils.getInstance().showSettingSingleChoiceDialog(
                this,
                mSettingsManager.getLockScreenDisplayType(),
                R.string.settings_display_type,
                R.array.display_scaling_type,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The chosen index is saved as-is, then read back from SettingsManager to
                        // refresh the label.
                        mSettingsManager.setLockScreenDisplayType(which);
                        mDisplayTypeSettingDesc.setText(SettingsArrayUtils.getDisplayTypeDesc(mSettingsManager.getLockScreenDisplayType()));

                        dialog.dismiss();
                    }
                }
        );
    }

    /**
     * The stored rate is turned into a list index to preselect the dialog, and the chosen index is
     * turned back into a rate value before saving.
     */
    @OnClick(R.id.update_rate_setting)
    public void onUpdateRateSettingClick() {
        DialogUtils.getInstance().showSettingSingleChoiceDialog(
                this,
                SettingsArrayUtils.getSelectedSubjectBatchUpdateRate(mSettingsManager.getSubjectBatchUpdateRate()),
                R.string.settings_update_rate,
                R.array.update_rate_options_strings,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int updateRateValue = SettingsArrayUtils.getSubjectBatchUpdateRateValue(which);
                        mSettingsManager.setSubjectBatchUpdateRate(updateRateValue);
                        mUpdateRateSettingDesc.setText(SettingsArrayUtils.getSubjectBatchUpdateRateDesc(updateRateValue));

                        // Runs after the new rate is saved, so the setting is already stored when
                        // the service handles the start request.
                        updateBackgroundSubjectBatchInterval();
                        dialog.dismiss();

                        // For example, the value -1 is sent as "Manually" and 30 as
                        // "0030_Minutes".
                        sendAnalyticsBackgroundSubjectBatchInterval(updateRateValue);
                    }
                }
        );
    }

    @OnClick(R.id.cache_limit_setting)
    public void onCacheLimitSettingClick() {
        DialogUtils.getInstance().showSettingSingleChoiceDialog(
                this,
                SettingsArrayUtils.getSelectedSubjectBatchCacheLimit(mSettingsManager.getSubjectBatchCacheLimit()),
                R.string.settings_cache_limit,
                R.array.cache_limit_options_strings,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int cacheLimitValue = SettingsArrayUtils.getSubjectBatchCacheLimitValue(which);
                        mSettingsManager.setSubjectBatchCacheLimit(cacheLimitValue);
                        mCacheLimitSettingDesc.setText(SettingsArrayUtils.getSubjectBatchCacheLimitDesc(cacheLimitValue));

                        //Update cache manager
                        PreloadingManager.getInstance().setCacheSizeLimit(cacheLimitValue);

                        dialog.dismiss();

                        //Tracking
                        GoogleAnalyticsTracking
                                .sendEvent("Settings", "ChangeCacheLimit", String.format("%04d_MB", cacheLimitValue), cacheLimitValue);
                    }
                }
        );
    }

    @OnClick(R.id.lockscreen_setting)
    public void onLockScreenSettingClick() {
        DialogUtils.getInstance().showSettingSingleChoiceDialog(
                this,
                SettingsArrayUtils.getSelectedLockScreenMuteTime(mSettingsManager.getLockScreenMuteTime()),
                R.string.settings_lockscreen_dialog_title,
                R.array.lockscreen_mute_options_strings,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int lockScreenMuteTime = SettingsArrayUtils.getLockScreenMuteTimeValue(which);
                        // Analytics are sent before saving; the label depends only on the chosen
                        // value, so the order does not change what is sent.
                        sendAnalyticsMuteInterval(lockScreenMuteTime);

                        mSettingsManager.setLockScreenMuteTime(lockScreenMuteTime);
                        mLockScreenSettingDesc.setText(SettingsArrayUtils.getLockScreenMuteTimeDesc(lockScreenMuteTime));

                        // This must follow setLockScreenMuteTime, because the rescheduling reads
                        // the mute time back from SettingsManager.
                        rescheduleLockscreenService();
                        dialog.dismiss();
                    }
                }
        );
    }

    @OnClick(R.id.batch_time_frame_setting)
    public void onFreshnessTimeFrameSettingClick() {
        DialogUtils.getInstance().showSettingSingleChoiceDialog(
                this,
                SettingsArrayUtils.getSelectedSubjectBatchFreshnessTimeFrame(mSettingsManager.getSubjectBatchFreshnessTimeFrame()),
                R.string.settings_subjectbatch_freshness_time_frame,
                R.array.subject_batch_freshness_options_desc,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The index is converted to a freshness value, which is saved and then
                        // shown in the row's info text.
                        int subjectBatchFreshnessTimeFrame = SettingsArrayUtils.getSubjectBatchFreshnessValue(which);
                        mSettingsManager.setSubjectBatchFreshnessTimeFrame(subjectBatchFreshnessTimeFrame);
                        mSubjectBatchFreshnessInfo.setText(SettingsArrayUtils.getSubjectBatchFreshnessTimeFrameDesc(subjectBatchFreshnessTimeFrame));

                        dialog.dismiss();
                    }
                }
        );
    }

    @OnClick(R.id.rotation_setting)
    public void onRotationSettingClick() {
        // Flips the box from the stored state; its change listener then saves the new value and
        // sends tracking. This relies on the box and the store agreeing, which initViews sets up.
        boolean rotationState = mSettingsManager.isRotationAllowed();
        mRotationSettingCheck.setChecked(!rotationState);
    }

    @OnClick(R.id.wifi_only_setting)
    public void onWifiOnlySettingClick() {
        boolean wifiSettingState = mSettingsManager.isWifiOnlyUpdate();
        mWifiOnlySettingCheck.setChecked(!wifiSettingState);
    }

    @OnClick(R.id.time_range_setting)
    public void onTimeRangeSettingClick() {
        boolean isTimeRangeOn = mSettingsManager.isTimeRangeOn();
        mTimeRangeSettingCheck.setChecked(!isTimeRangeOn);
    }

    @OnClick(R.id.from_time_range_setting)
    public void onFromTimeRangeSettingClick() {
        // Taps on the time rows are ignored while the range is off, matching the greyed
        // descriptions.
        if (mSettingsManager.isTimeRangeOn()) {
            showTimeChooserDialog(true);
        }
    }

    @OnClick(R.id.to_time_range_setting)
    public void onToTimeRangeSettingClick() {
        if (mSettingsManager.isTimeRangeOn()) {
            showTimeChooserDialog(false);
        }
    }

    @OnClick(R.id.back_button)
    public void onBackClick() {
        // Behaves the same as the system back key.
        onBackPressed();
    }

    /**
     * Private methods
     */

    private void updateTimeRangeDescriptions(boolean isTimeRangeOn) {
        // Only the text colours change here; the times shown are left alone.
        if (isTimeRangeOn) {
            mFromTimeRangeSettingDesc.setTextColor(ContextCompat.getColor(this, R.color.box_text_lighter_color));
            mToTimeRangeSettingDesc.setTextColor(ContextCompat.getColor(this, R.color.box_text_lighter_color));
        } else {
            mFromTimeRangeSettingDesc.setTextColor(ContextCompat.getColor(this, R.color.text_disabled));
            mToTimeRangeSettingDesc.setTextColor(ContextCompat.getColor(this, R.color.text_disabled));
        }
    }

    /**
     * The picker opens at the current time in 24-hour mode, not at the stored time, and isStart
     * selects whether the from or the to value is written.
     */
    private void showTimeChooserDialog(final boolean isStart) {
        Calendar currentTime = Calendar.getInstance();
        int hour = currentTime.get(Calendar.HOUR_OF_DAY);
        int minute = currentTime.get(Calendar.MINUTE);
        TimePickerDialog timePicker = new TimePickerDialog(SettingsActivity.this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                SimpleDateFormat df = new SimpleDateFormat("HH:mm");
                Calendar c = Calendar.getInstance();
                // After clear, only hour and minute are set, so the saved millis fall on the epoch
                // day in the local zone; for example, 08:15 in a UTC zone gives 8*3600000 +
                // 15*60000 = 29,700,000.
                c.clear();
                c.set(Calendar.HOUR_OF_DAY, selectedHour);
                c.set(Calendar.MINUTE, selectedMinute);

                if (isStart) {
                    mSettingsManager.setTimeRangeFromMillis(c.getTimeInMillis());
                    mFromTimeRangeSettingDesc.setText(df.format(c.getTime()));
                } else {
                    mSettingsManager.setTimeRangeToMillis(c.getTimeInMillis());
                    mToTimeRangeSettingDesc.setText(df.format(c.getTime()));
                }
            }
        }, hour, minute, true);

        // The title tells the user which end of the range is being set.
        if (isStart) {
            timePicker.setTitle(getString(R.string.settings_time_from));
        } else {
            timePicker.setTitle(getString(R.string.settings_time_to));
        }

        timePicker.show();
    }

    private void updateBackgroundSubjectBatchInterval() {
        // The start request carries this event extra, so the service receives the reason it was
        // started.
        Intent backgroundUpdatingServiceStartIntent = new Intent(this, BackgroundUpdatingService.class);
        backgroundUpdatingServiceStartIntent.putExtra("BackgroundUpdateEvent", "UpdateSubjectBatchInterval");

        startService(backgroundUpdatingServiceStartIntent);
    }

    private void rescheduleLockscreenService() {
        //Stop current service
        Intent stopIntent = new Intent(this, LockScreenService.class);
        // Stops any running instance first, so the service only runs again when the alarm below
        // fires.
        stopService(stopIntent);

        //re-schedule start of service
        Intent startIntent = new Intent(this, LockScreenService.class);
        // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on each call, so
        // the new alarm replaces any earlier one set with it.
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, startIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        // A negative mute time means never mute, so the service restarts at once; otherwise it
        // waits that many minutes, for example 30 * 60000 = 1,800,000 ms.
        if (mSettingsManager.getLockScreenMuteTime() < 0) {
            // RTC_WAKEUP uses wall-clock time and wakes the device when the alarm is due.
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (mSettingsManager.getLockScreenMuteTime()) * 60000, pendingIntent);
        }

        // Logs the raw setting, so a never-mute choice shows as a negative number of minutes.
        Timber.d("Starting the lockscreen service after: %d minutes", mSettingsManager.getLockScreenMuteTime());
    }

    private void sendAnalyticsBackgroundSubjectBatchInterval(int a_UpdateRateValue) {
        // The sentinel selects the "Manually" label; any other rate is zero-padded, so 15 becomes
        // "0015_Minutes".
        if (UPDATE_INTERVAL_MANUALLY == a_UpdateRateValue) {
            GoogleAnalyticsTracking.sendEvent("Settings", "ChangeUpdateInterval", "Manually");
        } else {
            GoogleAnalyticsTracking.sendEvent("Settings", "ChangeUpdateInterval", String.format("%04d_Minutes", a_UpdateRateValue));
        }
    }

    private void sendAnalyticsMuteInterval(int a_Value) {
        // A negative value is the never-mute choice and is reported as "NotMuted"; for example, 60
        // is sent as "0060_Minutes".
        if(a_Value < 0){
            //Never mute
            GoogleAnalyticsTracking.sendEvent("Settings", "MuteLockscreen", "NotMuted");
        }else {
            GoogleAnalyticsTracking.sendEvent("Settings", "MuteLockscreen", String.format("%04d_Minutes", a_Value));
        }
    }
}
