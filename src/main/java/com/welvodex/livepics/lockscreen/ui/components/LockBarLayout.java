/*
 * A horizontal slide-to-unlock bar: a round handle starts in the middle, and the user drags it
 * left onto the website icon or right onto the unlock icon, then lifts the finger to fire the
 * matching IUnlockListener call. onTouchEvent drives the gesture: DOWN checks that the touch is
 * near the handle, MOVE repositions or snaps the handle through setHandlePosition, and UP reads
 * the two snap flags or slides the handle back to the center. mDisplayWidthCenterPositionX is
 * shared state that holds the handle's current center x, and every move method rewrites it. A
 * Handler dims the bar 2 seconds after onResume and brightens it on onPause, while a touch
 * brightens it at once.
 */
package com.welvodex.livepics.lockscreen.ui.components;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welvodex.livepics.R;
import com.welvodex.livepics.lockscreen.interfaces.ILockscreenPhoto;
import com.welvodex.livepics.lockscreen.interfaces.IOrientationChangedListener;
import com.welvodex.livepics.lockscreen.interfaces.IUnlockListener;
import com.welvodex.livepics.lockscreen.tools.ImageRotation;
import com.welvodex.livepics.utils.DeviceUtils;
import com.welvodex.livepics.utils.ImageUtils;
import com.welvodex.livepics.utils.LayoutUtils;

public class LockBarLayout extends RelativeLayout {
    
    // Constants
    private final static int NotInitialized = -1;

    // Bound fields
    @Bind(R.id.id_lock_bar_transparent)
    RelativeLayout mTransparentLayout;
    @Bind(R.id.id_bar_lock_website_link)
    ImageView mWebSiteLinkImageView;
    @Bind(R.id.id_bar_lock_handle_lock_screen)
    ImageView mCircleImageView;
    @Bind(R.id.id_bar_lock_unlock)
    ImageView mUnlockImageView;

    // Private fields
    private Handler mHandler;
    /**
     * Both fade runnables are created once, so removeCallbacksAndMessages can cancel whichever one
     * is pending.
     */
    private Runnable mRunnableFadeIn;
    private Runnable mRunnableFadeOut;
    /**
     * Rotation pivot, computed lazily on the first rotate call and then reused for all three
     * icons.
     */
    private int mPivotX = NotInitialized;
    private int mPivotY = NotInitialized;
    private int mImageViewWidth = NotInitialized;
    private int mHalfOfImageViewWidth = NotInitialized;
    /**
     * Starts as half the screen width, but after that it tracks the handle's current center x, not
     * the display center.
     */
    private int mDisplayWidthCenterPositionX = NotInitialized;
    private int mWebSiteImageViewPositionX = NotInitialized;
    private int mUnlockImageViewPositionX = NotInitialized;
    /**
     * Horizontal distance within which a touch counts as a hit or a snap, three quarters of the
     * handle width.
     */
    private int mTolerance = NotInitialized;
    /**
     * Set when the handle is snapped onto an icon and cleared when it is dragged back into the
     * free middle zone; ACTION_UP acts on them.
     */
    private boolean mMovedToWebSiteImageView = false;
    private boolean mMovedToUnlockImageView = false;
    private IUnlockListener mUnlockListener;

    // Constructors
    public LockBarLayout(Context aContext) {
        super(aContext);
        inflateAndInitLockBar(aContext);
    }

    public LockBarLayout(Context aContext, AttributeSet attrs) {
        super(aContext, attrs);
        inflateAndInitLockBar(aContext);
    }

    public LockBarLayout(Context aContext, AttributeSet attrs, int defStyleAttr) {
        super(aContext, attrs, defStyleAttr);
        inflateAndInitLockBar(aContext);
    }
    
    // Overridden methods

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The gesture is claimed only when DOWN lands within mTolerance of the handle's
                // current center, and the bar brightens from 0.5 to full alpha.
                boolean unlockHandleTouched = unlockHandleTouched(event.getX());
                if (unlockHandleTouched) {
                    fadeElements(false, 0);
                }
                // Returning false here means Android delivers no further events of this gesture to
                // the view, so a drag that starts away from the handle is ignored.
                return unlockHandleTouched;

            case MotionEvent.ACTION_MOVE:
                setHandlePosition(event.getX());
                break;

            case MotionEvent.ACTION_UP:
                // Lifting the finger while the handle is snapped onto an icon triggers that icon's
                // action and leaves the handle where it is.
                if (mMovedToWebSiteImageView) {
                    if (mUnlockListener != null){
                        mUnlockListener.openWebPage();
                    }
                    return true;
                } else if (mMovedToUnlockImageView) {
                    if (mUnlockListener != null){
                        mUnlockListener.unlockPhone();
                    }
                    return true;
                } else {
                    // Animate back to center.
                    animateBackToCenter();
                    // Dims the bar back to half alpha once the handle is released in the middle.
                    fadeElements(true, 0);
                }
                break;

