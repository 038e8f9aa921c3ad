/*
 * Runs the app's periodic background work as a started Android service: refreshing the subject
 * batch from the server and renewing the user's login. Each piece of work arrives as a start
 * intent whose BACKGROUND_UPDATE_EVENT extra names a task, and onStartCommand posts it to a single
 * worker thread, so tasks run one at a time off the main thread. AlarmManager PendingIntents that
 * point back at this same service drive the schedule: a one-shot subject batch alarm re-armed
 * after every run, and a repeating reauthentication alarm. When a task finds no data connection it
 * registers a connectivity receiver, which cancels both alarms on disconnect and re-arms them on
 * reconnect before removing itself.
 */
package com.welvodex.livepics.tools.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.welvodex.livepics.BuildConfig;
import com.welvodex.livepics.networking.NetworkProvider;
import com.welvodex.livepics.networking.models.requests.LoginRequest;
import com.welvodex.livepics.networking.models.responses.LoginResponse;
import com.welvodex.livepics.networking.models.responses.SubjectBatchResponse;
import com.welvodex.livepics.tools.settings.SettingsManager;
import com.welvodex.livepics.tools.subject.SubjectsManager;
import com.welvodex.livepics.tools.user.CurrentUser;
import com.welvodex.livepics.utils.DeviceUtils;
import com.welvodex.livepics.utils.ServerErrorUtils;

import java.io.IOException;

import retrofit.Response;

import timber.log.Timber;

public class BackgroundUpdatingService extends Service
{
    /**
     * Also used as the name of the worker thread created in onCreate.
     */
    private static final String SERVICE_NAME = "BackgroundUpdatingService";
    /**
     * The request codes keep the three PendingIntents apart: all of them target this service
     * class, and Android ignores extras when matching PendingIntents, so the code is what
     * distinguishes them.
     */
    private static final int RESTART_SERVICE_REQUEST_ID = 0;

    /**
     * 23 * 60 * 60 * 1000 = 82,800,000 ms, which fits well inside an int.
     */
    private static final int REAUTHENTICATION_INTERVAL = 23 * 60 * 60 * 1000;   // 23 hours
    private static final int REAUTHENTICATION_TASK_REQUEST_ID = 2;

    /**
     * These strings are the values carried in the BACKGROUND_UPDATE_EVENT extra, and
     * onStartCommand switches on them to pick the task.
     */
    public static final String INIT_BACKGROUND_TASKS = "InitBackgroundTasks";
    public static final String SUBJECT_BATCH_TASK = "SubjectBatchTask";
    public static final String UPDATE_SUBJECT_BATCH_INTERVAL = "UpdateSubjectBatchInterval";

    private static final int SUBJECT_BATCH_TASK_REQUEST_ID = 1;
    public static final String REAUTHENTICATION_TASK = "ReauthenticationTask";
    /**
     * Key of the string extra that names the task; start intents without it are accepted but run
     * nothing.
     */
    public static final String BACKGROUND_UPDATE_EVENT = "BackgroundUpdateEvent";

    /**
     * Handler bound to mHandlerThread's looper. Every start command is queued here, so tasks never
     * overlap and the blocking network calls stay off the main thread.
     */
    private Handler mHandler;
    private HandlerThread mHandlerThread;

    /**
     * Each receiver is created only when a task finds no connection, and is released on reconnect
     * or in onDestroy.
     */
    private BroadcastReceiver mSubjectBatchConnectivityReceiver;
    private BroadcastReceiver mReauthConnectivityReceiver;

    /**
     * These flags record whether the matching receiver is registered right now, so register and
     * unregister can be called repeatedly without registering twice or unregistering an absent
     * receiver.
     */
    private boolean mIsReauthConnectivityReceiverRegistered;
    private boolean mIsSubjectBatchConnectivityReceiverRegistered;

    public BackgroundUpdatingService()
    {
        Timber.d("Background service constructor.");
    }

