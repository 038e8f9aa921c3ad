/*
 * Works out the pixel size an image should be drawn at on a screen while keeping its aspect ratio.
 * centerCrop scales the image until it covers the whole screen, and fitCenter scales it until it
 * fits inside. Both store the result in the scaled width and height and return this for chaining.
 * getMinimumScale and getMaximumScale divide by those scaled sizes, so one of the two scaling
 * methods must run first; until then the scaled sizes are zero.
 */
package com.welvodex.livepics.lockscreen.tools;

import android.util.Log;

public class ViewBox {
  private int mScreenWidth;
  private int mScreenHeight;

  private int mImageWidthScaled;
  private int mImageHeightScaled;
  private double mImageWidth;
  private double mImageHeight;

  public ViewBox(int aScreenWidth, int aScreenHeight, double aImageWidth,
      double aImageHeight) {
    mScreenWidth = aScreenWidth;
    mScreenHeight = aScreenHeight;
    mImageWidth = aImageWidth;
    mImageHeight = aImageHeight;
  }

  public ViewBox(Vector2i aOriginalView, Vector2i aOriginalImage) {
    mScreenWidth = aOriginalView.mX;
    mScreenHeight = aOriginalView.mY;
    mImageWidth = aOriginalImage.mX;
    mImageHeight = aOriginalImage.mY;
  }

  public int getScreenHeight() {
    return mScreenHeight;
  }

  public int getScreenWidth() {
    return mScreenWidth;
  }

  public int getScaledImageWidth() {
    return mImageWidthScaled;
  }

  public int getScaledImageHeight() {
    return mImageHeightScaled;
  }

  public ViewBox centerCrop() {

    double sum = mImageWidth + mImageHeight;

    Log.d("horr", "screen = " + mScreenWidth + "/" + mScreenHeight);
    Log.d("horr",
        "image = " + mImageWidth + "/" + mImageHeight + " asp = "
            + (mImageWidth / mImageHeight));

    // Stores the image size as its share of width plus height, so both values stay below 1 and
    // only the ratio is kept; a later call on this instance works from these fractions, not the
    // pixel size.
    mImageWidth = mImageWidth / sum;
    mImageHeight = mImageHeight / sum;

    mImageWidthScaled = (int) Math.ceil(mImageWidth);
    mImageHeightScaled = (int) Math.ceil(mImageHeight);

    if (mImageWidth < mScreenWidth || mImageHeight < mScreenHeight) {
      // Fits the height first, and if the width then falls short of the screen, fits the width
      // instead: a 500x1000 image on a 1080x1920 screen gives 960x1920, then 1080x2160.
      if (mImageHeight < mScreenHeight) {
        mImageWidthScaled = (int) Math.ceil(mImageWidth
            * ((double) mScreenHeight / mImageHeight));
        mImageHeightScaled = (int) Math.ceil(mScreenHeight);
      }

      if (mImageWidthScaled < mScreenWidth) {
        mImageHeightScaled = (int) Math.ceil(mImageHeight
            * ((double) mScreenWidth / mImageWidth));
        mImageWidthScaled = (int) Math.ceil(mScreenWidth);
      }
    }
    Log.d("horr", "imageHeightScaled = " + mImageHeightScaled
        + " imageWidthScaled = " + mImageWidthScaled);
    return this;
  }

  public ViewBox fitCenter() {
    double scaleWidth = ((double) (mScreenWidth) / mImageWidth);
    double scaleHeight = ((double) (mScreenHeight) / mImageHeight);

    // The smaller ratio makes the limiting side match the screen: 2160x1920 on 1080x1920 gives 0.5
    // and so 1080x960, and 540x480 gives 2 and the same 1080x960.
    double smallerScaleDimension = Math.min(scaleWidth, scaleHeight);

    Log.d("horr", "scaleHeight = " + scaleHeight + " scaleWidth = "
        + scaleWidth + " smallerScaleDimension = " + smallerScaleDimension);

    // image is too small.
    if (smallerScaleDimension > 1.0) {
      mImageWidthScaled = (int) Math.ceil(mImageWidth
          * smallerScaleDimension);
      mImageHeightScaled = (int) Math.ceil(mImageHeight
          * smallerScaleDimension);
    } else {
      mImageWidthScaled = (int) Math.ceil(mImageWidth);
      mImageHeightScaled = (int) Math.ceil(mImageHeight);

      // Below a scale of 1 some side exceeds the screen and is shrunk; at exactly 1 the image
      // already fits and keeps its own size.
      if (mImageHeightScaled > mScreenHeight || mImageWidthScaled > mScreenWidth) {
        mImageWidthScaled = (int) Math.ceil(mImageWidth
            * smallerScaleDimension);
        mImageHeightScaled = (int) Math.ceil(mImageHeight
            * smallerScaleDimension);
      }
    }

    return this;
  }

  @Override
  public String toString() {
    return "ViewBox{" + "screenWidth=" + mScreenWidth + ", screenHeight="
        + mScreenHeight + ", imageWidthScaled=" + mImageWidthScaled
        + ", imageHeightScaled=" + mImageHeightScaled + ", imageWidth="
        + mImageWidth + ", imageHeight=" + mImageHeight + '}';
  }

  /**
   * After fitCenter this is about 1; after centerCrop the axis that overflows gives less,
   * 1920/2160 for the 1080x2160 example.
   */
  public double getMinimumScale() {
    return Math.min((double) mScreenHeight / mImageHeightScaled, (double) mScreenWidth
        / mImageWidthScaled);
  }

  /**
   * For the centerCrop example of 1080x2160 on a 1080x1920 screen this is 2160/1920, which is
   * 1.125.
   */
  public double getMaximumScale() {
    return Math.max((double) mImageHeightScaled / mScreenHeight, (double) mImageWidthScaled
            / mScreenWidth);
  }

}
