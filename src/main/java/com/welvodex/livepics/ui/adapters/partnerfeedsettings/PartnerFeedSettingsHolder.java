/*
 * Holds one feed row's views and the feed bound to it, with the whole row as its click target. The
 * adapter sets the listener and the feed at bind time, then calls updateCheckedState to draw the
 * row as active or dimmed. On a click the listener receives the feed, and the state is redrawn at
 * once.
 */
package com.welvodex.livepics.ui.adapters.partnerfeedsettings;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welvodex.livepics.R;
import com.welvodex.livepics.persistence.models.PartnerCachedValue;

public class PartnerFeedSettingsHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private static final float CHECKED_TRUE_ALPHA = 1.0f;
    private static final float CHECKED_FALSE_ALPHA = 0.4f;
    private TextView mFeedName;
    private TextView mFeedDesc;
    private ImageView mFeedPicture;
    private ImageView mFeedIcon;
    private PartnerCachedValue mFeed;
    private PartnerFeedClickListener mFeedClickListener;

    public PartnerFeedSettingsHolder(View item) {
        super(item);
        // The holder itself listens for clicks on the entire row, not on a single child view.
        item.setOnClickListener(this);
        mFeedName = ButterKnife.findById(item, R.id.feed_name);
        mFeedDesc = ButterKnife.findById(item, R.id.feed_desc);
        mFeedIcon = ButterKnife.findById(item, R.id.feed_icon);
        mFeedPicture = ButterKnife.findById(item, R.id.feed_picture);
    }

    public TextView getFeedName() {
        return mFeedName;
    }

    public TextView getFeedDesc() {
        return mFeedDesc;
    }

    public ImageView getFeedIcon() {
        return mFeedIcon;
    }

    public ImageView getFeedPicture() {
        return mFeedPicture;
    }

    public void updateCheckedState() {
        // Both conditions are needed. A checked feed whose partner is inactive still shows at 0.4
        // alpha with the grey icon.
        if (mFeed.getIsChecked() && mFeed.getPartner().getActive()) {
            mFeedName.setAlpha(CHECKED_TRUE_ALPHA);
            mFeedDesc.setAlpha(CHECKED_TRUE_ALPHA);
            mFeedIcon.setImageResource(R.drawable.icon_rss_orange);
        } else {
            mFeedName.setAlpha(CHECKED_FALSE_ALPHA);
            mFeedDesc.setAlpha(CHECKED_FALSE_ALPHA);
            mFeedIcon.setImageResource(R.drawable.icon_rss_grey);
        }
    }

    public void setFeedClickListener(PartnerFeedClickListener listener) {
        mFeedClickListener = listener;
    }

    @Override
    public void onClick(View view) {
        // If no listener is set, a click does nothing and the row is not redrawn.
        if (mFeedClickListener != null) {
            mFeedClickListener.onFeedClick(mFeed);
            // Redrawing after the listener runs shows any change it made to the checked flag,
            // without waiting for a rebind.
            updateCheckedState();
        }
    }

    public void setFeed(PartnerCachedValue feed) {
        mFeed = feed;
    }
}
