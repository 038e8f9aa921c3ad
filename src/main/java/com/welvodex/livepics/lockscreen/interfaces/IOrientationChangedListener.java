package com.welvodex.livepics.lockscreen.interfaces;

public interface IOrientationChangedListener
{
    public enum ScreenOrientation
    {
        /**
         * Angles are in degrees and are passed straight to RotateAnimation. Going from EPortrait
         * to ELandscape rotates from 0 to 90.
         */
        EReversedLanscape(-90), ELandscape(90), EPortrait(0), EReversedPortrait(180);

        /**
         * @param angle rotation angle of the orientation in degrees
         */
        private ScreenOrientation(int angle)
        {
            mAngle = angle;
        }

        public int getAngle() { return mAngle; }

        public boolean isLandscapeOrReversed()
        {
            return mAngle == EReversedLanscape.getAngle() || mAngle == ELandscape.getAngle();
        }
        public boolean isPortraitOrReversed()
        {
            // Any angle other than the two landscape ones counts as portrait.
            return !isLandscapeOrReversed();
        }

        private final int mAngle;
    }

    /**
     * Callback when the orientation is changed
     * @param aRotateFromOrientation From orientation.
     * @param aRotateToOrientation To orientation.
     */
    void onOrientationChanged(ScreenOrientation aRotateFromOrientation, ScreenOrientation aRotateToOrientation);
}
