/*
 * Holds the label TextView of one options row, looked up once so OptionsAdapter can reuse it
 * through the view tag.
 */
package com.welvodex.livepics.ui.adapters.options;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welvodex.livepics.R;

public class OptionsViewHolder {
    private TextView mOptionText;

    public OptionsViewHolder(View itemView) {
        mOptionText = ButterKnife.findById(itemView, R.id.option_name);
    }

    public TextView getOptionText() {
        return mOptionText;
    }

}
