package com.google.android.gms.analytics;

import java.util.Map;

/**
 * Stand-in for the Google Analytics SDK's tracker (not the real one): send does nothing.
 */
public class Tracker {
    private final String mTrackingId;

    Tracker(String trackingId) {
        mTrackingId = trackingId;
    }

    public void send(Map<String, String> hit) {
        // Nothing is tracked.
    }
}
