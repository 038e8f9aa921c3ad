/*
 * Adapter that shows partner items as social rows, each with a name, an orange or grey icon and a
 * count of checked values. Each bind recomputes the checked state from the item and its partner. A
 * special Instagram stream item is coloured by one checked cached value on the partner and shows
 * no count. Every other item shows how many of its own values are checked. Taps go to the single
 * listener given at construction, which the adapter passes to each holder on bind.
 */
package com.welvodex.livepics.ui.adapters.socialitems;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvodex.livepics.R;
import com.welvodex.livepics.persistence.models.PartnerItem;
import com.welvodex.livepics.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class SocialItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<PartnerItem> mItemsList;
    private SocialItemClickListener mSocialItemClickListener;

    public SocialItemsAdapter(SocialItemClickListener socialItemClickListener) {
        mItemsList = new ArrayList<>();
        mSocialItemClickListener = socialItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.social_partner_item_list_item, parent, false);
        return new SocialItemHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SocialItemHolder itemHolder = (SocialItemHolder) holder;

        PartnerItem item = mItemsList.get(position);
        // Cached checked values are reset before reading them, so the icon and count come from
        // fresh state and not from an earlier bind.
        item.resetCheckedCachedValues();

        // The my-stream item is compared by item id, and it uses the partner's own cached value
        // rather than the item's checked list.
        if (item.getItemId().equals(Constants.STATIC_PROVIDER_INSTAGRAM_MY_STREAM_ID)) {
            // The count is cleared because a recycled holder may still show a number from another
            // row.
            itemHolder.getItemChildsCount().setText("");
            if (item.getPartner() != null) {
                item.getPartner().resetCheckedCachedValues();
                // Orange needs both the stream value checked and the partner active; a missing
                // partner logs an error and leaves the icon as the recycled view had it.
                if (item.getPartner().getCachedValueByNameId(
                        Constants.STATIC_PROVIDER_INSTAGRAM_MY_STREAM_ID).getIsChecked() &&
                        item.getPartner().getActive()) {
                    itemHolder.getItemImage().setImageResource(R.drawable.icon_rss_orange);
                } else {
                    itemHolder.getItemImage().setImageResource(R.drawable.icon_rss_grey);
                }
            } else {
                Timber.e("Partner for this social item is NULL!");
            }
        } else {
            // Example: three checked values with an active partner give an orange icon and the
            // text "3"; zero checked values give a grey icon and "0".
            int selectedTotal = item.getCheckedCachedValues(true).size();
            if (selectedTotal > 0 && item.getPartner() != null && item.getPartner().getActive()) {
                itemHolder.getItemImage().setImageResource(R.drawable.icon_rss_orange);
            } else {
                itemHolder.getItemImage().setImageResource(R.drawable.icon_rss_grey);
            }

            itemHolder.getItemChildsCount().setText(Integer.toString(selectedTotal));
        }

        itemHolder.getItemName().setText(item.getName());
        itemHolder.setPartnerId(item.getPartnerId());
        // Each bind sets the listener again, because holders are reused across positions.
        itemHolder.setSocialItemClickListener(mSocialItemClickListener);
    }

    @Override
    public int getItemCount() {
        return mItemsList.size();
    }

    public void addItems(List<PartnerItem> data) {
        // The caller's list is kept as it is and not copied, so later changes to it show up at the
        // next bind.
        mItemsList = data;
        notifyDataSetChanged();
    }
}
