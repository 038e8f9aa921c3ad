/*
 * Sets up process-wide objects once when the app process starts and hands them out through static
 * and instance getters. onCreate stores the application as the static context and instance and
 * initializes the third-party SDKs. It registers the network, partner and subject singletons on
 * the web-service bus, fetches the tools bus, builds the shared Picasso loader and starts the
 * lock-screen and background-updating services. The static getters return null until onCreate has
 * run. A link stored with setLinkToVisitAfterUnlock waits until visitLinkAfterUnlock opens and
 * consumes it.
 */
package com.welvodex.livepics.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.welvodex.livepics.R;
import com.welvodex.livepics.lockscreen.service.LockScreenService;
import com.welvodex.livepics.networking.NetworkProvider;
import com.welvodex.livepics.tools.bus.BusProvider;
import com.welvodex.livepics.tools.bus.SafeBus;
import com.welvodex.livepics.tools.partner.PartnersManager;
import com.welvodex.livepics.tools.services.BackgroundUpdatingService;
import com.welvodex.livepics.tools.subject.SubjectsManager;
import com.welvodex.livepics.utils.Constants;
import com.welvodex.livepics.utils.DeviceUtils;
import com.appsflyer.AppsFlyerLib;
import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;

import io.fabric.sdk.android.Fabric;

import java.io.File;

/* WSwipeApplication is the base class which will hold working objects,
 * like buses, services etc, during the whole lifespan of the app. */
public class WSwipeApplication extends Application {
    /**
     * Bus for tool-level events; assigned in onCreate and read only through getToolsBus.
     */
    private static SafeBus sToolsBus;
    private static SafeBus sWebServiceBus;
    /**
     * Set to this application in onCreate so code without its own Context can reach one; null
     * before onCreate runs.
     */
    private static Context sContext;
    private static WSwipeApplication sAppInstance;
    private Picasso mPicassoInstance;
    private Tracker mTracker;
    /**
     * Link waiting to be opened by visitLinkAfterUnlock; null means nothing is pending.
     */
    private String mLinkToVisitAfterUnlock;

    @Override
    public void onCreate() {
        super.onCreate();

        // The static references are set first because initServices and initPicasso both call
        // getContext, which would otherwise still return null.
        sContext = this;
        sAppInstance = this;

        FacebookSdk.sdkInitialize(getApplicationContext());

        /* Initialize Web service event bus  */
        sWebServiceBus = BusProvider.getWebBusInstance();
        // Registers the three singletons so their subscriber methods receive events posted on the
        // web-service bus from here on.
        sWebServiceBus.register(NetworkProvider.getInstance());
        sWebServiceBus.register(PartnersManager.getInstance());
        sWebServiceBus.register(SubjectsManager.getInstance());

        /* Initialize Tools event bus  */
        sToolsBus = BusProvider.getToolsBusInstance();

        /* Initialize Picasso instance for image download and caching */
        initPicasso();

        /* Initialize services */
        initServices();

        /* Initialize AppsFlyer */
        AppsFlyerLib.getInstance().startTracking(this, getString(R.string.appsflyer_dev_id));

        Fabric.with(this, new Crashlytics());
        initializeFabric();
    }

    public static SafeBus getWebServiceBus() {
        return sWebServiceBus;
    }

    public static SafeBus getToolsBus() {
        return sToolsBus;
    }

    public static Context getContext() {
        return sContext;
    }

    public static WSwipeApplication getAppInstance() {
        return sAppInstance;
    }

    /* Initializing services that will run during whole time from when
     * application starts. */
    public void initServices() {
        /* Starting Lockscreen service */
        Intent lockScreenStartServiceIntent = new Intent(getContext(), LockScreenService.class);
        // Runs on every app start; Android delivers a new start command to a service that is
        // already running rather than creating a second instance.
        startService(lockScreenStartServiceIntent);

        /* Starting Background updating service */
        Intent backgroundUpdatingServiceStartIntent = new Intent(getContext(), BackgroundUpdatingService.class);
        // The background service receives this key and value string pair in its start intent.
        backgroundUpdatingServiceStartIntent.putExtra("BackgroundUpdateEvent", "InitBackgroundTasks");
        startService(backgroundUpdatingServiceStartIntent);
    }

    /* Initialized Picasso instance with an OkHttp downloader backed by a
     * disk cache, and a memory cache. */
    public void initPicasso() {
        Picasso.Builder picassoBuilder = new Picasso.Builder(getContext());

        // OkHttp configuration, 50 MB disk cache
        picassoBuilder.downloader(new OkHttpDownloader(
                new File(getCacheDir() + File.separator + "wswipe_cache"),
                Constants.PICASSO_DISK_CACHE));

        // Memory cache
        picassoBuilder.memoryCache(new LruCache(DeviceUtils.getMemoryCacheSize(this)));

        // Built once and kept for the app's lifetime; getPicassoInstance returns null if it is
        // called before initPicasso has run.
        mPicassoInstance = picassoBuilder.build();
        // Turns off Picasso's debug colour indicators and its logging.
        mPicassoInstance.setIndicatorsEnabled(false);
        mPicassoInstance.setLoggingEnabled(false);
    }

    public Picasso getPicassoInstance() {
        return mPicassoInstance;
    }

    /**
     * Creates the analytics tracker on the first call and returns the same object afterwards;
     * synchronized so two concurrent first calls cannot each create a tracker.
     */
    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker(getResources().getString(R.string.google_analytic_tracking_id));
        }
        return mTracker;
    }

    public void setLinkToVisitAfterUnlock(String linkToVisitAfterUnlock) {
        mLinkToVisitAfterUnlock = linkToVisitAfterUnlock;
    }

    /**
     * Opens the pending link in a new task that replaces any existing task of the handling
     * activity, then clears the field so each link opens at most once. FLAG_ACTIVITY_NEW_TASK is
     * needed because the start comes from the application context, not an activity.
     */
    public void visitLinkAfterUnlock() {
        if (mLinkToVisitAfterUnlock != null) {
            Intent visitation = new Intent(Intent.ACTION_VIEW);
            visitation.setData(Uri.parse(mLinkToVisitAfterUnlock));
            visitation.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(visitation);
            mLinkToVisitAfterUnlock = null;
        }
    }

    /**
     * Builds a Fabric instance with the Crashlytics kit and debuggable mode on, and installs it
     * through Fabric.with.
     */
    public void initializeFabric() {
        Fabric fabric = new Fabric.Builder(this)
                .kits(new Crashlytics())
                .debuggable(true)
                .build();

        Fabric.with(fabric);
    }
}
