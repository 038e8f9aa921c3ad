/*
 * Text view that uses the Antenna Light asset font but, unlike the sibling views, keeps what the
 * XML asks for. It uses bold only when the android textStyle attribute reads as true. It sets the
 * shared box text colour only when no android textColor attribute is present. The single-argument
 * constructor passes null attributes, which gives normal style and the default colour.
 */
package com.welvodex.livepics.ui.views;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.TextView;

import com.welvodex.livepics.R;
import com.welvodex.livepics.utils.Constants;

public class AntennaCondTextView extends TextView {
    public AntennaCondTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs);
    }

    public AntennaCondTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public AntennaCondTextView(Context context) {
        super(context);

        init(context, null);
    }

    public void init(Context ctx, AttributeSet attrs) {
        defineTypeface(attrs);
        defineTextColor(ctx, attrs);
    }

    private void defineTypeface(AttributeSet attrs) {
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(),
                Constants.FONT_ANTENNA_LIGHT);

        boolean isBold = false;

        if (attrs != null) {
            // The raw attribute is read as a boolean in the android namespace, and false is the
            // default when it is absent.
            isBold = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/android", "textStyle", false);
        }

        if (isBold) {
            setTypeface(tf, Typeface.BOLD);
        } else {
            setTypeface(tf, Typeface.NORMAL);
        }
    }

    private void defineTextColor(Context ctx, AttributeSet attrs) {
        String textColor = null;

        if (attrs != null) {
            textColor = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "textColor");
        }

        // An empty or missing textColor falls back to the box colour; a colour given in XML is
        // left as the superclass applied it.
        if (textColor == null || textColor.length() == 0) {
            setTextColor(ContextCompat.getColor(ctx, R.color.box_text_color));
        }
    }
}
