/*
 * Carries a batch of social provider photos with the server's UTC time string and a config block,
 * on top of the BaseResponse status.
 */
package com.welvodex.livepics.networking.models.responses;

import com.welvodex.livepics.networking.models.responses.utils.ConfigData;
import com.welvodex.livepics.networking.models.responses.utils.SocialProviderPhoto;

import java.util.ArrayList;
import java.util.List;

/**
 * Response model for the service.
 */
public class SubjectBatchResponse extends BaseResponse {
    /**
     * Starts empty so callers can iterate without a null check, but the setter may replace it with
     * any list, null included.
     */
    private List<SocialProviderPhoto> SocialProviderPhotos = new ArrayList<SocialProviderPhoto>();
    /**
     * Raw text; no parsing happens here.
     */
    private String ServerUtcTime;
    private ConfigData ConfigData;

    public List<SocialProviderPhoto> getSocialProviderPhotos() {
        return SocialProviderPhotos;
    }

    /**
     * Stores the given list itself, so later changes made through the caller's reference show
     * through the getter.
     */
    public void setSocialProviderPhotos(List<SocialProviderPhoto> socialProviderPhotos) {
        SocialProviderPhotos = socialProviderPhotos;
    }

    public String getServerUtcTime() {
        return ServerUtcTime;
    }

    public void setServerUtcTime(String serverUtcTime) {
        ServerUtcTime = serverUtcTime;
    }

    public ConfigData getConfigData() {
        return ConfigData;
    }

    public void setConfigData(ConfigData configData) {
        ConfigData = configData;
    }
}
