/*
 * Animates an ImageView that shows a bitmap so the picture rotates and rescales when the screen
 * orientation changes. The constructor reads the bitmap size from the view's drawable.
 * fitImageToScreen, or the first scaleAndRotateImage call on a measured view, derives two ViewBox
 * fits and two scale factors: a crop scale for portrait and a fit scale for landscape.
 * scaleAndRotateImage then runs a 300 ms rotation plus a scale from the last target scale to the
 * new one, and stores the new target so the next turn starts where this one ended. The static
 * rotate helper applies a plain rotation to any view.
 */
package com.welvodex.livepics.lockscreen.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.Log;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.welvodex.livepics.lockscreen.interfaces.IOrientationChangedListener;
import com.welvodex.livepics.utils.LayoutUtils;
import com.welvodex.livepics.utils.DeviceUtils;

import timber.log.Timber;

public class ImageRotation
{
    private static final String TAG = "ImageRotation";
    /**
     * Scale for portrait and reversed portrait, computed with CENTER_CROP; it is also the starting
     * scale before any rotation has run.
     */
    private float mInitialScale;
    /**
     * Scale for both landscape orientations, computed with FIT_CENTER against the swapped screen
     * size.
     */
    private float mLandscapeInitialScale;
    /**
     * Target scale of the last animation, 0 until the first scaleAndRotateImage call; fill-after
     * keeps the view at that scale, so the next animation starts from it.
     */
    private float mLastScaleTo;
    private ImageView mImageViewToRotate;

    /**
     * Size of displayed (rotated) photo.
     */
    private Vector2i mContentVec;
    /**
     * View or display size (width, height) used by the latest calculations.
     */
    private Vector2i mViewVec;
    /**
     * Content fitted centered into the view size as measured; its scaled size is only logged, for
     * landscape targets.
     */
    private ViewBox mViewBoxPortraitFit;


    /**
     * {mViewBoxLandscapeFit}: Portrait viewFit (in landscape orientation)
     */
    private ViewBox mViewBoxLandscapeFit;

    /**
     * Set only by scaleAndRotateImage after it used a measured size; fitImageToScreen recalculates
     * on every call regardless.
     */
    private boolean mInitCalculationsDone;

    public ImageRotation(ImageView aImageViewToRotate)
    {
        mImageViewToRotate = aImageViewToRotate;
        // The view must already hold a BitmapDrawable: any other drawable fails this cast, and
        // with no drawable getBitmap is called on null.
        Bitmap bitmap = ((BitmapDrawable) mImageViewToRotate.getDrawable()).getBitmap();
        mContentVec = new Vector2i(bitmap.getWidth(), bitmap.getHeight());
        mViewVec = new Vector2i();
        mInitCalculationsDone = false; // ensures there is only one run of init part
    }

