/*
 * Turns the raw angle from OrientationEventListener into one of four ScreenOrientation values and
 * reports changes to a listener. onOrientationChanged sorts each angle into one of four 60-degree
 * bands and updates the current orientation at once. When a listener is set, it also schedules
 * mRunnable on mHandler 60 ms later. The runnable hands the listener the last delivered and the
 * current orientation, then records the current one as delivered.
 */
package com.welvodex.livepics.lockscreen.tools;

import android.content.Context;
import android.os.Handler;
import android.view.OrientationEventListener;

import com.welvodex.livepics.lockscreen.interfaces.IOrientationChangedListener;
import com.welvodex.livepics.lockscreen.interfaces.IOrientationChangedListener.ScreenOrientation;

public class PhoneOrientationSensor extends OrientationEventListener {
  private final static int Blind_Angle = 15;
  /**
   * Each band spans 60 degrees and the bands sit 30 degrees apart, so angles such as 31 to 59 or
   * 301 to 329 fall in no band and keep the previous orientation.
   */
  private final static int landscapeAngleMax = 300;
  private final static int landscapeAngleMin = 240;
  private final static int portraitAngleMax = 30;
  private final static int portraitAngleMin = 330;
  private final static int reversedLandscapeAngleMax = 120;
  private final static int reversedLandscapeAngleMin = 60;

  private final static int reversedPortraitAngleMax = 210;
  private final static int reversedPortraitAngleMin = 150;

  private IOrientationChangedListener mOrientationChangedListener;
  private ScreenOrientation mLastScreenOrientation;
  private ScreenOrientation mCurrentScreenOrientation;
  
  /**
   * Built without a Looper argument, so it posts to the thread that constructs the sensor, and
   * mRunnable runs on that thread.
   */
  public Handler mHandler = new Handler();

    Runnable mRunnable = new Runnable(){
        @Override
        public void run() {
            mOrientationChangedListener.onOrientationChanged(mLastScreenOrientation, mCurrentScreenOrientation);     
            mLastScreenOrientation = mCurrentScreenOrientation;
        }
    };

  /**
   * Without a listener no change is delivered until setListener is called, though the current
   * orientation is still tracked.
   */
  public PhoneOrientationSensor(Context context) {
    super(context);
  }

  public PhoneOrientationSensor(Context context, int rate) {
    super(context, rate);
  }

  public PhoneOrientationSensor(Context aContext, int aRate,
          IOrientationChangedListener aListener) {
      super(aContext, aRate);
      setListener(aListener);
  }

  @Override
  public void onOrientationChanged(int angle) {
      if (angle == ORIENTATION_UNKNOWN)
          return;

      ScreenOrientation newOrientation = null;

      if (angle >= reversedLandscapeAngleMin && angle <= reversedLandscapeAngleMax) {
          newOrientation = ScreenOrientation.EReversedLanscape;
      } else if (angle >= reversedPortraitAngleMin && angle <= reversedPortraitAngleMax) {
          newOrientation = ScreenOrientation.EReversedPortrait;
      } else if (angle >= landscapeAngleMin && angle <= landscapeAngleMax) {
          newOrientation = ScreenOrientation.ELandscape;
      } else if (angle >= portraitAngleMin || angle <= portraitAngleMax) {
          newOrientation = ScreenOrientation.EPortrait;
      }

      // Skips gap angles and repeats, so tilting from 20 to 40 degrees keeps portrait and posts
      // nothing.
      if (newOrientation != null
              && newOrientation != mCurrentScreenOrientation) {
          // mLastScreenOrientation is the last delivered orientation, set by the runnable; on the
          // first change it is still null.
          mCurrentScreenOrientation = newOrientation;
          if (mOrientationChangedListener != null) {
              
              // Debounce: changes arriving less than 60 ms apart cancel the pending call, so only
              // the last one is delivered, from the orientation delivered before it. The runnable
              // reads both fields when it runs, not when it is posted.
              mHandler.removeCallbacks(mRunnable);
              mHandler.postDelayed(mRunnable, 60);
          }
      }
  }

  public void setListener(IOrientationChangedListener aListener) {
      mOrientationChangedListener = aListener;
  }

  /**
   * Null until the first angle lands in a band.
   */
  public ScreenOrientation getCurrentScreenOrientation() {
      return mCurrentScreenOrientation;
  }
}
