/*
 * Callback through which a tapped social row reports its partner id and shown name.
 */
package com.welvodex.livepics.ui.adapters.socialitems;

public interface SocialItemClickListener {
    void onSocialItemClick(String partnerId, String name);
}
