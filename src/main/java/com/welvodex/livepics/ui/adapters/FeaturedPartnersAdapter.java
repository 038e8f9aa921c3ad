/*
 * Feeds a RecyclerView with featured partners, one row per FeaturedPartnerModel, showing a logo, a
 * name and an add button. The list comes in through setPartners. Each bind styles the row by
 * whether the partner is already added: an added partner gets a grey logo, a grey add icon and a
 * disabled button. Tapping the button hands the partner's code back to the owning
 * FeaturedPartnersActivity through its addPartner method.
 */
package com.welvodex.livepics.ui.adapters;

import android.content.res.Resources;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvodex.livepics.R;
import com.welvodex.livepics.activities.FeaturedPartnersActivity;
import com.welvodex.livepics.application.WSwipeApplication;
import com.welvodex.livepics.networking.models.responses.utils.FeaturedPartnerModel;
import com.welvodex.livepics.utils.ImageUtils;

import java.util.List;

public class FeaturedPartnersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> 
{	
	/**
	 * Receives the add requests from the row buttons; held for the adapter's whole lifetime.
	 */
	private FeaturedPartnersActivity mParentActivity;
	/**
	 * Null until setPartners is called; getItemCount treats that as an empty list.
	 */
	private List<FeaturedPartnerModel> mFeaturedPartners;
	
	public FeaturedPartnersAdapter(FeaturedPartnersActivity aParentActivity)
	{
		mParentActivity = aParentActivity;
	}
	
	/*****************************************************************************
	 * 
	 * viewHolder class for the recyclerview
	 * 
	 *****************************************************************************/
	
	class PartnerViewHolder extends RecyclerView.ViewHolder
	{
		public LinearLayout mMainLayout;
		public ImageView mChannelImage;
		public TextView mChannelName;
		public ImageView mStatusImage;

		public PartnerViewHolder(View aView)
		{
			super(aView);
			
			mMainLayout = (LinearLayout)aView.findViewById(R.id.list_item_featured_partners_main_layout_id);
			mChannelImage = (ImageView)aView.findViewById(R.id.list_item_featured_partners_image_id);
			mChannelName = (TextView)aView.findViewById(R.id.list_item_featured_partners_name_id);
			mStatusImage = (ImageView)aView.findViewById(R.id.list_item_featured_partners_add_image_id);
		}
	}
	
	/*****************************************************************************
	 * 
	 * implemented RecyclerView methods
	 * 
	 *****************************************************************************/
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) 
	{
		View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_featured_partners, parent, false);
		// Every row uses the same layout, so viewType is ignored.
		return new PartnerViewHolder(rowView);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder aHolder, int aPosition) 
	{
		// Colours are looked up through the application context rather than the row's own context.
		Resources res = WSwipeApplication.getContext().getResources();
		
		FeaturedPartnerModel featuredPartner = mFeaturedPartners.get(aPosition);
		PartnerViewHolder holder = (PartnerViewHolder)aHolder;
		
		holder.mChannelName.setText(featuredPartner.getDisplayName());
		
		String logoUrl = featuredPartner.getLogo();
		// A null or empty URL shows the bundled icon instead of starting an image load.
		if (logoUrl == null || logoUrl.length() == 0)
			holder.mChannelImage.setImageResource(R.drawable.icon_wswipe_logo_outer_orange);
		else
			ImageUtils.loadPartnerIconWithPicasso(featuredPartner.getLogo(), holder.mChannelImage);
		
		// Every bind sets the text colour, the logo filter, the icon, the enabled state and the
		// listener, so a recycled holder never keeps values from its previous partner.
		boolean isAlreadyAdded = featuredPartner.isAdded();
		holder.mChannelName.setTextColor(isAlreadyAdded ? res.getColor(R.color.list_background) : res.getColor(R.color.black));
		refreshStatus(holder.mChannelImage, isAlreadyAdded);
		
		holder.mStatusImage.setImageResource(isAlreadyAdded ? R.drawable.ic_add_channel_grey : R.drawable.ic_add_channel_orange);
		// A disabled view does not deliver clicks, so an already added partner cannot be added
		// again from its row.
		holder.mStatusImage.setEnabled(!isAlreadyAdded);
		// Each bind creates a fresh listener that captures this position's partner code.
		holder.mStatusImage.setOnClickListener(getAddPartnerOnClickListener(featuredPartner.getCode()));
	}
	
	@Override
	public int getItemCount()
	{
		// Reports zero until setPartners has supplied a list.
		return mFeaturedPartners != null ? mFeaturedPartners.size() : 0;
	}
	
	public void setPartners(List<FeaturedPartnerModel>aFeaturedPartners)
	{
		// Only swaps the reference and sends no change notification, so the RecyclerView shows the
		// new list only once it is told to refresh elsewhere.
		mFeaturedPartners = aFeaturedPartners;
	}
	
	/** **************************************************************************
	 * 
	 * onClick listener for add button
	 * 
	 * ****************************************************************************/
	
	private View.OnClickListener getAddPartnerOnClickListener(String aPartnerCode)
	{
	    return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mParentActivity.addPartner(aPartnerCode);
			}
	    };		
	}
	
	private void refreshStatus(ImageView aImageView, boolean aDisabled)
	{
        // The null check lets a caller pass a missing view without a crash.
        if (aImageView != null) {            
            if (aDisabled) {
                ColorMatrix matrix = new ColorMatrix();
                // A saturation of 0 removes all colour, so the logo is drawn in greyscale.
                matrix.setSaturation(0);            
                ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                aImageView.setColorFilter(filter);
            }
            else {
            	// Clearing the filter matters for recycled holders: without it, a row reused for a
            	// partner not yet added would keep the grey logo.
            	aImageView.setColorFilter(null);
            }
        }
	}
}
