/*
 * Carries a searched tag and an Instagram token, both set only in the constructor and read back
 * through getters.
 */
package com.welvodex.livepics.tools.bus.localevents;

public class GetInstagramTagsLocalEvent {

    private String mSearchedTag;

    private String mInstagramToken;

    public GetInstagramTagsLocalEvent(String searchedTag, String aToken) {
        mSearchedTag = searchedTag;
        mInstagramToken = aToken;
    }

    public String getSearchedTag() {
        return mSearchedTag;
    }

    public String getInstagramToken() {
        return mInstagramToken;
    }

}
