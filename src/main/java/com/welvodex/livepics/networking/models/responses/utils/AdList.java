/*
 * Wraps one final, initially empty AdItem list that getItems returns for in-place filling.
 */
package com.welvodex.livepics.networking.models.responses.utils;

import java.util.ArrayList;
import java.util.List;

public class AdList {
    public final List<AdItem> Items = new ArrayList<>();

    public List<AdItem> getItems() {
        return Items;
    }
}
