/*
 * Checkbox that draws its text in the Antenna Light asset font, set to bold, and in the shared box
 * text colour. Every constructor calls init. Any text colour or style set in XML is overwritten by
 * it.
 */
package com.welvodex.livepics.ui.views;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.welvodex.livepics.R;
import com.welvodex.livepics.utils.Constants;

public class AntennaCheckBoxView extends CheckBox {

    public AntennaCheckBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    public AntennaCheckBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public AntennaCheckBoxView(Context context) {
        super(context);

        init(context);
    }

    public void init(Context ctx) {
        // The typeface is loaded from the asset again for each view created, because nothing is
        // cached here.
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(),
                Constants.FONT_ANTENNA_LIGHT);
        setTypeface(tf, Typeface.BOLD);
        setTextColor(ContextCompat.getColor(ctx, R.color.box_text_color));
    }

}
