/*
 * Framed note made of a text and a logo icon, inflated from the note_view layout. The XML
 * constructors read the text, logo, animate flag and optional colours from NoteView attributes.
 * Callers then call applyColors, which plays the move-in animation once if animate was set. It
 * also fills in the skin hint colours from PartnerSkinsManager, unless the XML gave a colour. The
 * animation listener clears mAnimate when the animation ends, so later applyColors calls do not
 * replay it.
 */
package com.welvodex.livepics.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welvodex.livepics.R;
import com.welvodex.livepics.tools.partner.PartnerSkinsManager;

public class NoteView extends FrameLayout {

    private Context mContext;
    private TextView mTextView;
    private ImageView mLogoView;
    /**
     * Starts false, and applyAttributes sets it true when XML gives a colour, so applyColors
     * applies skin colours only to notes without one.
     */
    private boolean mColorsAlreadyDefined = false;
    /**
     * Becomes true only from the note5Animate attribute, and is cleared at the end of the
     * animation.
     */
    private boolean mAnimate = false;
    private Animation mLogoMoveAnimation;
    private PartnerSkinsManager mPartnerSkinsManager;


    /**
     * This constructor does not call applyAttributes, so text, logo and animate stay unset and
     * applyColors always uses skin colours.
     */
    public NoteView(Context context) {
        super(context);
        mContext = context;
        inflateLayout();
    }

    public NoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // mContext must be set before inflateLayout, because the animation is loaded with it.
        mContext = context;
        inflateLayout();
        applyAttributes(context, attrs);
    }

    public NoteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        inflateLayout();
        applyAttributes(context, attrs);
    }

    private void inflateLayout() {
        View layout = inflate(getContext(), R.layout.note_view, this);
        mTextView = ButterKnife.findById(layout, R.id.note_text);
        mLogoView = ButterKnife.findById(layout, R.id.note_icon);
        mLogoMoveAnimation = AnimationUtils.loadAnimation(mContext, R.anim.move_in_animation);
        // A repeat count of 0 plays the animation once.
        mLogoMoveAnimation.setRepeatCount(0);
        mPartnerSkinsManager = PartnerSkinsManager.getInstance();

        mLogoMoveAnimation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                mAnimate = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }
        });
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        // The TypedArray is recycled in the finally block, so it is released even if parsing a
        // colour throws.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NoteView,0, 0);
        try {
            setText(a.getString(R.styleable.NoteView_note1Text));
            setLogo(a.getDrawable(R.styleable.NoteView_note4Logo));
            mAnimate = a.getBoolean(R.styleable.NoteView_note5Animate, false);

            // Color.parseColor throws IllegalArgumentException for strings it cannot parse, such
            // as a colour name it does not know.
            if (!TextUtils.isEmpty(a.getString(R.styleable.NoteView_note2BackgroundColor))) {
                mColorsAlreadyDefined = true;
                this.setBackgroundColor(Color.parseColor(a.getString(R.styleable.NoteView_note2BackgroundColor)));
            }

            if (!TextUtils.isEmpty(a.getString(R.styleable.NoteView_note3TextColor))) {
                if (mTextView != null) {
                    // Either colour attribute sets the flag, so giving only a text colour also
                    // stops applyColors from setting the skin background.
                    mColorsAlreadyDefined = true;
                    mTextView.setTextColor(Color.parseColor(a.getString(R.styleable.NoteView_note3TextColor)));
                }
            }
        }
        finally {
            a.recycle();
        }
    }

    public void setLogo(Drawable img) {
        if (mLogoView != null) {
            mLogoView.setImageDrawable(img);
        }
    }

    public void setText(String title) {
        if (mTextView != null) {
            mTextView.setText(title);
        }
    }

    public void applyColors() {
        if (mAnimate) {
            // The animation runs on the whole note view, not only on the logo.
            startAnimation(mLogoMoveAnimation);
        }
        if (!mColorsAlreadyDefined) {
            // Background color
            this.setBackgroundColor(mPartnerSkinsManager.getHintColour());

            // Text color
            if (mTextView != null) {
                mTextView.setTextColor(mPartnerSkinsManager.getHintTextColour());
            }
        }
    }
}
