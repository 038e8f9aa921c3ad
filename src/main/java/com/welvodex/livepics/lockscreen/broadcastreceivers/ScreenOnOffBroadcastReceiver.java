package com.welvodex.livepics.lockscreen.broadcastreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.welvodex.livepics.lockscreen.ui.activities.LockScreenActivity;
import com.welvodex.livepics.tools.partner.PartnersManager;
import com.welvodex.livepics.tools.settings.SettingsManager;
import com.welvodex.livepics.tools.user.CurrentUser;

import java.util.Calendar;

/**
 *  Screen OFF
 *      - launch lockscreen activity, unless time range is on and now falls into it
 *  Screen ON
 *      - cancel a lockscreen that was started
 */

public class ScreenOnOffBroadcastReceiver extends BroadcastReceiver
{
	/**
	 * Only SCREEN_OFF and SCREEN_ON reach this receiver, through the filter set up in
	 * LockScreenService.
	 */
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Log.w("LockScreen", "ScreenOnOffBroadcastReceiver " + intent.getAction());

		// This throws on a null action. The shown registration only delivers screen on and off
		// broadcasts.
		if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF))
		{
			// Ensure that lockscreen is disabled when user is logged out
			if (!TextUtils.isEmpty(CurrentUser.getInstance().getAuthToken()) && PartnersManager.getInstance().getGlobalActive())
			{
				SettingsManager settingsManager = SettingsManager.getInstance();

				// With time range on, don't show lockscreen within the selected range; otherwise show always.
                if (settingsManager.isTimeRangeOn())
                {
                    // Inside the range, return without showing the lockscreen. Outside it, fall
                    // through and show it.
                    if (isNowInSelectedTimeRange(settingsManager))
                    {
                        return;
                    }

                    startLockscreenActivity(context);
                }
                else
                {
                    startLockscreenActivity(context);
                }
            }
		}

		if (intent.getAction().equals (Intent.ACTION_SCREEN_ON))
		{
			Log.w("LockScreen", "ACTION_SCREEN_ON " + LockScreenActivity.getLockScreenState());
			// Only a started lockscreen is marked canceled. Any other state is left as it is.
			if (LockScreenActivity.getLockScreenState() == LockScreenActivity.ELockScreenState.EStarted)
			{
				Log.w("LockScreen", "ACTION_SCREEN_ON lockscreen will be canceled");
				LockScreenActivity.setLockScreenState(LockScreenActivity.ELockScreenState.ECanceled);
			}
		}
	}

    /**
     * Checks if the time range has been configured and if current time is within time range.
     * @return true if the range is set and current time falls into it
     */
	private boolean isNowInSelectedTimeRange(SettingsManager settingsManager)
    {
        long fromInMillis = settingsManager.getTimeRangeFromMillis();
        long toInMillis = settingsManager.getTimeRangeToMillis();

        boolean rangeIsSet;

        // A bound still at SettingsManager's unset value of -1 counts as not set. The check then
        // returns false, so the lockscreen is shown. Times before the zone's UTC offset are <= 0.
        if (fromInMillis != -1 && toInMillis != -1)
            rangeIsSet = true;
        else
            rangeIsSet = false;

        boolean isInTimeRange = false;
        if (rangeIsSet)
        {
            // clear() resets the date fields, so the current time keeps only hour and minute on
            // the cleared calendar's date. The bounds are compared as absolute millis, so they
            // give a time-of-day check only if they were stored on that same date.
            Calendar cal = Calendar.getInstance();
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int min = cal.get(Calendar.MINUTE);
            cal.clear();
            cal.set(Calendar.HOUR_OF_DAY, hour);
            cal.set(Calendar.MINUTE, min);

            Calendar fromCal = Calendar.getInstance();
            fromCal.clear();
            fromCal.setTimeInMillis(fromInMillis);
            Calendar toCal = Calendar.getInstance();
            toCal.clear();
            toCal.setTimeInMillis(toInMillis);

            // Both bounds are exclusive. A range that crosses midnight (from 22:00 to 06:00)
            // holds the times after from or before to.
            isInTimeRange = fromCal.before(toCal) ? cal.after(fromCal) && cal.before(toCal) : cal.after(fromCal) || cal.before(toCal);
        }

        return isInTimeRange;
    }

    /**
     * Called when Lockscreen should be started.
     * @param context context of lockscreen.
     */
	private void startLockscreenActivity(Context context)
    {
        Log.w("LockScreen", "startLockscreenActivity " + LockScreenActivity.getLockScreenState());
        // Repeated screen-off broadcasts don't stack a second activity while the state is still
        // EStarted.
        if (LockScreenActivity.getLockScreenState() != LockScreenActivity.ELockScreenState.EStarted)
        {
            Log.w("LockScreen", "startLockscreenActivity activity will be started");
            // The state is set before startActivity so that a SCREEN_ON arriving right away sees
            // EStarted and cancels it.
            LockScreenActivity.setLockScreenState(LockScreenActivity.ELockScreenState.EStarted);
            // When screen turned off start the lockscreen activity
            Intent lockIntent = new Intent(context, LockScreenActivity.class);
            // NEW_TASK is required because the activity is started from a non-Activity context.
            lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            lockIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            lockIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            context.startActivity(lockIntent);
        }
    }
}
