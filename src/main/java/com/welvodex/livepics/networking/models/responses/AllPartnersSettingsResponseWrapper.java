package com.welvodex.livepics.networking.models.responses;

import com.google.gson.annotations.SerializedName;
import com.welvodex.livepics.networking.models.responses.utils.Provider;

import java.util.List;

/**
 * The consumer settings parsed from GetAllPartnersSettingsResponse.ConsumerSettings, shaped
 * {"active": bool, "provider": [...]}. A wrapper built with the no-arg constructor has null
 * providers and active flag, which tells PartnersManager to use the local partners.
 */
public class AllPartnersSettingsResponseWrapper {
    private Boolean active;

    @SerializedName("provider")
    private List<Provider> providers;

    /**
     * Not part of the settings JSON; copied from the outer reply.
     */
    private transient Integer settingsVersion;

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public List<Provider> getProviders() {
        return providers;
    }

    public void setProviders(List<Provider> providers) {
        this.providers = providers;
    }

    public Integer getSettingsVersion() {
        return settingsVersion;
    }

    public void setSettingsVersion(Integer settingsVersion) {
        this.settingsVersion = settingsVersion;
    }
}
