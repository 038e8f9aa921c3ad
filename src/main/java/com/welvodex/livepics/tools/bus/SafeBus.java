/*
 * Extends the Otto Bus with a list of registered objects, so a second register call for the same
 * object, or an unregister call for one never registered, does nothing instead of reaching the
 * parent bus.
 */
package com.welvodex.livepics.tools.bus;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import java.util.ArrayList;
import java.util.List;

/**
 * Bus that registers each object only once and unregisters an object only if it is
 * already registered.
 */
public class SafeBus extends Bus {

    /**
     * Entries are matched with equals, so two equal objects count as one registration.
     */
    private List<Object> mRegisteredObjects = new ArrayList<>();

    public SafeBus(String identifier) {
        super(identifier);
    }

    public SafeBus(ThreadEnforcer enforcer, String identifier) {
        super(enforcer, identifier);
    }

    @Override
    public void register(Object object) {
        if (!mRegisteredObjects.contains(object)) {
            mRegisteredObjects.add(object);
            super.register(object);
        }
    }

    @Override
    public void unregister(Object object) {
        boolean removed = mRegisteredObjects.remove(object);
        if (removed) {
            super.unregister(object);
        }
    }
}
