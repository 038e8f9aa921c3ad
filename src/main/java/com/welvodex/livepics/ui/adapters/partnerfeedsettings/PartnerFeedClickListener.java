/*
 * Callback through which a feed row reports the feed that was tapped.
 */
package com.welvodex.livepics.ui.adapters.partnerfeedsettings;

import com.welvodex.livepics.persistence.models.PartnerCachedValue;

public interface PartnerFeedClickListener {
    void onFeedClick(PartnerCachedValue feed);
}
