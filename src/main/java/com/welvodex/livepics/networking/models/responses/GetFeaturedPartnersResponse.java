package com.welvodex.livepics.networking.models.responses;

import com.welvodex.livepics.networking.models.responses.utils.FeaturedPartnerModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * This class represents model class for response from web service for getting
 * list of featured partners. Apart from standard web service response fields,
 * this class contains Channels Count and Featured Partners list fields.
 */
public class GetFeaturedPartnersResponse extends BaseResponse {

    private static final String CHANNELS_COUNT = "ChannelsCount";
    private static final String CHANNEL_LIST = "ChannelList";

    /**
     * Gson maps these fields by the annotated keys, so the field names can change but the key
     * strings must match the payload.
     */
    @SerializedName(CHANNEL_LIST)
    private List<FeaturedPartnerModel> mFeaturedPartners;
    /**
     * Read separately from the list and never compared with its size; stays 0 when absent.
     */
    @SerializedName(CHANNELS_COUNT)
    private int mPartnersCount;

    /**
     * Gets featured partners.
     *
     * @return the featured partners
     */
    public List<FeaturedPartnerModel> getFeaturedPartners() {
        return mFeaturedPartners;
    }

    /**
     * Gets partners count.
     *
     * @return the partners count
     */
    public int getPartnersCount() {
        return mPartnersCount;
    }
}
