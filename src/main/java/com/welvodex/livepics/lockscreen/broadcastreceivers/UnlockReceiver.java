/*
 * Registered by LockScreenService for user-present broadcasts; each one it receives makes the
 * application visit its link after unlock.
 */
package com.welvodex.livepics.lockscreen.broadcastreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welvodex.livepics.application.WSwipeApplication;

public class UnlockReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        WSwipeApplication.getAppInstance().visitLinkAfterUnlock();
    }
}
