package com.welvodex.livepics.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slide animations for showing and hiding a view at the top or bottom edge. Slide-outs make the
 * view INVISIBLE when they end; slide-ins make it VISIBLE when they start.
 */
public class AnimUtils {

    private static final long SLIDE_DURATION_MS = 300L;

    public static Animation getSlideOutTopAnimation(Context context, View view) {
        return slide(view, 0f, -1f, false);
    }

    public static Animation getSlideOutBottomAnimation(Context context, View view) {
        return slide(view, 0f, 1f, false);
    }

    public static Animation getSlideInTopAnimation(Context context, View view) {
        return slide(view, -1f, 0f, true);
    }

    public static Animation getSlideInBottomAnimation(Context context, View view) {
        return slide(view, 1f, 0f, true);
    }

    /**
     * Moves the view vertically from fromY to toY, in multiples of its own height.
     */
    private static Animation slide(final View view, float fromY, float toY, final boolean slideIn) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(SLIDE_DURATION_MS);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (slideIn && view != null) {
                    view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (view != null) {
                    view.setVisibility(slideIn ? View.VISIBLE : View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return animation;
    }
}
