/*
 * Checks each settings list round trip: a row's stored value shows that row's label and selects
 * that row again. It also checks that update rates and preload limits come in equal numbers, that
 * the two display rows give the CENTER_CROP and FIT_CENTER scale types, and that an unlisted rate
 * selects row -1.
 */
package com.welvodex.livepics.utils;

import android.content.res.Resources;

import com.welvodex.livepics.AppTestCase;
import com.welvodex.livepics.R;
import com.welvodex.livepics.tools.settings.SettingsManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.function.IntFunction;
import java.util.function.IntUnaryOperator;

import static org.junit.Assert.assertEquals;

/** The settings dialogs list labels; SettingsArrayUtils turns a chosen row into a stored value and back. */
public class SettingsArrayUtilsTest extends AppTestCase {

    private final Resources res = RuntimeEnvironment.getApplication().getResources();

    @Test
    public void everyRowStoresAValueThatShowsTheSameLabelAndChecksTheSameRow() {
        assertPairs(R.array.update_rate_options_strings, SettingsArrayUtils::getSubjectBatchUpdateRateValue,
                SettingsArrayUtils::getSubjectBatchUpdateRateDesc, SettingsArrayUtils::getSelectedSubjectBatchUpdateRate);
        assertPairs(R.array.cache_limit_options_strings, SettingsArrayUtils::getSubjectBatchCacheLimitValue,
                SettingsArrayUtils::getSubjectBatchCacheLimitDesc, SettingsArrayUtils::getSelectedSubjectBatchCacheLimit);
        assertPairs(R.array.lockscreen_mute_options_strings, SettingsArrayUtils::getLockScreenMuteTimeValue,
                SettingsArrayUtils::getLockScreenMuteTimeDesc, SettingsArrayUtils::getSelectedLockScreenMuteTime);
        assertPairs(R.array.subject_batch_freshness_options_desc, SettingsArrayUtils::getSubjectBatchFreshnessValue,
                SettingsArrayUtils::getSubjectBatchFreshnessTimeFrameDesc, SettingsArrayUtils::getSelectedSubjectBatchFreshnessTimeFrame);
        // Each update rate also picks how many photos a partner preloads.
        assertEquals(res.getIntArray(R.array.update_rate_options_values).length,
                res.getIntArray(R.array.preloading_subjects_limit_values).length);

        // The display type is stored as the row itself; row 0 fills the screen, row 1 fits the photo.
        String[] displayTypes = res.getStringArray(R.array.display_scaling_type);
        String[] scaleTypes = {"CENTER_CROP", "FIT_CENTER"};
        assertEquals(scaleTypes.length, displayTypes.length);
        for (int row = 0; row < displayTypes.length; row++) {
            // The type is stored first because the scale type getter reads the stored setting, not
            // the row passed in.
            SettingsManager.getInstance().setLockScreenDisplayType(row);
            assertEquals(displayTypes[row], SettingsArrayUtils.getDisplayTypeDesc(row));
            assertEquals(scaleTypes[row], SettingsManager.getInstance().getLockScreenDisplayTypeAsImageScaleType());
        }

        // A stored value that is no option checks no row.
        assertEquals(-1, SettingsArrayUtils.getSelectedSubjectBatchUpdateRate(7));
    }

    /**
     * For row i, value gives the stored number, label must turn it back into the i-th string of
     * labelsId and row must give i again. The label is the assertion message, so a failure names
     * the row. If two rows stored the same value, the row check would fail for one of them, so the
     * values must be distinct.
     */
    private void assertPairs(int labelsId, IntUnaryOperator value, IntFunction<String> label, IntUnaryOperator row) {
        String[] labels = res.getStringArray(labelsId);
        for (int i = 0; i < labels.length; i++) {
            int stored = value.applyAsInt(i);
            assertEquals(labels[i], label.apply(stored));
            assertEquals(labels[i], i, row.applyAsInt(stored));
        }
    }
}
