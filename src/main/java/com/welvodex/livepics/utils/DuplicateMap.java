package com.welvodex.livepics.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A map that keeps every value put under a key. get returns the live list of values (changes to it
 * change the map), or null when nothing was put under the key.
 */
public class DuplicateMap<K, V> {
    private final Map<K, List<V>> mMap = new HashMap<>();

    public void put(K key, V value) {
        List<V> values = mMap.get(key);
        if (values == null) {
            values = new ArrayList<>();
            mMap.put(key, values);
        }
        values.add(value);
    }

    public List<V> get(K key) {
        return mMap.get(key);
    }
}
