/*
 * Holds the footer row of the partner feed list. PartnerFeedSettingsAdapter makes the root view
 * clickable to open the tag search screen, and tints the footer text with the partner's primary
 * colour.
 */
package com.welvodex.livepics.ui.adapters.partnerfeedsettings;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welvodex.livepics.R;

public class PartnerFeedSettingsFooterItemHolder extends RecyclerView.ViewHolder {
    private TextView mFooterText;
    private View mRoot;

    public PartnerFeedSettingsFooterItemHolder(View itemView) {
        super(itemView);
        mRoot = itemView;
        mFooterText = ButterKnife.findById(itemView, R.id.feed_settings_footer_text);
    }

    public TextView getFooterText() {
        return mFooterText;
    }

    public View getRoot() {
        return mRoot;
    }
}
