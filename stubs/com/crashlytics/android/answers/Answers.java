package com.crashlytics.android.answers;

/**
 * Stand-in for the Answers SDK (not the real one): logged events are dropped.
 */
public class Answers {
    private static final Answers sInstance = new Answers();

    public static Answers getInstance() {
        return sInstance;
    }

    public void logCustom(CustomEvent event) {
        // Nothing is tracked.
    }
}