    /**
     * Returns null, so clients can only start this service, not bind to it.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent)
    {
        Timber.d("Background updating service is bound.");
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        Timber.d("Background update service created.");

        // One worker thread per service instance; onDestroy quits it.
        mHandlerThread = new HandlerThread(SERVICE_NAME);
        mHandlerThread.start();

        mHandler = new Handler(mHandlerThread.getLooper());
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId)
    {
        // With START_STICKY, Android may restart the service after killing it and call this with a
        // null intent when no start command is pending; that case only logs.
        if(intent != null)
        {
            Runnable serviceRunnable = new Runnable()
            {
                @Override
                public void run()
                {
                    // An intent without the extra falls through here and does nothing.
                    if (intent.hasExtra(BACKGROUND_UPDATE_EVENT))
                    {
                        String event = intent.getStringExtra(BACKGROUND_UPDATE_EVENT);
                        switch (event)
                        {
                            case INIT_BACKGROUND_TASKS:
                                Timber.d("Background update event: INIT BACKGROUND TASKS");
                                initBackgroundTasks();
                                break;
                            case UPDATE_SUBJECT_BATCH_INTERVAL:
                                Timber.d("Background update event: UPDATE SUBJECT BATCH INTERVAL");
                                // Re-arms the one-shot alarm from the current settings rate; the
                                // PendingIntent matches the pending one, so the old alarm is
                                // replaced rather than doubled.
                                setNextSubjectBatchEvent(getApplicationContext());
                                break;
                            case SUBJECT_BATCH_TASK:
                                Timber.d("Background update event: SUBJECT BATCH");
                                // The next alarm is set after the batch attempt whatever its
                                // outcome, so a failed or skipped run does not end the cycle.
                                doSubjectBatchTask();
                                setNextSubjectBatchEvent(getApplicationContext());
                                break;
                            case REAUTHENTICATION_TASK:
                                Timber.d("Background update event: REAUTHENTICATION");
                                doReauthenticationTask();
                                break;
                            default:
                                Timber.e("No such background event: %s", event);
                        }
                    }
                }
            };
            // Only the Runnable runs on the worker thread; onStartCommand itself returns at once.
            mHandler.post(serviceRunnable);
        }
        else
        {
            Timber.e("Background update service called with NULL intent to handle");
        }

        // Used to restart the service if android stops the background service
        return Service.START_STICKY;
    }

    /**
     * Reached through the INIT_BACKGROUND_TASKS event, including the restart alarm set in
     * onTaskRemoved. Because the reauthentication alarm's first trigger is the current time,
     * initializing also causes an immediate reauthentication.
     */
    private void initBackgroundTasks()
    {
        // First task is to run subject batch update
        setNextSubjectBatchEvent(this);

        // Second task is to make the reauthentication event repeating in 23 hours interval
        setRepeatingReauthenticationEvent(this);
    }

    /**
     * Rebuilds PendingIntents with the same class and request codes used when scheduling, so they
     * resolve to the scheduled ones, and cancels both the PendingIntents and their alarms. Called
     * only from the connectivity receivers when the connection drops; afterwards nothing fires
     * until a receiver sees a reconnect and schedules again.
     */
    private void stopBackgroundTasks(Context context)
    {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // Stop reauthentication task
        Intent reauthIntent = new Intent(context, BackgroundUpdatingService.class);
        reauthIntent.putExtra(BACKGROUND_UPDATE_EVENT, REAUTHENTICATION_TASK);
        PendingIntent reauthPendingIntent = PendingIntent.getService(context,
                                                REAUTHENTICATION_TASK_REQUEST_ID, reauthIntent,
                                                PendingIntent.FLAG_UPDATE_CURRENT);
        reauthPendingIntent.cancel();
        alarmManager.cancel(reauthPendingIntent);

        // Stop subject batch task
        Intent subjectIntent = new Intent(context, BackgroundUpdatingService.class);
        subjectIntent.putExtra(BACKGROUND_UPDATE_EVENT, SUBJECT_BATCH_TASK);
        PendingIntent subjectPendingIntent = PendingIntent.getService(context,
                                    SUBJECT_BATCH_TASK_REQUEST_ID, subjectIntent,
                                    PendingIntent.FLAG_UPDATE_CURRENT);
        subjectPendingIntent.cancel();
        alarmManager.cancel(subjectPendingIntent);

        Timber.d("Background tasks stopped due to connection loss");
    }

