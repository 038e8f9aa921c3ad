/*
 * Carries the list of partners given to the constructor; the getter returns that same list
 * reference.
 */
package com.welvodex.livepics.tools.bus.localevents;

import com.welvodex.livepics.persistence.models.Partner;

import java.util.List;

public class GetPartnersLocalEvent {

    private List<Partner> mPartners;

    public GetPartnersLocalEvent(List<Partner> partners) {
        mPartners = partners;
    }

    public List<Partner> getPartners() {
        return mPartners;
    }
}
