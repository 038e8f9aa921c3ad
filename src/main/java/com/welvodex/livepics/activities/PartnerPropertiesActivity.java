package com.welvodex.livepics.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.welvodex.livepics.R;
import com.welvodex.livepics.fragments.PartnerFeedSettingsFragment;
import com.welvodex.livepics.fragments.SocialItemsFragment;

/**
 * Hosts the properties of one partner. A social partner id (Facebook or Instagram) shows its
 * items; otherwise the feeds of the channel partner given by "SelectedPartnerId" are shown. The
 * fragments read the partner ids from this activity's intent and own all the views.
 */
public class PartnerPropertiesActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_partner_properties;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After a recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            Fragment fragment;
            if (!TextUtils.isEmpty(intent.getStringExtra(PartnersListActivity.SELECTED_SOCIAL_PARTNER_ID))) {
                fragment = SocialItemsFragment.newInstance(
                        intent.getBooleanExtra(PartnersListActivity.IS_CONNECTED_FOR_FIRST_TIME, false));
            } else {
                fragment = new PartnerFeedSettingsFragment();
            }
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .commit();
        }
    }
}
