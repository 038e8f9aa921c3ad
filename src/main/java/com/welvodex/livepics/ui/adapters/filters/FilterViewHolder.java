/*
 * Holds the icon and name views of one filter row, looked up once from the row's root so
 * FiltersAdapter can reuse them through the row's tag instead of searching again on every bind.
 */
package com.welvodex.livepics.ui.adapters.filters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welvodex.livepics.R;

public class FilterViewHolder {

    private ImageView mFilterLogo;
    private TextView mFilterText;

    public FilterViewHolder(View root) {
        mFilterLogo = ButterKnife.findById(root, R.id.filter_icon);
        mFilterText = ButterKnife.findById(root, R.id.filter_name);
    }

    public ImageView getFilterLogo() {
        return mFilterLogo;
    }

    public TextView getFilterText() {
        return mFilterText;
    }
}
