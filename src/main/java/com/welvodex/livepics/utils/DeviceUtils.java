package com.welvodex.livepics.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.welvodex.livepics.application.WSwipeApplication;

import java.util.Locale;

/**
 * Static helpers for device state: connectivity, screen size, memory and ids.
 */
public class DeviceUtils {

    /**
     * True when there is an active network that is connected.
     */
    public static boolean isDataConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * True when the active connected network is Wi-Fi.
     */
    public static boolean isConnectedWifi(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static int getApiLevel() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Screen width in pixels.
     */
    public static int getDisplayWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /**
     * Screen height in pixels.
     */
    public static int getDisplayHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /**
     * Bytes for the image memory cache: one seventh of the app's memory class.
     */
    public static int getMemoryCacheSize(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int memoryClassMb = am != null ? am.getMemoryClass() : 16;
        return 1024 * 1024 * memoryClassMb / 7;
    }

    /**
     * Language of the device, e.g. "en".
     */
    public static String getPhoneLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Country of the SIM card, upper case (e.g. "AT"), or "" when there is none.
     */
    public static String getCountryCodeSimCard(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = tm != null ? tm.getSimCountryIso() : null;
        return country == null ? "" : country.toUpperCase(Locale.US);
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The device's IMEI, or null when it is not available or not permitted.
     */
    @SuppressWarnings("deprecation")
    public static String getImeiNumber() {
        try {
            Context context = WSwipeApplication.getContext();
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm != null ? tm.getDeviceId() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The app name sent to the server: the package name, as in the other requests.
     */
    public static String getAppProvider() {
        Context context = WSwipeApplication.getContext();
        return context != null ? context.getPackageName() : "com.welvodex.livepics";
    }
}
