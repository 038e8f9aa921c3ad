/*
 * Converts dp and sp values to whole pixels using the context's display metrics, and turns on a
 * hardware layer for a view from API 11 upward.
 */
package com.welvodex.livepics.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;

public class LayoutUtils {

	public static int getPixelFromDp(float aDp, Context aContext) {
		// The cast truncates: 10.5dp at density 1.5 is 15.75px, returned as 15.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, aDp, aContext.getResources().getDisplayMetrics());
	}

	public static int getPixelFromSp(float aSp, Context aContext) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, aSp, aContext.getResources().getDisplayMetrics());
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void enableHardwareRendering(View v) {
		// The runtime check keeps setLayerType from being called on older APIs that lack it;
		// TargetApi only silences lint.
		if (DeviceUtils.getApiLevel() >= Build.VERSION_CODES.HONEYCOMB) {
			v.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		}
	}

}
