package com.welvodex.livepics.tools.bus;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.ThreadEnforcer;

/**
 * Class that creates a Bus singleton
 */
public class BusProvider {

    /**
     * Created lazily by getWebBusInstance. It uses Otto's default thread enforcer, so it must be
     * used from the main thread.
     */
    private static SafeBus sWebBus;

    /**
     * Created lazily by getToolsBusInstance with ThreadEnforcer.ANY, so it may be used from any
     * thread.
     */
    private static SafeBus sToolsBus;

    /**
     * Events coming from the Webservice
     *
     * @return the web bus instance
     */
    public static synchronized SafeBus getWebBusInstance() {
        if (sWebBus == null) {
            sWebBus = new SafeBus("webBus");
        }
        return sWebBus;
    }

    /**
     * A Bus that enables communication between different tools
     *
     * @return the tools bus instance
     */
    public static synchronized SafeBus getToolsBusInstance() {
        if (sToolsBus == null) {
            sToolsBus = new SafeBus(ThreadEnforcer.ANY, "toolsBus");
        }
        return sToolsBus;
    }

    /**
     * Tools bus post events on the MAIN_THREAD.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * Delivers on the main thread. When already there it posts directly; otherwise it queues the
     * post on the main-looper handler, so subscribers run after the caller returns. The bus is
     * created by getToolsBusInstance if nothing has created it yet.
     */
    public static void toolsPostOnMain(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            getToolsBusInstance().post(event);
        } else {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    getToolsBusInstance().post(event);
                }
            });
        }
    }
}