            default:
                return super.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }
    
    // Public methods

    public void setUnlockListener(IUnlockListener aListener) {
        mUnlockListener = aListener;
    }
    
    public void rotate(IOrientationChangedListener.ScreenOrientation aFromScreenOrientation,
            IOrientationChangedListener.ScreenOrientation aToScreenOrientation) {

        if (mPivotX == NotInitialized) {
            // The website icon's half width is used for both pivot coordinates, so it assumes a
            // square icon that has already been laid out; a width of 0 at the first call would be
            // cached as a 0 pivot.
            mPivotX = (mWebSiteLinkImageView.getWidth() / 2);
            mPivotY = mPivotX;
        }
        ImageRotation.rotate(mWebSiteLinkImageView, aFromScreenOrientation.getAngle(), aToScreenOrientation.getAngle(), mPivotX, mPivotY);
        ImageRotation.rotate(mCircleImageView, aFromScreenOrientation.getAngle(), aToScreenOrientation.getAngle(), mPivotX, mPivotY);
        ImageRotation.rotate(mUnlockImageView, aFromScreenOrientation.getAngle(), aToScreenOrientation.getAngle(), mPivotX, mPivotY);
    }
    
    public void onResume(){
        // Drops any pending fade before posting a new one, so repeated resume and pause calls
        // never stack fades.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(mRunnableFadeOut, 2000);
    }
    
    public void onPause(){
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(mRunnableFadeIn, 0);
    }
    
    // Private methods

    private void inflateAndInitLockBar(Context aContext) {
        // Inflate layout.
        LayoutInflater inflater = (LayoutInflater) aContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates straight into this layout, which must happen before ButterKnife.bind can find
        // the child views by id.
        inflater.inflate(R.layout.lock_screen_lock_bar, this, true);

        // Bind views.
        ButterKnife.bind(this);
        
        // Handler
        this.mHandler = new Handler();
        
        // Runnables
        this.mRunnableFadeIn = getRunnableFadeIn();
        this.mRunnableFadeOut = getRunnableFadeOut();

        // Initialize fields.
        mImageViewWidth = LayoutUtils.getPixelFromDp(70, aContext);
        // Half of the view width with. 
        mHalfOfImageViewWidth = mImageViewWidth / 2;
        // Display width
        int screenWidth = DeviceUtils.getDisplayWidth(aContext);
        // For example, on a 1080 px wide screen with a 140 px handle, the center is 540 and
        // mTolerance is 140 / 4 * 3 = 105, so DOWN must land between x 435 and 645.
        mDisplayWidthCenterPositionX = screenWidth / 2;
        // Check hit tolerance
        mTolerance = mImageViewWidth / 4 * 3;
        // Center positions of the website and unlock icons.
        mWebSiteImageViewPositionX = (mImageViewWidth / 2);
        // With the same numbers, the website icon's center is 70 and the unlock icon's center is
        // 1080 - 70 = 1010.
        mUnlockImageViewPositionX = screenWidth - mWebSiteImageViewPositionX;
    }
    
    /**
     * Fade in action
     */
    private Runnable getRunnableFadeIn(){
        return new Runnable(){

            @Override
            public void run() {
                fadeElements(false, 0);
            }
            
        };
    }

    /**
     * Fade out action
     */
    private Runnable getRunnableFadeOut(){
        return new Runnable(){

            @Override
            public void run() {
                fadeElements(true, 0);
            }
            
        };
    }

    /**
     * Fades action
     */
    private synchronized void fadeElements(boolean aFadeOut, int aDelay) {
    	// aFadeOut true animates alpha from 1 down to 0.5; false animates from 0.5 back up to 1.
    	float fromAlpha = 1f;
    	float toAlpha = 0.5f;
    	if(aFadeOut){
    		fromAlpha = 1f;
    		toAlpha = 0.5f;    		
    	} 
    	else{
    		fromAlpha = 0.5f;
    		toAlpha = 1f;
    	}
        AlphaAnimation alpha = new AlphaAnimation(fromAlpha, toAlpha);
        alpha.setStartOffset(aDelay);
        alpha.setDuration(300);
        alpha.setInterpolator(new LinearInterpolator());
        // Keeps the final alpha after the 300 ms animation ends; without it the bar would jump
        // back to full opacity.
        alpha.setFillAfter(true);
        LayoutUtils.enableHardwareRendering(mTransparentLayout);
        mTransparentLayout.startAnimation(alpha);
    }
    
    
    private boolean unlockHandleTouched(float aX) {
        // Compared against the handle's current center, which is not necessarily the screen center
        // once the handle has moved.
        int xDiff = (int) Math.abs(aX - mDisplayWidthCenterPositionX);
        return (xDiff < mTolerance);
    }

    private void animateBackToCenter() {
        int width = getWidth() / 2;
        // Offset of the handle from the layout's center, computed before setHandleToCenter resets
        // mDisplayWidthCenterPositionX. The translation then starts from the old spot and slides
        // to 0 over 75 ms.
        int delta = mDisplayWidthCenterPositionX - width;
        TranslateAnimation shiftBack = new TranslateAnimation(delta, 0, 0, 0);
        shiftBack.setInterpolator(new LinearInterpolator());
        shiftBack.setDuration(75);
        
        setHandleToCenter();

        mCircleImageView.startAnimation(shiftBack);
    }
    
    private void setHandlePosition(float aX) {
        
        // The website check runs first and short-circuits, so the unlock check and its snap side
        // effect run only when the website snap did not happen.
        if (!checkHitOnWebsiteImageView(aX) && !checkSnapToUnlock(aX)) {
            LayoutParams params = new LayoutParams(mImageViewWidth, mImageViewWidth);
            // Centers the handle under the finger, e.g. x 600 with a 140 px handle gives a left
            // margin of 530.
            params.leftMargin = (int) (aX - (mImageViewWidth / 2));
            mDisplayWidthCenterPositionX = (int) aX;
            params.addRule(RelativeLayout.ALIGN_TOP, R.id.id_lock_bar_transparent);
            
            mCircleImageView.setLayoutParams(params);
            // Dragging back out of both snap zones cancels any pending snap action.
            if (mMovedToWebSiteImageView || mMovedToUnlockImageView) {
                mMovedToWebSiteImageView = false;
                mMovedToUnlockImageView = false;
            }
        }
    }
    
    private boolean checkHitOnWebsiteImageView(float aX) {
        // With the numbers above, any x below 70 + 105 = 175 snaps the handle onto the website
        // icon.
        boolean shouldSnapToWebSite = aX < (mWebSiteImageViewPositionX + mTolerance);
        if (shouldSnapToWebSite) {
            moveToWebSiteImageView();
            return true;
        }
        return false;
    }

    private boolean checkSnapToUnlock(float aX) {
        // Any x above 1010 - 105 = 905 snaps the handle onto the unlock icon.
        boolean shouldSnapToUnlock = aX > (mUnlockImageViewPositionX - mTolerance);
        if (shouldSnapToUnlock) {
            moveToUnlockImageView();
            return true;
        }
        return false;
    }
    
    private void setHandleToCenter() {
        LayoutParams params = new LayoutParams(mImageViewWidth, mImageViewWidth);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_TOP, R.id.id_lock_bar_transparent);
        mCircleImageView.setLayoutParams(params);
        // Uses the layout's own width here, while the initial value came from the display width.
        mDisplayWidthCenterPositionX = getWidth() / 2;
    }
    
    private void moveToWebSiteImageView() {
        LayoutParams params = new LayoutParams(mImageViewWidth, mImageViewWidth);
        // 70 - 70 = 0, so the handle sits flush with the left edge.
        params.leftMargin = mWebSiteImageViewPositionX - mHalfOfImageViewWidth;
        params.addRule(RelativeLayout.ALIGN_TOP, R.id.id_lock_bar_transparent);
        mCircleImageView.setLayoutParams(params);
        mDisplayWidthCenterPositionX = mWebSiteImageViewPositionX;
        if (!mMovedToWebSiteImageView) {
            mMovedToWebSiteImageView = true;
        }
    }
    
    private void moveToUnlockImageView() {
        LayoutParams params = new LayoutParams(mImageViewWidth, mImageViewWidth);
        // 1010 - 70 = 940, so a 140 px handle ends exactly at the 1080 px right edge.
        params.leftMargin = mUnlockImageViewPositionX - mHalfOfImageViewWidth;
        params.addRule(RelativeLayout.ALIGN_TOP, R.id.id_lock_bar_transparent);
        mCircleImageView.setLayoutParams(params);
        mDisplayWidthCenterPositionX = mUnlockImageViewPositionX;
        if (!mMovedToUnlockImageView) {
            mMovedToUnlockImageView = true;
        }
    }
    
    
    // Supporting Methods
    
    public void setLockIcon(ILockscreenPhoto lockscreenPhoto) {
        // The resource icon is shown first; when an icon URL exists, ImageUtils loads it into the
        // same view on top of it.
        mWebSiteLinkImageView.setImageResource(lockscreenPhoto.getIconResId());
        
        if (lockscreenPhoto.getIconURL() != null) {
            ImageUtils.loadPartnerIconWithPicasso(lockscreenPhoto.getIconURL(), mWebSiteLinkImageView);
        }
    }
}
