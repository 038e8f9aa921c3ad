/*
 * Hosts the lockscreen's runtime broadcast receivers for as long as the service lives. onCreate
 * registers a ScreenOnOffBroadcastReceiver for screen on and off and an UnlockReceiver for
 * user-present. onDestroy and onTaskRemoved unregister them, nulling the fields so a second
 * unregister pass skips them. onStartCommand returns START_STICKY without calling the
 * IntentService implementation, so start intents never reach onHandleIntent. Removing the task
 * also schedules a restart one second later through AlarmManager.
 */
package com.welvodex.livepics.lockscreen.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.welvodex.livepics.lockscreen.broadcastreceivers.ScreenOnOffBroadcastReceiver;
import com.welvodex.livepics.lockscreen.broadcastreceivers.UnlockReceiver;

import timber.log.Timber;

public class LockScreenService extends IntentService
{
    /**
     * Worker thread name handed to IntentService by the no-argument constructor, which is the one
     * the system uses to create the service.
     */
    private static final String SERVICE_NAME = "LockScreenService";

    private ScreenOnOffBroadcastReceiver mScreenOnOffReceiver;
    private UnlockReceiver mUnlockReceiver;

    public LockScreenService()
    {
        super(SERVICE_NAME);
        Timber.w("LockScreenService() ");
    }

    public LockScreenService(String name)
    {
        super(name);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // Skipping super.onStartCommand bypasses IntentService's queue, so onHandleIntent is not
        // called for start requests; START_STICKY asks the system to recreate the service if its
        // process is killed.
        return START_STICKY;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        Timber.w("onCreate !!!!!!!!!!!!");
        // Receivers are registered once per service instance; repeated start requests do not
        // register them again.
        registerReceivers();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        unregisterReceivers();
        Timber.w("onDestroy() !!!!!");
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        if (intent != null)
        {
            Timber.w("onHandleIntent %s", intent.getAction());
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent)
    {
        Timber.w("On Task Removed LockscreenService");
        Intent restartService = new Intent(getApplicationContext(), LockScreenService.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent across repeated task
        // removals.
        PendingIntent restartServicePI = PendingIntent.getService(getApplicationContext(), 0,
                restartService, PendingIntent.FLAG_UPDATE_CURRENT);

        //Restart the service once it has been killed android
        AlarmManager alarmService = (AlarmManager) getSystemService(ALARM_SERVICE);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
        {
            // RTC_WAKEUP fires one second after the current wall-clock time and wakes the device
            // if it is asleep.
            alarmService.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+1000, restartServicePI);
        }
        else
        {
            alarmService.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+1000, restartServicePI);
        }

        // Receivers are dropped here; if onDestroy follows, it finds the fields null and skips
        // them.
        unregisterReceivers();

        super.onTaskRemoved(rootIntent);
    }

    private void registerReceivers()
    {
        // Register Power Button Receiver
        Timber.d("Registering screen ON / OFF receiver");
        mScreenOnOffReceiver = new ScreenOnOffBroadcastReceiver();
        IntentFilter screenOffOnIntentFilter = new IntentFilter();
        screenOffOnIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenOffOnIntentFilter.addAction(Intent.ACTION_SCREEN_ON);
        // Screen on and off broadcasts reach only receivers registered at runtime, so this
        // registration is what lets the receiver see them.
        registerReceiver(mScreenOnOffReceiver, screenOffOnIntentFilter);

        // Register User Presence Receiver (User unlocked phone)
        Timber.d("Registering unlock receiver");
        mUnlockReceiver = new UnlockReceiver();
        IntentFilter userPresentIntentFilter = new IntentFilter();
        userPresentIntentFilter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(mUnlockReceiver, userPresentIntentFilter);
    }

    private void unregisterReceivers()
    {
        if (mScreenOnOffReceiver != null)
        {
            Timber.d("Unregistering screen ON / OFF receiver");
            unregisterReceiver(mScreenOnOffReceiver);
            // Nulled so that a second pass, e.g. onDestroy after onTaskRemoved, does not call
            // unregisterReceiver again, which would throw IllegalArgumentException.
            mScreenOnOffReceiver = null;
        }
        if (mUnlockReceiver != null)
        {
            Timber.d("Unregistering unlock receiver");
            unregisterReceiver(mUnlockReceiver);
            mUnlockReceiver = null;
        }
    }
}
