/*
 * Holds the footer row of the partner list and exposes its feedback text view. The adapter gives
 * that view a click that opens a feedback email and tints it with the skin's primary colour.
 */
package com.welvodex.livepics.ui.adapters.partnerslist;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.welvodex.livepics.R;
import com.welvodex.livepics.ui.views.AntennaCondTextView;

public class PartnerListFooterItemHolder extends RecyclerView.ViewHolder {
    private AntennaCondTextView mFeedbackText;

    public PartnerListFooterItemHolder(View view) {
        super(view);
        mFeedbackText = (AntennaCondTextView) ButterKnife.findById(view, R.id.feedback_text_view);
    }

    public AntennaCondTextView getFeedbackText() {
        return mFeedbackText;
    }

    /**
     * Replaces only the held reference; the view in the footer layout is not changed.
     */
    public void setFeedbackText(AntennaCondTextView feedbackText) {
        mFeedbackText = feedbackText;
    }
}
