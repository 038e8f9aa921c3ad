/*
 * Toggle button whose text is drawn in the Antenna Light asset font, set to bold. Each constructor
 * runs init, which replaces any typeface given in XML. The text colour is left untouched.
 */
package com.welvodex.livepics.ui.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import com.welvodex.livepics.utils.Constants;

public class AntennaCondToggleButton extends ToggleButton {

    public AntennaCondToggleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    public AntennaCondToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public AntennaCondToggleButton(Context context) {
        super(context);

        init();
    }

    /**
     * This runs after super construction, so getContext() is already available for reading assets.
     */
    public void init() {
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(),
                Constants.FONT_ANTENNA_LIGHT);
        setTypeface(tf, Typeface.BOLD);
    }

}
