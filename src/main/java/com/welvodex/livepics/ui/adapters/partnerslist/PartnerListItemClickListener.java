/*
 * Callback that receives the partner id stored on a tapped row.
 */
package com.welvodex.livepics.ui.adapters.partnerslist;

public interface PartnerListItemClickListener {
    void onItemClick(String partnerId);
}
