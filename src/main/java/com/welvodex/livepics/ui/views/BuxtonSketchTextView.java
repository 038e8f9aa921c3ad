/*
 * Text view fixed to the Buxton Sketch asset font in bold. init mutates any compound drawables and
 * then applies the font. Both setTypeface overrides ignore the typeface they are given and reload
 * the same asset. So later calls from callers or styles cannot change the font, and the
 * two-argument form always forces bold.
 */
package com.welvodex.livepics.ui.views;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class BuxtonSketchTextView extends TextView {
    private static final String FONTS_BUXTON_SKETCH_TTF = "fonts/BuxtonSketch.ttf";

    public BuxtonSketchTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public BuxtonSketchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BuxtonSketchTextView(Context context) {
        super(context);
        init();
    }

    public void init() {
        // Drawables are mutated before the typeface is set, so each drawable gets its own state.
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), FONTS_BUXTON_SKETCH_TTF);
        // mutate compound drawables so they don't share state with other views
        Drawable[] drawables = getCompoundDrawables();
        for (Drawable draw : drawables) {
            if (draw != null) {
                draw.mutate();
            }
        }

        setTypeface(tf, Typeface.BOLD);
    }

    @Override
    public void setTypeface(Typeface tf) {
        // The tf argument is discarded, so this call always keeps the Buxton Sketch font.
        Typeface typeFace = Typeface.createFromAsset(getContext().getAssets(), FONTS_BUXTON_SKETCH_TTF);
        super.setTypeface(typeFace);
    }

    @Override
    public void setTypeface(Typeface tf, int style) {
        Typeface typeFace = Typeface.createFromAsset(getContext().getAssets(), FONTS_BUXTON_SKETCH_TTF);
        // Both tf and style are ignored, so passing NORMAL still gives bold.
        super.setTypeface(typeFace, Typeface.BOLD);
    }

}
