/*
 * Feeds a list of filters to a list widget, one row per filter, each showing an icon and a label
 * with the filter's subject count. Rows are recycled: a new row gets a FilterViewHolder stored as
 * its tag, and a reused row reads that holder back. The selected position is set from outside and
 * is drawn in the partner skin's primary colour. Every other row uses the default box text colour.
 */
package com.welvodex.livepics.ui.adapters.filters;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welvodex.livepics.R;
import com.welvodex.livepics.tools.filters.BaseFilter;
import com.welvodex.livepics.tools.partner.PartnerSkinsManager;
import com.welvodex.livepics.utils.ImageUtils;

import java.util.List;

public class FiltersAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<BaseFilter> mFilters;
    /**
     * Position drawn as selected; it starts at 0, so the first filter is highlighted until
     * setSelectedFilter is called.
     */
    private int mSelectedFilter;
    private int mDefaultTextColor;
    private PartnerSkinsManager mPartnerSkinsManager;

    public FiltersAdapter(LayoutInflater layoutInflater, List<BaseFilter> filters) {
        mInflater = layoutInflater;
        mFilters = filters;
        mPartnerSkinsManager = PartnerSkinsManager.getInstance();
        mDefaultTextColor = ContextCompat.getColor(mInflater.getContext(), R.color.box_text_color);
    }

    @Override
    public int getCount() {
        return mFilters.size();
    }

    @Override
    public Object getItem(int position) {
        return mFilters.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id only names the same filter while the list order
        // stays unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FilterViewHolder viewHolder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.filter_item, null);
            viewHolder = new FilterViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FilterViewHolder) convertView.getTag();
        }

        BaseFilter filter = mFilters.get(position);

        // Set filter text and number of subjects
        viewHolder.getFilterText().setText(filter.getFilterName() + " (" + filter.getSubjectsCount() + ")");

        // Highlight selected filter with primary color
        viewHolder.getFilterText().setTextColor(mSelectedFilter == position ? mPartnerSkinsManager.getPrimaryColour() : mDefaultTextColor);

        // Set filter icon
        if(filter.getCustomIcon().equals("")) {
            // An empty custom icon string means the bundled drawable is shown; any other value is
            // loaded through ImageUtils into the same view, replacing whatever a recycled row
            // showed.
            viewHolder.getFilterLogo().setImageResource(filter.getDrawableIcon());
        }
        else {
            ImageUtils.loadPartnerIconWithPicasso(filter.getCustomIcon(), viewHolder.getFilterLogo());
        }
        return convertView;
    }

    public List<BaseFilter> getItems() {
        return mFilters;
    }

    /**
     * Only stores the position; rows pick it up on their next getView, so a redraw must be
     * triggered separately for the highlight to move.
     */
    public void setSelectedFilter(int selectedFilter) {
        mSelectedFilter = selectedFilter;
    }
}
