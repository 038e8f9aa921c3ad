/*
 * Holds the views of one gallery card, looked up once when the card is inflated, plus the subject
 * id and click listener that the adapter sets on each bind. The holder is its own click handler,
 * but only the subject image is wired to it. A tap there forwards the stored id to whatever
 * listener is current. The header, favourite and pin views are only exposed for the adapter to
 * fill and wire.
 */
package com.welvodex.livepics.ui.adapters.gallery;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welvodex.livepics.R;

public class GalleryItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private View mRoot;
    private View mFullHeaderContainer;
    private View mHeaderContainer;
    private TextView mDateAdded;
    private TextView mPartnerName;
    private ImageView mPartnerIcon;
    private ImageView mFavouriteButton;
    private ImageView mPinButton;
    private ImageView mSubjectImage;
    private TextView mFooterText;
    private ViewGroup mFooterContainer;

    /**
     * Set on every bind, so a recycled holder reports the id of the item it now shows.
     */
    private String mSubjectPhotoId;
    private GalleryItemClickListener mGalleryItemClickListener;

    public GalleryItemViewHolder(View itemView) {
        super(itemView);

        // Kept so the adapter can recolour the card's background.
        mRoot = itemView;
        mFullHeaderContainer = ButterKnife.findById(itemView, R.id.gallery_item_full_header);
        mHeaderContainer = ButterKnife.findById(itemView, R.id.gallery_item_header);
        mPartnerIcon = ButterKnife.findById(itemView, R.id.partner_icon);
        mPartnerName = ButterKnife.findById(itemView, R.id.partner_name);
        mDateAdded = ButterKnife.findById(itemView, R.id.date_added);
        mFavouriteButton = ButterKnife.findById(itemView, R.id.favourite_button);
        mPinButton = ButterKnife.findById(itemView, R.id.pin_button);
        mSubjectImage = ButterKnife.findById(itemView, R.id.gallery_image);
        // Only the image is routed to onClick; other views get their listeners from the adapter.
        mSubjectImage.setOnClickListener(this);
        mFooterText = ButterKnife.findById(itemView, R.id.footer_title);
        mFooterContainer = ButterKnife.findById(itemView, R.id.footer_container);
    }

    public String getSubjectPhotoId() {
        return mSubjectPhotoId;
    }

    public void setSubjectPhotoId(String subjectPhotoId) {
        this.mSubjectPhotoId = subjectPhotoId;
    }

    public View getRoot() {
        return mRoot;
    }

    public TextView getPartnerName() {
        return mPartnerName;
    }

    public ImageView getPartnerIcon() {
        return mPartnerIcon;
    }

    public ImageView getSubjectImage() {
        return mSubjectImage;
    }

    public TextView getDateAdded() {
        return mDateAdded;
    }

    public TextView getFooterText() {
        return mFooterText;
    }

    public ViewGroup getFooterContainer() {
        return mFooterContainer;
    }

    public ImageView getFavouriteButton() {
        return mFavouriteButton;
    }

    public ImageView getPinButton() {
        return mPinButton;
    }

    public View getHeaderContainer() { return mHeaderContainer; }

    public View getFullHeaderContainer() { return mFullHeaderContainer; }

    /**
     * Replaced on each bind; for ads it is a listener that ignores the id.
     */
    public void setOnGalleryItemClickListener(GalleryItemClickListener galleryItemClickListener) {
        this.mGalleryItemClickListener = galleryItemClickListener;
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while no listener is set; otherwise the stored id is passed as it is,
        // including null.
        if(mGalleryItemClickListener != null) {
            mGalleryItemClickListener.onGalleryItemClick(mSubjectPhotoId);
        }
    }
}
