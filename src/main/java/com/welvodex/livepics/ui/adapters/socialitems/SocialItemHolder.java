/*
 * Row view holder for the social partner list. It finds the name, icon and child-count views once,
 * when the holder is built. It also reports taps on the whole row to a listener. The adapter must
 * call setPartnerId and setSocialItemClickListener on each bind, because onClick reads both of
 * them when the tap happens.
 */
package com.welvodex.livepics.ui.adapters.socialitems;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welvodex.livepics.R;

public class SocialItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private TextView mItemName;
    private TextView mItemChildsCount;
    private ImageView mItemImage;
    private View mRoot;
    /**
     * Set at bind time, so a recycled holder reports the id of the item it last showed.
     */
    private String mPartnerId;
    private SocialItemClickListener mSocialItemClickListener;

    public SocialItemHolder(View itemView) {
        super(itemView);

        // The whole row is clickable, not only the name or icon views.
        itemView.setOnClickListener(this);

        mRoot = itemView;

        mItemName = ButterKnife.findById(itemView, R.id.item_name);
        mItemImage = ButterKnife.findById(itemView, R.id.item_icon);
        mItemChildsCount = ButterKnife.findById(itemView, R.id.item_childs_count);
    }

    public View getRoot() {
        return mRoot;
    }

    public TextView getItemName() {
        return mItemName;
    }

    public ImageView getItemImage() {
        return mItemImage;
    }

    public TextView getItemChildsCount() {
        return mItemChildsCount;
    }

    public void setPartnerId(String partnerId) {
        mPartnerId = partnerId;
    }

    public void setSocialItemClickListener(SocialItemClickListener socialItemClickListener) {
        mSocialItemClickListener = socialItemClickListener;
    }

    @Override
    public void onClick(View view) {
        if (mSocialItemClickListener != null) {
            // The name is read from the TextView at tap time, so it is whatever text the last bind
            // set.
            mSocialItemClickListener.onSocialItemClick(mPartnerId, mItemName.getText().toString());
        }
    }
}
