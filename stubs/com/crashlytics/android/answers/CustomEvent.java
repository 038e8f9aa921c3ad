package com.crashlytics.android.answers;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Answers SDK's custom event (not the real one): a name with string attributes.
 */
public class CustomEvent {
    private final String mName;
    private final Map<String, String> mAttributes = new HashMap<>();

    public CustomEvent(String name) {
        mName = name;
    }

    public CustomEvent putCustomAttribute(String key, String value) {
        mAttributes.put(key, value);
        return this;
    }
}
