/*
 * Edit text that uses the Antenna Light asset font in bold and the shared box text colour. Each
 * constructor runs init after the superclass has set up the view, so XML text colour and style are
 * replaced.
 */
package com.welvodex.livepics.ui.views;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.EditText;

import com.welvodex.livepics.R;
import com.welvodex.livepics.utils.Constants;

public class AntennaCondEditTextView extends EditText {

    public AntennaCondEditTextView(Context context) {
        super(context);

        init(context);
    }

    public AntennaCondEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public AntennaCondEditTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
    }

    public void init(Context ctx) {
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(),
                Constants.FONT_ANTENNA_LIGHT);

        // The assets come from the view's own context, while the colour is resolved from the
        // context that was passed in.
        setTypeface(tf, Typeface.BOLD);
        setTextColor(ContextCompat.getColor(ctx, R.color.box_text_color));
    }
}
