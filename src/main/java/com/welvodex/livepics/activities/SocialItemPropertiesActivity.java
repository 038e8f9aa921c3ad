package com.welvodex.livepics.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.welvodex.livepics.R;
import com.welvodex.livepics.fragments.SocialItemPropertiesFragment;

/**
 * Hosts the values of one social item. SocialItemPropertiesFragment reads "SelectedSocialPartnerId"
 * and "SelectedItemName" from this activity's intent.
 */
public class SocialItemPropertiesActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        // Same single-container layout as the partner properties screen.
        return R.layout.activity_partner_properties;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new SocialItemPropertiesFragment())
                    .commit();
        }
    }

    /**
     * The system back key behaves like the fragment's back button: it first closes an open search,
     * and only then finishes the screen.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment instanceof SocialItemPropertiesFragment && fragment.getView() != null) {
            ((SocialItemPropertiesFragment) fragment).onBackClick();
        } else {
            super.onBackPressed();
        }
    }
}
