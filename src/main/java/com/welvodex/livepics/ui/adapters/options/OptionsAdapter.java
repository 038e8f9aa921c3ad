/*
 * Supplies the six rows of an options menu list, each showing a string resource as its label. The
 * row order in init matches the FEEDS_LIST to INFO constants, so OptionsClickListener can map a
 * clicked position straight to an option. Each row view keeps an OptionsViewHolder in its tag, so
 * recycled rows skip the view lookup.
 */
package com.welvodex.livepics.ui.adapters.options;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welvodex.livepics.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

public class OptionsAdapter extends BaseAdapter {
    /**
     * These positions must follow the order of the entries added in init; reordering one without
     * the other makes clicks open the wrong option.
     */
    public static final int FEEDS_LIST = 0;
    public static final int SETTINGS = 1;
    public static final int PROFILE = 2;
    public static final int INVITE = 3;
    public static final int FEEDBACK = 4;
    public static final int INFO = 5;


    private LayoutInflater mInflater;
    /**
     * The key of each entry is a string resource id shown as the row label. The value is 0 for
     * every entry, and getView reads only the key.
     */
    private List<AbstractMap.SimpleEntry<Integer, Integer>> mOptionsItems;

    public OptionsAdapter(LayoutInflater layoutInflater) {
        mInflater = layoutInflater;
        init();
    }

    private void init() {
        mOptionsItems = new ArrayList<>();
        mOptionsItems.add(new AbstractMap.SimpleEntry<>(R.string.menue_right_feeds, 0));
        mOptionsItems.add(new AbstractMap.SimpleEntry<>(R.string.menue_right_settings, 0));
        mOptionsItems.add(new AbstractMap.SimpleEntry<>(R.string.menue_right_profile, 0));
        mOptionsItems.add(new AbstractMap.SimpleEntry<>(R.string.menue_right_invite, 0));
        mOptionsItems.add(new AbstractMap.SimpleEntry<>(R.string.menue_right_feedback, 0));
        mOptionsItems.add(new AbstractMap.SimpleEntry<>(R.string.menue_right_info, 0));
    }

    @Override
    public int getCount() {
        return mOptionsItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mOptionsItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The list is fixed after construction, so the position works as a stable id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OptionsViewHolder holder;
        if (convertView == null) {
            // A new row gets its holder stored in the view tag, so a later recycled convertView
            // can reuse the looked-up TextView.
            convertView = mInflater.inflate(R.layout.options_item, null);
            holder = new OptionsViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (OptionsViewHolder) convertView.getTag();
        }

        // The colour is set on every bind, not only on inflation, so recycled rows get it too.
        int textColor = ContextCompat.getColor(mInflater.getContext(), R.color.box_text_color);
        holder.getOptionText().setText(mOptionsItems.get(position).getKey());
        holder.getOptionText().setTextColor(textColor);

        return convertView;
    }
}