    public static void rotate(ImageView aImageViewToRotate, float aFromDegrees, float aToDegrees, int aPivotX, int aPivotY)
    {
        if (aImageViewToRotate != null)
        {
            RotateAnimation rotate = new RotateAnimation(aFromDegrees, aToDegrees, aPivotX, aPivotY);
            rotate.setDuration(300); // 300ms
            // Fill-after keeps the view at aToDegrees once the 300 ms run ends instead of snapping
            // back.
            rotate.setFillAfter(true);
            rotate.setInterpolator(new AccelerateDecelerateInterpolator());

            LayoutUtils.enableHardwareRendering(aImageViewToRotate);
            aImageViewToRotate.startAnimation(rotate);
        }
    }
    public void fitImageToScreen()
    {
        // Uses the display size rather than the view's size, so it works before layout; it does
        // not set mInitCalculationsDone.
        makeInitViewBoxCalculations();
        {
            Log.d(TAG,  "scaleView initial = " + mInitialScale);
            // A zero-duration scale from and to the same factor around the center, filled before
            // and after, applies mInitialScale at once and holds it, e.g. 1.5 shows the image half
            // again larger.
            ScaleAnimation scaleAnimation = new ScaleAnimation(mInitialScale, mInitialScale,
                    mInitialScale, mInitialScale,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setStartOffset(0);
            scaleAnimation.setDuration(0);
            scaleAnimation.setInterpolator(new LinearInterpolator());
            scaleAnimation.setFillAfter(true);
            scaleAnimation.setFillBefore(true);
            mImageViewToRotate.startAnimation(scaleAnimation);
        }
    }


    public void scaleAndRotateImage(IOrientationChangedListener.ScreenOrientation aRotateFromScreenOrientation,
                                    IOrientationChangedListener.ScreenOrientation aRotateToScreenOrientation)
    {
        if (aRotateFromScreenOrientation != null && aRotateToScreenOrientation != null)
        {
            // Init calculations only once the view has a real size
            Vector2i lastViewVec = new Vector2i(mImageViewToRotate.getWidth(), mImageViewToRotate.getHeight());
            // Runs at most once per instance; later calls keep the first measured size even if the
            // view is resized.
            if (!mInitCalculationsDone && lastViewVec.length() > 0)
            {
                makeInitViewBoxCalculations(lastViewVec);
                mInitCalculationsDone = true;
            }

            // Pivot is the view center in pixels, e.g. a 1080×1920 view rotates around (540, 960).
            int px = mImageViewToRotate.getWidth() / 2;
            int py = mImageViewToRotate.getHeight() / 2;

            float scaleFrom = 0;
            float scaleTo = 0;

            // 0 means no animation has run yet, so the first one starts from the initial portrait
            // scale.
            if (mLastScaleTo == 0)
            {
                mLastScaleTo = mInitialScale;
            }

            scaleFrom = mLastScaleTo;
            int imageSizeX;
            int imageSizeY;
            // Portrait and reversed portrait target mInitialScale, and both landscape values
            // target mLandscapeInitialScale; the image sizes read here only feed the log.
            if (aRotateToScreenOrientation.isPortraitOrReversed())
            {
                scaleTo = mInitialScale;
                imageSizeX = mViewBoxLandscapeFit.getScaledImageWidth();
                imageSizeY = mViewBoxLandscapeFit.getScaledImageHeight();
            }
            else
            {
                scaleTo = mLandscapeInitialScale;
                imageSizeX = mViewBoxPortraitFit.getScaledImageWidth();
                imageSizeY = mViewBoxPortraitFit.getScaledImageHeight();
            }

			Log.d(TAG,  "scaleView from = " + scaleFrom);
            Log.d(TAG, "scaleView to = " + scaleTo);
            Log.d(TAG, aRotateToScreenOrientation.name() + " crop() imageSizeX = " + imageSizeX + " imageSizeY = " + imageSizeY + "    scaleTo = " + scaleTo);
            Log.d(TAG, "imageView: w = " + mImageViewToRotate.getWidth() + " h = " + mImageViewToRotate.getHeight());

            // false lets each child keep its own interpolator; both children run 300 ms together.
            AnimationSet animSet = new AnimationSet(false);
            animSet.setFillAfter(true);
            animSet.setFillBefore(true);
            animSet.setDuration(300);

            // Angles come from the enum, e.g. portrait 0 to landscape 90 turns the view a quarter
            // turn clockwise, and reversed landscape uses -90.
            RotateAnimation rotate = new RotateAnimation(aRotateFromScreenOrientation.getAngle(), aRotateToScreenOrientation.getAngle(), px, py);
            rotate.setDuration(300); // 300ms
            rotate.setFillAfter(true);
            rotate.setInterpolator(new AccelerateDecelerateInterpolator());

            ScaleAnimation scaleAnimation = new ScaleAnimation(scaleFrom, scaleTo,
                    scaleFrom, scaleTo,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            // Stored before the animation starts, so the next call begins from this target even if
            // this animation is cut short.
            mLastScaleTo = scaleTo;
            scaleAnimation.setDuration(300);
            scaleAnimation.setFillAfter(true);
            scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

            animSet.addAnimation(rotate);
            animSet.addAnimation(scaleAnimation);
            LayoutUtils.enableHardwareRendering(mImageViewToRotate);
            mImageViewToRotate.startAnimation(animSet);
        }
    }

    /**
     * Variant for fitImageToScreen that takes the display size instead of a measured view size.
     */
    private void makeInitViewBoxCalculations()
    {
        Vector2i lastViewVec = calculateDisplaySize(mImageViewToRotate.getContext());
        makeInitViewBoxCalculations(lastViewVec);
    }

    private void makeInitViewBoxCalculations(Vector2i aLastViewVec)
    {
        // Logs only when an earlier size exists and differs from the new one; the new size
        // replaces it either way.
        if (mViewVec.length() > 0 && !aLastViewVec.equals(mViewVec))
        {
            // DIAGNOSTIC
            String info =   "calculateDisplaySize " +
                    "\n mViewVec = " + mViewVec +
                    "\n rect = " + aLastViewVec +   // measured, native
                    ") MA:" + Build.MANUFACTURER +
                    " MO:" + Build.MODEL;

            Log.i(TAG, info);
        }

        mViewVec.set(aLastViewVec);

        // Throws when the view and content lengths add up to zero, e.g. a 0×0 view with a 0×0
        // bitmap.
        if (mViewVec.length()+mContentVec.length() == 0)
            throw new IllegalArgumentException(TAG + " mViewVec = " + mViewVec + " mContentVec = " + mContentVec);

        mViewBoxPortraitFit = new ViewBox(mViewVec, mContentVec).fitCenter();
        // Width and height are swapped to model the view turned on its side.
        mViewBoxLandscapeFit = new ViewBox(new Vector2i(mViewVec.mY, mViewVec.mX), mContentVec).fitCenter();
        // Portrait scale: the CENTER_CROP size relative to a fit-center reference, through the
        // rotated branch below.
        mInitialScale = (float) getScaleOfOrientatedImage(mContentVec, mViewVec, true, ImageView.ScaleType.CENTER_CROP);
        mLandscapeInitialScale = (float) getScaleOfOrientatedImage(mContentVec, mViewVec, false, ImageView.ScaleType.FIT_CENTER);

        Log.d(TAG, "mViewVec = " + mViewVec + " initialScale = " + mInitialScale + " landscapeInitialScale = " + mLandscapeInitialScale);
    }

    private double getScaleOfOrientatedImage(Vector2i aOriginalImage, Vector2i aOriginalView, boolean aRotated, ImageView.ScaleType aCurrentScaleType)
    {
        // Passes each vector's y as width and x as height, so the helper works on transposed
        // sizes, e.g. content (1000, 600) arrives as width 600, height 1000.
        return getScaleOfOrientatedImage(aOriginalImage.mY, aOriginalImage.mX, aOriginalView.mY, aOriginalView.mX, aRotated, aCurrentScaleType);
    }

    private double getScaleOfOrientatedImage(int aImageWidth, int aImageHeight, int screenWidth, int screenHeight, boolean aRotated, ImageView.ScaleType aCurrentScaleType)
    {
        // Negative infinity is returned for any scale type other than FIT_CENTER and CENTER_CROP.
        double retval = Double.NEGATIVE_INFINITY;
        // Reference is the image fitted centered into the screen; the other fits are divided by
        // its scaled width, so a result of 1 means the same size as fit-center.
        ViewBox referenceViewBox = new ViewBox(screenWidth, screenHeight, aImageWidth, aImageHeight).fitCenter();

        if (aRotated)
        {
            // Rotated FIT_CENTER returns the reference box's own minimum scale instead of a width
            // ratio.
            if (aCurrentScaleType == ImageView.ScaleType.FIT_CENTER)
            {
                retval = referenceViewBox.getMinimumScale();
            }
            else if (aCurrentScaleType == ImageView.ScaleType.CENTER_CROP)
            {
                ViewBox viewBox = new ViewBox(screenWidth, screenHeight, aImageWidth, aImageHeight).centerCrop();
                // Crop width over fit width, e.g. if fit-center scales the image to 540 px wide
                // and center-crop scales it to 1080 px, the result is 2.0.
                retval = Double.valueOf(viewBox.getScaledImageWidth()) / Double.valueOf(referenceViewBox.getScaledImageWidth());
            }
            else
            {
                // scale of oriented image is not set for other scale types
            }
        }
        else
        {
            if (aCurrentScaleType == ImageView.ScaleType.FIT_CENTER)
            {
                // Screen dimensions are swapped, so this measures the image fitted into the turned
                // screen relative to the unturned reference.
                ViewBox viewBox = new ViewBox(screenHeight, screenWidth, aImageWidth, aImageHeight).fitCenter();
                retval = Double.valueOf(viewBox.getScaledImageWidth()) / Double.valueOf(referenceViewBox.getScaledImageWidth());
            }
            else if (aCurrentScaleType == ImageView.ScaleType.CENTER_CROP)
            {
                ViewBox viewBox = new ViewBox(screenHeight, screenWidth, aImageWidth, aImageHeight).centerCrop();
                retval = Double.valueOf(viewBox.getScaledImageWidth()) / Double.valueOf(referenceViewBox.getScaledImageWidth());
            }
            else
            {
                // scale of oriented image is not set for other scale types
            }
        }

        Timber.tag("ImageUtils").d(" portraitOrReversed = " + aRotated + " scaleType = " + aCurrentScaleType
                + " imageWidth = " + aImageWidth + " imageHeight = " + aImageHeight
                + " screenWidth = " + screenWidth + " screenHeight = " + screenHeight  + " scale = " + retval);

        return retval;
    }

    /**
     * @return Vector2i width, height
     */
    private Vector2i calculateDisplaySize(Context context)
    {
        // Just photo rotation, there should not be any system elements on screen.
        int calculatedHeight = DeviceUtils.getDisplayHeight(context);
        // Display size comes back as width then height; if it differs from an earlier measured
        // view size, makeInitViewBoxCalculations logs both.
        int calculatedWidth = DeviceUtils.getDisplayWidth(context);

        Vector2i retval = new Vector2i();
        retval.set(calculatedWidth, calculatedHeight);

        return retval;
    }
}
