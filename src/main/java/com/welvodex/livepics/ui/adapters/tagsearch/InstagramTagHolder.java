/*
 * Row view holder for Instagram tag search results. It looks up the name, description and icon
 * views once, when it is built. A tap on the row is passed on to a TagItemClickListener. The
 * listener gets the shown tag name and the icon view, so it can recolour that row's icon straight
 * away.
 */
package com.welvodex.livepics.ui.adapters.tagsearch;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welvodex.livepics.R;

public class InstagramTagHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private TextView mTagName;
    private TextView mTagDescription;
    private ImageView mTagIcon;
    private TagItemClickListener mTagItemClickListener;

    public InstagramTagHolder(View itemView) {
        super(itemView);

        // The whole row takes taps, not only the icon.
        itemView.setOnClickListener(this);

        mTagName = ButterKnife.findById(itemView, R.id.tag_name);
        mTagDescription = ButterKnife.findById(itemView, R.id.tag_desc);
        mTagIcon = ButterKnife.findById(itemView, R.id.tag_icon);
    }

    public TextView getTagName() {
        return mTagName;
    }

    public TextView getTagDescription() {
        return mTagDescription;
    }

    public ImageView getTagIcon() {
        return mTagIcon;
    }

    public void setTagItemClickListener(TagItemClickListener tagItemClickListener) {
        mTagItemClickListener = tagItemClickListener;
    }

    @Override
    public void onClick(View v) {
        if (mTagItemClickListener != null) {
            // The tag name comes from the TextView text, so it matches the last bound tag.
            mTagItemClickListener.onTagItemClick(mTagName.getText().toString(), mTagIcon);
        }
    }
}
