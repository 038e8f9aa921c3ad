/*
 * Base holder for a partner row. It looks up the shared row views once and makes a tap anywhere on
 * the row call the registered listener with the stored partner id. The two static subclasses and
 * the adapter fill the views through the getters and set the id and listener on every bind.
 */
package com.welvodex.livepics.ui.adapters.partnerslist;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welvodex.livepics.R;

public class PartnerListItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Sent to the listener on a row tap; null until setPartnerId has run on this holder.
     */
    private String mPartnerId;
    private TextView mPartnerName;
    private TextView mPartnerDesc;
    private ImageView mPartnerIcon;
    private TextView mPartnerSelectedCount;
    private ImageView mPartnerFilterButton;
    private ImageView mPartnerWarning;

    private PartnerListItemClickListener mItemClickListener;

    public PartnerListItemHolder(View view) {
        super(view);
        // The holder handles clicks on its own root view, so onClick below runs for taps anywhere
        // on the row.
        view.setOnClickListener(this);

        mPartnerName = ButterKnife.findById(view, R.id.partner_name);
        mPartnerDesc = ButterKnife.findById(view, R.id.partner_desc);
        mPartnerIcon = ButterKnife.findById(view, R.id.partner_icon);
        mPartnerSelectedCount = ButterKnife.findById(view, R.id.partner_selected_count);
        mPartnerFilterButton = ButterKnife.findById(view, R.id.partner_filter_button);
        mPartnerWarning = ButterKnife.findById(view, R.id.partner_warning);
    }

    public void setPartnerId(String partnerId) {
        mPartnerId = partnerId;
    }

    public TextView getPartnerDesc() {
        return mPartnerDesc;
    }

    public TextView getPartnerName() {
        return mPartnerName;
    }

    public ImageView getPartnerIcon() {
        return mPartnerIcon;
    }

    public TextView getPartnerSelectedCount() {
        return mPartnerSelectedCount;
    }

    public ImageView getPartnerFilterButton() {
        return mPartnerFilterButton;
    }

    public ImageView getPartnerWarning() {
        return mPartnerWarning;
    }

    public void setItemClickListener(PartnerListItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public void changeActivityStatus(boolean shouldMakeDeactive) {
    }

    @Override
    public void onClick(View v) {
        // Without a listener the tap is ignored; the id may still be null if no bind set it.
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(mPartnerId);
        }
    }
}
