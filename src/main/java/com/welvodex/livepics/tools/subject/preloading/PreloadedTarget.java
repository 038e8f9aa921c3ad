/*
 * Receives the result of one Picasso preload request for a single subject or ad ID. A loaded
 * bitmap goes to a TargetRunnable on a new thread to be written to disk. Both outcomes drop this
 * target from the manager's queue, which kept it referenced while the load was pending.
 */
package com.welvodex.livepics.tools.subject.preloading;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.welvodex.livepics.application.WSwipeApplication;
import com.welvodex.livepics.tools.settings.SettingsManager;
import com.welvodex.livepics.utils.DeviceUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import timber.log.Timber;

public class PreloadedTarget implements Target {
    private String mSubjectId;
    private TargetRunnable.TargetRunnableType mType;

    public PreloadedTarget(String subjectId, TargetRunnable.TargetRunnableType type) {
        this.mSubjectId = subjectId;
        this.mType = type;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // The disk write runs on its own thread, so the main-thread callback returns at once.
        new Thread(new TargetRunnable(bitmap, mSubjectId, mType)).start();
        PreloadingManager.getInstance().removeTargetFromQueue(this);
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        Timber.e("Bitmap loading failed for preloaded subjects");
        PreloadingManager.getInstance().removeTargetFromQueue(this);

        // A receiver that restarts preloading on reconnect is armed only when the device is
        // offline and the update rate setting is negative. The manager ignores repeat
        // registrations.
        if(!DeviceUtils.isDataConnected(WSwipeApplication.getContext()) && SettingsManager.getInstance().getSubjectBatchUpdateRate() < 0) {
            PreloadingManager.getInstance().registerConnectivityReceiver();
        }
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        Timber.d("Preparing to preload subject with ID: %s", mSubjectId);
    }
}
