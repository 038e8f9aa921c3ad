/*
 * Carries one page number, which Gson writes under the JSON key Page. The value is fixed at
 * construction because no setter exists.
 */
package com.welvodex.livepics.networking.models.requests;

import com.google.gson.annotations.SerializedName;

public class GetFeaturedPartnersRequest {

    private static final String PAGE_NUMBER = "Page";

    @SerializedName(PAGE_NUMBER)
    private int mPageNumber;


    public GetFeaturedPartnersRequest(int aPageNumber) {
        mPageNumber = aPageNumber;
    }
}