    /**
     * Launch the next subject batch repository update sequence.
     * It is part of the subject batch repeating task.
     * The interval of the service restart (update of the repository) is
     * set in the settings.
     * @param context Application context.
     */
    private void setNextSubjectBatchEvent(Context context)
    {
        // A rate of zero or below disables the batch schedule: no alarm is set, and since the
        // cycle re-arms itself only through this method, it stays stopped until this runs again
        // with a positive rate.
        if(SettingsManager.getInstance().getSubjectBatchUpdateRate() > 0)
        {
            Intent subjectBatchIntent = new Intent(context, BackgroundUpdatingService.class);
            subjectBatchIntent.putExtra(BACKGROUND_UPDATE_EVENT, SUBJECT_BATCH_TASK);
            PendingIntent subjectBatchPendingIntent = PendingIntent.getService(context,
                    SUBJECT_BATCH_TASK_REQUEST_ID, subjectBatchIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // The rate is in minutes: for 15 the alarm fires at now + 15 * 60000 = 900,000 ms.
            // RTC_WAKEUP wakes the device, and set is one-shot, which is why the
            // SUBJECT_BATCH_TASK case calls this again after each run.
            alarmManager.set(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() +
                            (SettingsManager.getInstance().getSubjectBatchUpdateRate() * 60000),
                    subjectBatchPendingIntent);
            Timber.d("Next subject batch after: %d minutes", SettingsManager.getInstance().getSubjectBatchUpdateRate());
        }
    }

    /**
     * Runs on the worker thread and blocks on the network call. It checks in order for a data
     * connection, then a stored auth token, then the Wi-Fi-only setting; only when all pass is the
     * batch requested and, on a "Success" code, handed to SubjectsManager. With no connection it
     * registers a receiver that starts this task again on reconnect.
     */
    private void doSubjectBatchTask()
    {
        // Subject batch from the background
        if (DeviceUtils.isDataConnected(this))
        {
            try
            {
                if(!TextUtils.isEmpty(CurrentUser.getInstance().getAuthToken()))
                {
                    // With Wi-Fi-only updates on and a mobile connection, the run is skipped
                    // without registering any receiver; the next alarm still fires at the usual
                    // rate.
                    if (SettingsManager.getInstance().isWifiOnlyUpdate() &&
                            DeviceUtils.isConnectedWifi(this) == false)
                    {
                        Timber.d("Background subject batch not executed because of WiFi only setting");
                    }
                    else
                    {
                        SubjectsManager subjectsManager = SubjectsManager.getInstance();
                        Response<SubjectBatchResponse> subjectBatchResponse =
                                NetworkProvider.getInstance().subjectBatch(subjectsManager.getSubjectBatchRequest()).execute();
                        // A null body covers responses with no parsed body, such as HTTP error
                        // statuses; those are only logged.
                        if (subjectBatchResponse != null && subjectBatchResponse.body() != null)
                        {
                            SubjectBatchResponse response = subjectBatchResponse.body();
                            if(response.ResponseStatus.getErrorCode().equals("Success"))
                            {
                                // Process subject batch
                                subjectsManager.processSubjectBatch(response);
                            }
                            else
                            {
                                // The server's error code is mapped to a string resource id, used
                                // here only to make the log message readable.
                                int errorCode = ServerErrorUtils.getServerErrorId(response.ResponseStatus.getErrorCode());
                                Timber.e("Error with subject batch (Background) : %s", BackgroundUpdatingService.this.getString(errorCode));
                            }
                        }
                        else
                        {
                            Timber.e("Something is wrong with the subject batch response!" );
                        }
                    }
                }
                else
                {
                    Timber.d("No authentication token (subject batch background update)");
                }
            }
            catch (IOException e)
            {
                // Network failures are only logged; the caller still schedules the next alarm.
                Timber.e(e, "General error while getting subject batch from background update service!");
            }
        }
        else
        {
            Timber.e("No network connection to update subject batch from background");
            registerSubjectBatchConnectivityReceiver();
        }
    }

    /**
     * setRepeating with a first trigger of now fires at once and then every
     * REAUTHENTICATION_INTERVAL. Calling it again replaces the existing alarm, since the
     * PendingIntent matches, so the 23-hour cycle restarts from the new current time.
     */
    private void setRepeatingReauthenticationEvent(Context context)
    {
        Intent reauthIntent = new Intent(context, BackgroundUpdatingService.class);
        reauthIntent.putExtra(BACKGROUND_UPDATE_EVENT, REAUTHENTICATION_TASK);
        PendingIntent authPendingIntent = PendingIntent.getService(context,
                                                REAUTHENTICATION_TASK_REQUEST_ID,
                                                reauthIntent,
                                                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(
                AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis(),
                REAUTHENTICATION_INTERVAL,
                authPendingIntent);

        Timber.d("Reauthentication task is scheduled.");
    }

    /**
     * Exchanges the stored reauthentication token for a new login. A response without a body, a
     * non-success code or an IOException all clear the cached user data; a missing token only logs
     * and leaves the data alone. With no connection it registers a receiver that reschedules both
     * tasks on reconnect.
     */
    private void doReauthenticationTask()
    {
        LoginResponse reauthenticationResponse;

        if (DeviceUtils.isDataConnected(this))
        {
            try
            {
                if(!TextUtils.isEmpty(CurrentUser.getInstance().getReauthToken()))
                {
                    NetworkProvider networkProvider = NetworkProvider.getInstance();
                    // The synchronous execute is acceptable here because this method runs on the
                    // worker thread, never on the main thread.
                    Response<LoginResponse> response = networkProvider.reauthenticate(getReauthenticationRequest()).execute();

                    if (response != null && response.body() != null)
                    {
                        reauthenticationResponse = response.body();

                        if (reauthenticationResponse.ResponseStatus.getErrorCode().equals("Success"))
                        {
                            CurrentUser.getInstance().setUserAfterLogin(reauthenticationResponse);
                        }
                        else
                        {
                            CurrentUser.getInstance().clearUserData();
                            int errorCode = ServerErrorUtils.getServerErrorId(reauthenticationResponse.ResponseStatus.getErrorCode());
                            Timber.e("Error with reauthentuication (Background): %s", BackgroundUpdatingService.this.getString(errorCode));
                        }
                    }
                    else
                    {
                        // NOTE - Clear the user data from the cache and force login
                        CurrentUser.getInstance().clearUserData();
                        Timber.e("Something is wrong with the reauthentication response!" );
                    }
                }
                else
                {
                    Timber.d("No reauthentication token (reauthentication background update)");
                }
            }
            catch (IOException e)
            {
                // NOTE - Clear the user data from the cache and force login
                CurrentUser.getInstance().clearUserData();
                Timber.e(e, "General error while reauthenticating from background update service!");
            }
        }
        else
        {
            Timber.e("No network connection to reauthenticate from background");
            registerReauthConnectivityReceiver();
        }
    }

    /**
     * Keeps at most one reauthentication receiver registered. The flag is set before registering,
     * so a second run that finds no connection does not add another receiver. onReceive runs on
     * the main thread, not the worker thread.
     */
    private void registerReauthConnectivityReceiver()
    {
        if (!mIsReauthConnectivityReceiverRegistered)
        {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

            mReauthConnectivityReceiver = new BroadcastReceiver()
            {
                @Override
                public void onReceive(Context context, Intent intent)
                {
                    if (intent.getAction().equals(
                            WifiManager.NETWORK_STATE_CHANGED_ACTION)
                            || intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION))
                    {
                        if (DeviceUtils.isDataConnected(context))
                        {
                            Timber.d("Network turned ON (reauthentication connectivity receiver) !!!");
                            // Rescheduling fires reauthentication at once, because the first
                            // trigger is now. The subject batch alarm, which a disconnect seen
                            // here cancelled too, is set again. The receiver is then removed so
                            // it reacts to a single reconnect.
                            setRepeatingReauthenticationEvent(context);
                            setNextSubjectBatchEvent(context);
                            unregisterReauthConnectivityReceiver();
                        }
                        else
                        {
                            Timber.d("Network turned OFF (reauthentication connectivity receiver) !!!");
                            // A disconnect seen while waiting cancels both alarms, but the
                            // receiver stays registered, so the next connect re-arms them.
                            stopBackgroundTasks(context);
                        }
                    }
                }
            };
            mIsReauthConnectivityReceiverRegistered = true;
            this.registerReceiver(mReauthConnectivityReceiver, filter);
        }
    }

    /**
     * Works like the reauthentication receiver, but on reconnect it starts the batch task through
     * the service and re-arms reauthentication. Only one instance is registered at a time.
     */
    private void registerSubjectBatchConnectivityReceiver()
    {
        if (!mIsSubjectBatchConnectivityReceiverRegistered)
        {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

            mSubjectBatchConnectivityReceiver = new BroadcastReceiver()
            {
                @Override
                public void onReceive(Context context, Intent intent)
                {
                    if (intent.getAction().equals(
                            WifiManager.NETWORK_STATE_CHANGED_ACTION)
                            || intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION))
                    {
                        if (DeviceUtils.isDataConnected(context))
                        {
                            Timber.d("Network turned ON (subject batch connectivity receiver) !!!");

                            // Run subject batch
                            Intent subjectIntent = new Intent(context, BackgroundUpdatingService.class);
                            subjectIntent.putExtra(BACKGROUND_UPDATE_EVENT, SUBJECT_BATCH_TASK);
                            // This goes back through onStartCommand, so the batch runs on the
                            // worker thread and the next alarm is scheduled after it. The
                            // reauthentication alarm, which a disconnect seen here cancelled too,
                            // is set again.
                            startService(subjectIntent);
                            setRepeatingReauthenticationEvent(context);
                            unregisterSubjectBatchConnectivityReceiver();
                        }
                        else
                        {
                            Timber.d("Network turned OFF (subject batch connectivity receiver) !!!");
                            // Cancels both alarms; this receiver stays registered to catch the
                            // next connect.
                            stopBackgroundTasks(context);
                        }
                    }
                }
            };
            mIsSubjectBatchConnectivityReceiverRegistered = true;
            this.registerReceiver(mSubjectBatchConnectivityReceiver, filter);
        }
    }

