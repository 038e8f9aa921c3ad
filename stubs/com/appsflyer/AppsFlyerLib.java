package com.appsflyer;

import android.app.Application;

/**
 * Stand-in for the AppsFlyer SDK (not the real one): tracking does nothing.
 */
public class AppsFlyerLib {
    private static final AppsFlyerLib sInstance = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return sInstance;
    }

    public void startTracking(Application application, String devKey) {
        // Nothing is tracked.
    }
}
