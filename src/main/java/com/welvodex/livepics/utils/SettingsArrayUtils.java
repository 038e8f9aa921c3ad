/*
 * Converts settings between the option index picked in a list, the stored integer value, and the
 * text shown for it. It does this with pairs of resource arrays, one of values and one of strings,
 * that are indexed in parallel, so each pair must have the same length and order. All resources
 * are read through the application context on every call.
 */
package com.welvodex.livepics.utils;

import android.content.res.Resources;
import android.support.annotation.ArrayRes;

import com.welvodex.livepics.R;
import com.welvodex.livepics.application.WSwipeApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SettingsArrayUtils {

    public static String getDisplayTypeDesc(int displayType) {
        Resources resources =  WSwipeApplication.getContext().getResources();

        // displayType is used directly as an index, so a value outside the array throws an
        // IndexOutOfBoundsException.
        return Arrays.asList(resources.getTextArray(R.array.display_scaling_type)).get(displayType).toString();
    }

    // Methods for Update Rate
    public static int getSubjectBatchUpdateRateValue(int selectedOption) {
        // Index to value: for a value array {5, 10, 20}, option 1 gives 10; an out-of-range option
        // throws.
        return WSwipeApplication.getContext().getResources().getIntArray(R.array.update_rate_options_values)[selectedOption];
    }

    public static String getSubjectBatchUpdateRateDesc(int updateRate) {
        return convertIntValueToString(updateRate, R.array.update_rate_options_values, R.array.update_rate_options_strings);
    }

    public static int getSelectedSubjectBatchUpdateRate(int selectedValue) {
        // Value to index, the reverse of the method above: with {5, 10, 20}, 20 gives 2, and a
        // value not in the array gives -1.
        return getIntArrayAsList(WSwipeApplication.getContext().getResources().getIntArray(R.array.update_rate_options_values)).indexOf(selectedValue);
    }

    // Methods for Cache Limit
    public static int getSubjectBatchCacheLimitValue(int selectedOption) {
        return WSwipeApplication.getContext().getResources().getIntArray(R.array.cache_limit_options_values)[selectedOption];
    }

    public static String getSubjectBatchCacheLimitDesc(int cacheValue) {
        return convertIntValueToString(cacheValue, R.array.cache_limit_options_values, R.array.cache_limit_options_strings);
    }

    public static int getSelectedSubjectBatchCacheLimit(int selectedValue) {
        return getIntArrayAsList(WSwipeApplication.getContext().getResources().getIntArray(R.array.cache_limit_options_values)).indexOf(selectedValue);
    }

    // Methods for Lock Screen Timeout

    public static int getLockScreenMuteTimeValue(int selectedOption) {
        return WSwipeApplication.getContext().getResources().getIntArray(R.array.lockscreen_mute_options_values)[selectedOption];
    }

    public static String getLockScreenMuteTimeDesc(int lockScreenMuteTime) {
        return convertIntValueToString(lockScreenMuteTime, R.array.lockscreen_mute_options_values, R.array.lockscreen_mute_options_strings);
    }

    public static int getSelectedLockScreenMuteTime(int selectedValue) {
        return getIntArrayAsList(WSwipeApplication.getContext().getResources().getIntArray(R.array.lockscreen_mute_options_values)).indexOf(selectedValue);
    }

    // Methods for Subject Freshness

    public static int getSubjectBatchFreshnessValue(int selectedOption) {
        return WSwipeApplication.getContext().getResources().getIntArray(R.array.subject_batch_freshness_options_values)[selectedOption];
    }

    public static String getSubjectBatchFreshnessTimeFrameDesc(int freshnessTimeFrame) {
       return convertIntValueToString(freshnessTimeFrame, R.array.subject_batch_freshness_options_values, R.array.subject_batch_freshness_options_desc);
    }

    public static int getSelectedSubjectBatchFreshnessTimeFrame(int selectedValue) {
        return getIntArrayAsList(WSwipeApplication.getContext().getResources().getIntArray(R.array.subject_batch_freshness_options_values)).indexOf(selectedValue);
    }

    // Convert Methods

    private static String convertIntValueToString(int value, @ArrayRes int valueArrayId, @ArrayRes int textArrayId) {
        // A value missing from the value array gives index -1, and the string lookup then throws
        // an ArrayIndexOutOfBoundsException, so only values taken from the same array are safe to
        // pass.
        int selectedIndex = getIntArrayAsList(WSwipeApplication.getContext().getResources().getIntArray(valueArrayId)).indexOf(value);

        // Works only because the string array has the same positions as the value array: the
        // string at the found index is the label for that value.
        return WSwipeApplication.getContext().getResources().getStringArray(textArrayId)[selectedIndex];
    }

    /**
     * Boxes each int in order so that List.indexOf can be used for the reverse lookups; an empty
     * array gives an empty list.
     */
    public static List<Integer> getIntArrayAsList(int[] array) {
        List<Integer> intList = new ArrayList<Integer>();

        for(int index = 0 ; index < array.length ; index++)
            intList.add(array[index]);

        return intList;
    }
}
