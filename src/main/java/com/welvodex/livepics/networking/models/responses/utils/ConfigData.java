/*
 * Keeps string key/value pairs in one final list that getList returns live; duplicate keys are
 * allowed.
 */
package com.welvodex.livepics.networking.models.responses.utils;

import java.util.ArrayList;
import java.util.List;

public class ConfigData {
    private final List<KeyValuePair<String, String>> List = new ArrayList<>();

    public List<KeyValuePair<String, String>> getList() {
        return List;
    }
}
