/*
 * Models one partner in the consumer settings. It carries the id, name and logo, the active and
 * deactivated flags, the account token, user id and username, and three lists: the items, the
 * checked ids and the cached values. Fields map to JSON keys by name, except deactivated, which is
 * read from and written to "isDeactivated". None of the fields is transient, so a provider sent
 * back in an update carries all of them, including the token.
 */
package com.welvodex.livepics.networking.models.responses.utils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One partner of the consumer settings, in the same JSON form the app sends back in an update
 * (PartnerUpdateRequestUtils). The lists start empty, but JSON null replaces them.
 */
public class Provider {
    private String id;
    private String name;
    /**
     * Boxed like the other flags: null when the key is absent, so unboxing it without a check
     * throws NullPointerException.
     */
    private Boolean active;
    private String logo;
    /**
     * The JSON key keeps the "is" prefix while the field drops it, so the accessors are
     * getDeactivated and setDeactivated.
     */
    @SerializedName("isDeactivated")
    private Boolean deactivated;
    private Boolean isGroup;
    private Boolean isFilterEnabled;
    private Boolean isShowSettingsBtn;
    private String token;
    private String userId;
    private String username;
    /**
     * Each Item holds its own checkedIds and cachedValues, separate from the provider-level lists
     * below.
     */
    private List<Item> items = new ArrayList<Item>();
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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public Boolean getDeactivated() {
        return deactivated;
    }

    public void setDeactivated(Boolean deactivated) {
        this.deactivated = deactivated;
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

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Returns the stored list, so adding or removing items through it changes this provider.
     */
    public List<Item> getItems() {
        return items;
    }

    /**
     * A null passed here, like JSON null, makes getItems return null, so readers must check.
     */
    public void setItems(List<Item> items) {
        this.items = items;
    }

    public List<String> getCheckedIds() {
        return checkedIds;
    }

    public void setCheckedIds(List<String> checkedIds) {
        this.checkedIds = checkedIds;
    }

    /**
     * Returns the stored list rather than a copy, so edits here change this provider's feeds.
     */
    public List<CachedValue> getCachedValues() {
        return cachedValues;
    }

    public void setCachedValues(List<CachedValue> cachedValues) {
        this.cachedValues = cachedValues;
    }
}
