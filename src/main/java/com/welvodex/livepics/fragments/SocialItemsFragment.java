/*
 * Lists the items of one social partner and reacts to taps on them. onResume registers on the
 * tools and web-service buses, loads the partner named in the hosting activity's intent and calls
 * initViews. initViews fills the header and builds a SocialItemsAdapter from the partner's items.
 * It shows the done button only when newInstance was given true. Tapping a group item opens
 * SocialItemPropertiesActivity with the partner id and item name, and tapping the Instagram
 * my-stream item flips and saves its checked flag in place; neither happens while the partner is
 * inactive.
 */
package com.welvodex.livepics.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.welvodex.livepics.R;
import com.welvodex.livepics.activities.InstagramTagSearchActivity;
import com.welvodex.livepics.activities.PartnerSettingsActivity;
import com.welvodex.livepics.activities.SocialItemPropertiesActivity;
import com.welvodex.livepics.application.WSwipeApplication;
import com.welvodex.livepics.persistence.models.Partner;
import com.welvodex.livepics.persistence.models.PartnerCachedValue;
import com.welvodex.livepics.persistence.models.PartnerItem;
import com.welvodex.livepics.tools.user.CurrentUser;
import com.welvodex.livepics.ui.adapters.socialitems.SocialItemClickListener;
import com.welvodex.livepics.ui.adapters.socialitems.SocialItemsAdapter;
import com.welvodex.livepics.ui.views.NoteView;

import timber.log.Timber;

public class SocialItemsFragment extends BaseFragment {

    /**
     * Intent extra key shared with SocialItemPropertiesFragment, which reads the item name back
     * under it.
     */
    public static final String SELECTED_ITEM_NAME = "SelectedItemName";

    @Bind(R.id.partner_feeds_list)
    RecyclerView mPartnerItemsList;
    @Bind(R.id.partner_icon)
    ImageView mPartnerIcon;
    @Bind(R.id.partner_name)
    TextView mPartnerName;
    @Bind(R.id.partner_desc)
    TextView mPartnerDesc;
    @Bind(R.id.desc_note)
    NoteView mDescNote;
    @Bind(R.id.done_button)
    TextView mDoneButton;

    private Partner mSocialPartner;
    private SocialItemsAdapter mSocialItemsAdapter;

    /**
     * Keeps the first-time flag in the arguments Bundle, which survives fragment re-creation,
     * rather than in a field; initViews reads it back with a default of false.
     */
    public static SocialItemsFragment newInstance(boolean isFirstTime) {

        SocialItemsFragment socialItemsFragment = new SocialItemsFragment();

        Bundle args = new Bundle();
        args.putBoolean("IsConnectedForFirstTime", isFirstTime);

        socialItemsFragment.setArguments(args);

        return socialItemsFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_partner_properties;
    }

