/*
 * Builds the JSON body that describes one partner, its items and its cached values for the server.
 * getSerializedPartner is the only public entry: it resets the partner's cached values, writes the
 * partner fields, and nests items through getItems, which calls getServerPartnerItemFormat, which
 * calls getCachedValues and getCheckedIds, which call getServerCachedValueFormat. Which provider
 * credentials go in comes from the partner id, and they are read from the CurrentUser singleton.
 * Each JSONException is logged, and the object filled so far is returned instead of an error.
 */
package com.welvodex.livepics.utils;

import android.text.TextUtils;

import com.welvodex.livepics.persistence.models.Partner;
import com.welvodex.livepics.persistence.models.PartnerCachedValue;
import com.welvodex.livepics.persistence.models.PartnerItem;
import com.welvodex.livepics.tools.user.CurrentUser;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class PartnerUpdateRequestUtils {


    /*
 * 	Takes a cached value and converts it into a JSON
 */
    private static JSONObject getServerCachedValueFormat(PartnerCachedValue feed) {
        JSONObject serverCachedValueFormat = new JSONObject();
        try {
            serverCachedValueFormat.put("id", feed.getNameId());
            serverCachedValueFormat.put("name", feed.getName());

            // fullname and profile_pic_url are written only when a picture URL is present, so
            // entries without one carry only id and name.
            if(!TextUtils.isEmpty(feed.getPictureUrl())) {
                serverCachedValueFormat.put("fullname", feed.getSecondName());
                serverCachedValueFormat.put("profile_pic_url", feed.getPictureUrl());
            }
        } catch (JSONException e) {
            // A failed put is logged, and the object is returned with only the keys written before
            // the failure.
            Timber.e(e,"Error while trying to serialize cached value.");
        }
        return serverCachedValueFormat;
    }

    /**
     * active is always written as true, whatever the item's own state; cachedValues and checkedIds
     * both come from the same list, so every checked id also appears among the serialized values.
     */
    private static JSONObject getServerPartnerItemFormat(PartnerItem item) {
        JSONObject serverPartnerItemFormat = new JSONObject();

        try {
            serverPartnerItemFormat.put("id", item.getItemId());
            serverPartnerItemFormat.put("name", item.getName());
            serverPartnerItemFormat.put("active", true);

            serverPartnerItemFormat.put("cachedValues", getCachedValues(item.getCachedValues()));
            serverPartnerItemFormat.put("checkedIds", getCheckedIds(item.getCachedValues()));
            serverPartnerItemFormat.put("isGroup", item.getIsGroup());
            serverPartnerItemFormat.put("isFilterEnabled", item.getIsFilterEnabled());
            serverPartnerItemFormat.put("isShowSettingsBtn", item.getIsShowSettingsButton());
        } catch (JSONException e) {
            Timber.e(e,"Error while trying to serialize partner item.");
        }

        return serverPartnerItemFormat;
    }

    /**
     * Keeps list order and skips unchecked values: for values A (checked), B (unchecked), C
     * (checked) the result is [A, C], and an empty list gives an empty array.
     */
    private static JSONArray getCheckedIds(List<PartnerCachedValue> partnerFeeds) {
        JSONArray checkedIds = new JSONArray();

        for(PartnerCachedValue feed : partnerFeeds) {
            if(feed.getIsChecked()) {
                checkedIds.put(feed.getNameId());
            }
        }

        return checkedIds;
    }

    /**
     * Single-value form of getCheckedIds: a one-element array when the value is checked, otherwise
     * an empty array.
     */
    private static JSONArray getSingleCheckedId(PartnerCachedValue partnerFeed) {
        JSONArray checkedIds = new JSONArray();

        if(partnerFeed.getIsChecked()) {
            checkedIds.put(partnerFeed.getNameId());
        }

        return checkedIds;
    }

    private static JSONArray getCachedValues(List<PartnerCachedValue> partnerFeeds) {
        JSONArray cachedValues = new JSONArray();

        for(PartnerCachedValue feed : partnerFeeds) {
            cachedValues.put(getServerCachedValueFormat(feed));
        }

        return cachedValues;
    }

    /**
     * Always a one-element array, whether the value is checked or not.
     */
    private static JSONArray getSingleCachedValue(PartnerCachedValue partnerFeed) {
        JSONArray cachedValues = new JSONArray();
        cachedValues.put(getServerCachedValueFormat(partnerFeed));
        return cachedValues;
    }


    /**
     * Item order in the JSON follows the list order of getItems().
     */
    private static JSONArray getItems(List<PartnerItem> partnerItems) {
        JSONArray result = new JSONArray();

        for(PartnerItem partnerItem: partnerItems) {
            result.put(getServerPartnerItemFormat(partnerItem));
        }

        return result;
    }

    public static JSONObject getSerializedPartner(Partner partner) {

        // Runs before any field is read, so everything written below reflects the state this call
        // leaves.
        partner.resetCachedValues();

        JSONObject jsonPartner = new JSONObject();

        try {

            jsonPartner.put("id", partner.getPartnerId());
            jsonPartner.put("name", partner.getPartnerName());
            jsonPartner.put("active", partner.getActive());
            jsonPartner.put("items", getItems(partner.getItems()));
            jsonPartner.put("logo", partner.getLogo());
            jsonPartner.put("isDeactivated", partner.getIsDeactivated());
            jsonPartner.put("isGroup", partner.getIsGroup());
            jsonPartner.put("isFilterEnabled", partner.getIsFilterEnabled());
            jsonPartner.put("isShowSettingsBtn", partner.getIsShowSettingsButton());

            // The id is compared with equals on the partner's own id, so a null id throws a
            // NullPointerException, which the JSONException catch does not handle.
            if(partner.getPartnerId().equals(Constants.STATIC_PROVIDER_FACEBOOK)) {
                // The Facebook branch sends only credentials, with no partner-level checkedIds or
                // cachedValues.
                jsonPartner.put("userId", CurrentUser.getInstance().getUserFacebookId());
                jsonPartner.put("username", CurrentUser.getInstance().getUserFacebookEmail());
                jsonPartner.put("token", CurrentUser.getInstance().getUserFacebookAccessToken());
            } else if(partner.getPartnerId().equals(Constants.STATIC_PROVIDER_INSTAGRAM)) {
                jsonPartner.put("userId", CurrentUser.getInstance().getUserInstagramId());
                jsonPartner.put("username", CurrentUser.getInstance().getUserInstagramEmail());
                jsonPartner.put("token", CurrentUser.getInstance().getUserInstagramAccessToken());

                // For Instagram only the fixed "instagram_my_stream" feed is sent.
                partner.resetCachedValueByName();
                // resetCachedValueByName runs first, and then both arrays are built from the same
                // looked-up value, so they describe at most one feed.
                jsonPartner.put("checkedIds", getSingleCheckedId(partner.getCachedValueByNameId(Constants.STATIC_PROVIDER_INSTAGRAM_MY_STREAM_ID)));
                jsonPartner.put("cachedValues", getSingleCachedValue(partner.getCachedValueByNameId(Constants.STATIC_PROVIDER_INSTAGRAM_MY_STREAM_ID)));
            } else {
                // Other partners send every cached value and checked id, with the account email as
                // username and no userId or token.
                jsonPartner.put("checkedIds", getCheckedIds(partner.getCachedValues()));
                jsonPartner.put("cachedValues", getCachedValues(partner.getCachedValues()));
                jsonPartner.put("username", CurrentUser.getInstance().getUserEmail());
            }
        } catch (JSONException e) {
            Timber.e(e,"Error while trying to serialize partner!");
        }
        return jsonPartner;
    }
}
