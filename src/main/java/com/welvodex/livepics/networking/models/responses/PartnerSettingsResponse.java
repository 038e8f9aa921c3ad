package com.welvodex.livepics.networking.models.responses;

import com.welvodex.livepics.networking.models.responses.utils.PartnerSetting;

import java.util.ArrayList;
import java.util.List;

/**
 *This class represents model class for response from web service for getting
 *advertisement settings for social providers for the specific consumer.
 *It contains list with information about advertisement settings for each
 *social provider.
 */
public class PartnerSettingsResponse {

    /**
     * Does not extend BaseResponse, so there is no ResponseStatus. The list starts empty, but the
     * setter accepts null.
     */
    private List<PartnerSetting> PartnerSettings = new ArrayList<PartnerSetting>();

    public List<PartnerSetting> getPartnerSettings() {
        return PartnerSettings;
    }

    public void setPartnerSettings(List<PartnerSetting> partnerSettings) {
        PartnerSettings = partnerSettings;
    }
}
