/*
 * Shows a list of partners as draggable rows, each with a logo, a name and a grip handle. The
 * adapter holds the partners, gives each one an id from its hashCode, and reuses row views through
 * a holder kept in the view's tag, so a bind only resets the row's content.
 */
package com.welvodex.livepics.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welvodex.livepics.R;
import com.welvodex.livepics.persistence.models.Partner;
import com.welvodex.livepics.tools.partner.PartnerSkinsManager;
import com.welvodex.livepics.utils.ImageUtils;
import com.nhaarman.listviewanimations.ArrayAdapter;
import com.nhaarman.listviewanimations.itemmanipulation.dragdrop.GripView;

import java.util.List;

public class DragSortListAdapter extends ArrayAdapter<Partner>
{
    public DragSortListAdapter(List<Partner> partners) {
    	// Adds every partner in the given list, in list order.
    	addAll(partners);
    }
    
    @Override
    public long getItemId(int position) {
        // Ids come from Partner.hashCode, so two partners with the same hash share an id, and an
        // item's id changes if its hash changes while it is in the list.
        return getItem(position).hashCode();
    }

    @Override
    public boolean hasStableIds() {
        // Declares that ids follow the items rather than their positions, which holds only while
        // each partner's hashCode-based id above stays the same.
        return true;
    }

    @Override
    public View getView(int position, View aView, ViewGroup aParentViewGroup) {
    	ViewHolder holder = null;
    	// A new row looks up its child views once and stores the holder as its tag; a recycled row
    	// reuses that holder instead of finding the views again.
    	if (aView == null)
    	{
			aView = LayoutInflater.from(aParentViewGroup.getContext()).inflate(R.layout.list_drag_sort_row, aParentViewGroup, false);
			holder = new ViewHolder(aView);
			aView.setTag(holder);
    	}
    	else
			holder = (ViewHolder)aView.getTag();
    	
        holder.bind(getItem(position));

        return aView;
    }

    /**** the static view holder class ****/
    
    static class ViewHolder
    {
    	private ImageView mPartnerImage;
    	private TextView mPartnerName;
		private GripView mGripView;

    	public ViewHolder(View aView) 
        {
    		mPartnerImage = ButterKnife.findById(aView, R.id.list_item_drag_sort_image_id);
    		mPartnerName = ButterKnife.findById(aView, R.id.list_item_drag_sort_partners_name_id);
    		mGripView = ButterKnife.findById(aView, R.id.grip_view);
        }
    	
    	public void bind(Partner aPartner) {
    		// Partners without a logo get the bundled icon. Setting it explicitly also replaces
    		// the previous partner's image when a row is recycled.
    		if (aPartner.hasLogo()) {
    			ImageUtils.loadPartnerIconWithPicasso(aPartner.getLogo(), mPartnerImage);
    		} else {
    			mPartnerImage.setImageResource(R.drawable.icon_wswipe_logo_outer_orange);
    		}
    		mPartnerName.setText(aPartner.getPartnerName());
    		
            // The grip is styled on every bind: four dot columns, a 10 px dot radius, and the skin
            // manager's current box colour as its background.
            mGripView.setColumnCount(4);
            mGripView.setDotSizeRadiusPx(10);
            mGripView.setBackgroundColor(PartnerSkinsManager.getInstance().getBoxColour());
            mGripView.setColor(R.color.primary);
    	}
    }
}
