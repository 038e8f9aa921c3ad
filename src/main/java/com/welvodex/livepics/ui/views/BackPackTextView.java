/*
 * Text view drawn in the BackPack asset font, which every constructor applies after the superclass
 * has finished. No style argument is passed, so the typeface keeps its own weight. The font is
 * loaded through the application context's assets.
 */
package com.welvodex.livepics.ui.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.welvodex.livepics.utils.Constants;

public class BackPackTextView extends TextView {

    /**
     * The four-argument TextView constructor exists only from API level 21.
     */
    public BackPackTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initTypeface(context);
    }


    public BackPackTextView(Context context) {
        super(context);
        initTypeface(context);
    }

    public BackPackTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypeface(context);
    }

    public BackPackTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTypeface(context);
    }

    /**
     * Any typeface set in XML is replaced, because this runs after the superclass has read its
     * attributes.
     */
    private void initTypeface(Context context) {
        Typeface fontStyle = Typeface.createFromAsset(context.getApplicationContext().getAssets(), Constants.FONT_BACKPACK);
        setTypeface(fontStyle);
    }
}
