/*
 * Callback for a tapped tag row, giving the tag name and the icon view to recolour.
 */
package com.welvodex.livepics.ui.adapters.tagsearch;

import android.widget.ImageView;

public interface TagItemClickListener {
    void onTagItemClick(String tagName, ImageView tagIcon);
}