    /**
     * Clears the flag and unregisters. A second call is a no-op, which onDestroy relies on,
     * because the reconnect path may already have removed the receiver.
     */
    private void unregisterReauthConnectivityReceiver()
    {
        if (mIsReauthConnectivityReceiverRegistered)
        {
            mIsReauthConnectivityReceiverRegistered = false;
            this.unregisterReceiver(mReauthConnectivityReceiver);
        }
    }

    private void unregisterSubjectBatchConnectivityReceiver()
    {
        if (mIsSubjectBatchConnectivityReceiverRegistered)
        {
            mIsSubjectBatchConnectivityReceiverRegistered = false;
            this.unregisterReceiver(mSubjectBatchConnectivityReceiver);
        }
    }

    /**
     * Builds the reauthentication body from the package name, the SDK_MINOR_VERSION build constant
     * as the version number and the stored reauth token.
     */
    private LoginRequest getReauthenticationRequest()
    {
        String appPackage = getPackageName();
        int appVersion = BuildConfig.SDK_MINOR_VERSION;
        String reauthToken = CurrentUser.getInstance().getReauthToken();
        return new LoginRequest(appPackage, appVersion, reauthToken);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        Timber.d("Background update service destroyed.");

        // Receivers were registered on this service's context and must be released when it ends,
        // and so must the worker thread started in onCreate.
        unregisterReauthConnectivityReceiver();
        unregisterSubjectBatchConnectivityReceiver();
        mHandlerThread.quit();
    }

    /**
     * Called when the user removes the app's task. It schedules a one-shot alarm that starts this
     * service with INIT_BACKGROUND_TASKS, which re-arms both schedules. The trigger of 1000L is an
     * absolute wall-clock time in RTC terms and long past, so AlarmManager delivers it right away.
     * Request code 0 keeps this PendingIntent apart from the two task alarms.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent)
    {
        super.onTaskRemoved(rootIntent);
        Timber.d("Background update service removed");
        
        Intent restartIntent = new Intent(getApplicationContext(), BackgroundUpdatingService.class);
        restartIntent.putExtra(BACKGROUND_UPDATE_EVENT, INIT_BACKGROUND_TASKS);
        PendingIntent restartServiceIntent = PendingIntent.getService(getApplicationContext(), RESTART_SERVICE_REQUEST_ID, restartIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmService = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        alarmService.set(
                AlarmManager.RTC_WAKEUP,
                1000L, restartServiceIntent);
    }

}
