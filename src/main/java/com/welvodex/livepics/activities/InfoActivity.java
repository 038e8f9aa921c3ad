/*
 * Fills the info screen's version line with the build's version name.
 */
package com.welvodex.livepics.activities;

import android.widget.TextView;

import com.welvodex.livepics.BuildConfig;
import com.welvodex.livepics.R;

/**
 * Plain info screen: the app's name and version.
 */
public class InfoActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_info;
    }

    @Override
    protected void initViews() {
        TextView version = (TextView) findViewById(R.id.info_version);
        // The info_version string is a format, and BuildConfig.VERSION_NAME fills its placeholder.
        version.setText(getString(R.string.info_version, BuildConfig.VERSION_NAME));
    }
}
