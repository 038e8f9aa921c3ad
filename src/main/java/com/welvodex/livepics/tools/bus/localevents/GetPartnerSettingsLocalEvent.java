/*
 * Carries a list of cached partner values and a partner, set together in the constructor and read
 * through getters; the no-argument constructor leaves both null, so readers must handle null from
 * either getter.
 */
package com.welvodex.livepics.tools.bus.localevents;

import com.welvodex.livepics.persistence.models.Partner;
import com.welvodex.livepics.persistence.models.PartnerCachedValue;

import java.util.List;

public class GetPartnerSettingsLocalEvent {

    private List<PartnerCachedValue> mPartnerFeeds;

    private Partner mPartner;

    public GetPartnerSettingsLocalEvent() {}

    public GetPartnerSettingsLocalEvent(List<PartnerCachedValue> partnerFeeds, Partner partner) {
        mPartnerFeeds = partnerFeeds;
        mPartner = partner;
    }

    public List<PartnerCachedValue> getPartnerFeeds() {
        return mPartnerFeeds;
    }

    public Partner getPartner() {
        return mPartner;
    }
}
