package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK (not the real one): initialising only remembers the context.
 */
public final class FacebookSdk {
    private static Context sApplicationContext;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context applicationContext) {
        sApplicationContext = applicationContext;
    }

    public static synchronized boolean isInitialized() {
        return sApplicationContext != null;
    }
}
