/*
 * Models one item of a partner as read from the consumer settings JSON. It holds the item's id and
 * name, boxed flags for the active, group, filter and settings-button states, the ids the user has
 * checked, and the feeds that can be chosen. Getters return the stored lists, so callers that edit
 * them change the item directly.
 */
package com.welvodex.livepics.networking.models.responses.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * One item (feed group) of a partner in the consumer settings. The lists start empty, but JSON
 * null replaces them.
 */
public class Item {
    private String id;
    private String name;
    /**
     * Boxed, so a missing key leaves null rather than false. Unboxing it without a check throws
     * NullPointerException; the same holds for the three flags below.
     */
    private Boolean active;
    private Boolean isGroup;
    private Boolean isFilterEnabled;
    private Boolean isShowSettingsBtn;
    /**
     * Item keeps its own lists, separate from those of the Provider that contains it.
     */
    private List<String> checkedIds = new ArrayList<String>();
    private List<CachedValue> cachedValues = new ArrayList<CachedValue>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public Boolean getIsGroup() {
        return isGroup;
    }

    public void setIsGroup(Boolean isGroup) {
        this.isGroup = isGroup;
    }

    public Boolean getIsFilterEnabled() {
        return isFilterEnabled;
    }

    public void setIsFilterEnabled(Boolean isFilterEnabled) {
        this.isFilterEnabled = isFilterEnabled;
    }

    public Boolean getIsShowSettingsBtn() {
        return isShowSettingsBtn;
    }

    public void setIsShowSettingsBtn(Boolean isShowSettingsBtn) {
        this.isShowSettingsBtn = isShowSettingsBtn;
    }

    public List<String> getCheckedIds() {
        return checkedIds;
    }

    /**
     * Accepts null, after which getCheckedIds returns null and callers must check before use.
     */
    public void setCheckedIds(List<String> checkedIds) {
        this.checkedIds = checkedIds;
    }

    public List<CachedValue> getCachedValues() {
        return cachedValues;
    }

    /**
     * As with checkedIds, null is stored as given and returned as is.
     */
    public void setCachedValues(List<CachedValue> cachedValues) {
        this.cachedValues = cachedValues;
    }
}