    @Override
    protected void initViews() {

        // The header, adapter, note and done button are set up only when a partner was loaded;
        // otherwise the list gets no adapter.
        if (mSocialPartner != null) {
            mPartnerName.setText(mSocialPartner.getPartnerName());

            // Facebook only
            if (mSocialPartner.getPartnerId().equals("Facebook")) {

                mPartnerDesc.setText(mSocialPartner.getActive() ? getString(R.string.feed_selection_connected_as) + " " + CurrentUser.getInstance().getUserFacebookEmail() :
                        getString(R.string.social_provider_not_connected));

                // Unlike the properties screen, the icon here also shows connection state: orange
                // when active and grey when not.
                mPartnerIcon.setImageResource(mSocialPartner.getActive() ? R.drawable.icon_facebook_orange : R.drawable.icon_facebook_grey);
            } // Instagram only
            else if (mSocialPartner.getPartnerId().equals("Instagram")) {

                mPartnerDesc.setText(mSocialPartner.getActive() ? getString(R.string.feed_selection_connected_as) + " " + CurrentUser.getInstance().getUserInstagramEmail() :
                        getString(R.string.social_provider_not_connected));

                mPartnerIcon.setImageResource(mSocialPartner.getActive() ? R.drawable.icon_instagram_orange : R.drawable.icon_instagram_grey);
            }

            mPartnerItemsList.setHasFixedSize(true);
            mPartnerItemsList.setLayoutManager(new LinearLayoutManager(getActivity()));

            mSocialItemsAdapter = new SocialItemsAdapter(new SocialItemClickListener() {
                @Override
                public void onSocialItemClick(String partnerId, String itemName) {
                    // Check if partner social network is active
                    if (mSocialPartner.getActive()) {

                        PartnerItem selectedPartnerItem = mPartnersManager.getPartnerItemByIdAndName(partnerId, itemName);

                        // The lookup uses the id and name the adapter passed back; a miss is
                        // logged and the tap is ignored.
                        if (selectedPartnerItem == null) {
                            Timber.e("Cannot find the clicked object and its data.");
                            return;
                        }

                        // Group items open their own properties screen
                        if (selectedPartnerItem.getIsGroup()) {

                            Intent intent = new Intent(getActivity(), SocialItemPropertiesActivity.class);
                            intent.putExtra("SelectedSocialPartnerId", partnerId);
                            intent.putExtra(SocialItemsFragment.SELECTED_ITEM_NAME, itemName);
                            startActivity(intent);

                        } else if (selectedPartnerItem.getItemId().equals("instagram_my_stream")) { // Instagram -> My Stream item
                            PartnerCachedValue myStreamFeed = mSocialPartner.getCachedValueByNameId("instagram_my_stream");
                            // The value is flipped and saved as a feed change, so it is sent with the next update.
                            // notifyDataSetChanged then redraws every row so the new state shows.
                            myStreamFeed.setIsChecked(!myStreamFeed.getIsChecked());
                            mPartnersManager.saveFeedChange(myStreamFeed);

                            mSocialItemsAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });

            mSocialItemsAdapter.addItems(mSocialPartner.getItems());

            mPartnerItemsList.setAdapter(mSocialItemsAdapter);

            // Social partner description note
            if (mSocialPartner.getPartnerId().equals("Facebook")) {
                mDescNote.setText(getString(R.string.facebook_login_description));
            } else if (mSocialPartner.getPartnerId().equals("Instagram")) {
                mDescNote.setText(getString(R.string.instagram_login_description));
            }

            // A missing key reads as false, so the done button stays hidden unless
            // newInstance(true) created the fragment.
            boolean isFirstTime = getArguments().getBoolean("IsConnectedForFirstTime", false);

            if (isFirstTime) {
                mDoneButton.setVisibility(View.VISIBLE);
            } else {
                mDoneButton.setVisibility(View.GONE);
            }
        }

        isDataConnected();
    }

    @Override
    public void onResume() {
        super.onResume();

        String socialPartnerId = getActivity().getIntent().getStringExtra("SelectedSocialPartnerId");
        // Both buses are registered before the partner lookup and initViews, and unregistered in
        // onPause, so registration matches the resumed state.
        WSwipeApplication.getToolsBus().register(this);
        WSwipeApplication.getWebServiceBus().register(this);

        // With no id, any partner from a previous resume is kept and initViews redraws from it.
        if (TextUtils.isEmpty(socialPartnerId)) {
            Timber.e("Partner id is not set.");
        } else {

            mSocialPartner = mPartnersManager.getPartnerById(socialPartnerId);
        }

        initViews();
    }

    @Override
    public void onPause() {
        super.onPause();

        WSwipeApplication.getToolsBus().unregister(this);
        WSwipeApplication.getWebServiceBus().unregister(this);
    }

    @OnClick(R.id.add_tags_button)
    public void onAddTagsClick() {
        Intent intent = new Intent(getActivity(), InstagramTagSearchActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.partner_settings_button)
    public void onSettingsClick() {
        // Ignored when no partner is loaded, since the settings screen is given the partner's id
        // under the SelectedPartnerId key.
        if (mSocialPartner != null) {
            Intent intent = new Intent(getActivity(), PartnerSettingsActivity.class);
            intent.putExtra("SelectedPartnerId", mSocialPartner.getPartnerId());
            startActivity(intent);
        }
    }

    @OnClick(R.id.done_button)
    public void onDoneClick() {
        // Done behaves exactly like back and hands control to the activity's back handling.
        onBackClick();
    }

    @OnClick(R.id.back_button)
    public void onBackClick() {
        // Uses onBackPressed rather than finish, so the activity's back handling decides whether
        // it pops a fragment or closes.
        getActivity().onBackPressed();
    }
}
