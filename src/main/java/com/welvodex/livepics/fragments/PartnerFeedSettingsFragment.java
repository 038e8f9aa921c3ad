/*
 * Shows one partner's feeds as a checkable list and lets the user toggle them. Each resume reads
 * the partner id from the activity intent, builds a fresh adapter, registers on both buses and
 * requests the partner's settings behind the progress overlay. The reply arrives as a
 * GetPartnerSettingsLocalEvent: the handler stores the partner, fills the adapter and calls
 * initViews to show name, status and icon. Toggling a feed saves it and switches the related
 * subjects, but only while the partner is active. onPause unregisters from the buses and plays the
 * exit animation unless the settings screen was opened.
 */
package com.welvodex.livepics.fragments;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.welvodex.livepics.R;
import com.welvodex.livepics.activities.PartnerSettingsActivity;
import com.welvodex.livepics.application.WSwipeApplication;
import com.welvodex.livepics.persistence.models.Partner;
import com.welvodex.livepics.persistence.models.PartnerCachedValue;
import com.welvodex.livepics.tools.bus.localevents.GetPartnerSettingsLocalEvent;
import com.welvodex.livepics.tools.partner.PartnersManager;
import com.welvodex.livepics.tools.subject.SubjectsManager;
import com.welvodex.livepics.tools.user.CurrentUser;
import com.welvodex.livepics.ui.adapters.partnerfeedsettings.PartnerFeedClickListener;
import com.welvodex.livepics.ui.adapters.partnerfeedsettings.PartnerFeedSettingsAdapter;
import com.welvodex.livepics.utils.ImageUtils;
import com.squareup.otto.Subscribe;

import timber.log.Timber;

public class PartnerFeedSettingsFragment extends BaseFragment {
    private String mPartnerId;
    /**
     * These share names with the inherited manager fields and hide them inside this class;
     * onResume assigns these copies.
     */
    private SubjectsManager mSubjectsManager;
    private PartnersManager mPartnersManager;
    /**
     * Null until the settings event arrives; initViews and the feed click handler both check it
     * before use.
     */
    private Partner mPartner;

    /**
     * Set when the settings screen is opened so onPause skips the slide-out animation; reset on
     * each resume.
     */
    private boolean mSettingsClicked;

    @Bind(R.id.partner_feeds_list)
    RecyclerView mPartnerFeedsList;

    private PartnerFeedSettingsAdapter mPartnerFeedSettingsAdapter;

    @Bind(R.id.partner_icon)
    ImageView mPartnerIcon;

    @Bind(R.id.partner_name)
    TextView mPartnerName;

    @Bind(R.id.partner_desc)
    TextView mPartnerDesc;

    @Bind(R.id.done_button)
    View mDoneButton;

    @Bind(R.id.search_button)
    ImageView mSearchButton;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_partner_properties;
    }

    @Override
    protected void initViews() {
        // The search button is hidden on every render of this screen.
        mSearchButton.setVisibility(View.GONE);

        if (mPartner != null) {
            boolean isDisabledByServer = mPartner.getIsDeactivated();
            mPartnerName.setText(mPartner.getPartnerName());
            // The status reads connected or not connected from getActive, then is replaced by the
            // deactivated text in lighter colours when the server has deactivated the partner.
            String providerDesc = mPartner.getActive() ? getString(R.string.social_provider_connected) :
                    getString(R.string.social_provider_not_connected);
            mPartnerDesc.setText(providerDesc);

            if (isDisabledByServer) {
                String deactivatedProviderDesc = getString(R.string.social_provider_deactivated);
                mPartnerDesc.setText(deactivatedProviderDesc);
                mPartnerDesc.setTextColor(mPartnerSkinsManager.getBoxTextLighterColour());
                mPartnerName.setTextColor(mPartnerSkinsManager.getBoxTextLighterColour());
            }

            // A partner logo takes precedence. Otherwise the icon is orange for a partner that is
            // active and not deactivated and grey for any other; for example, active but
            // deactivated gives grey.
            if(mPartner.hasLogo()) {
                ImageUtils.loadPartnerIconWithPicasso(mPartner.getLogo(), mPartnerIcon);
            } else if (!mPartner.getIsDeactivated() && mPartner.getActive()) {
                mPartnerIcon.setImageResource(R.drawable.icon_wswipe_logo_outer_orange);
            } else {
                mPartnerIcon.setImageResource(R.drawable.icon_wswipe_logo_outer_grey);
            }

            // check if we are coming from welcome screen (onboarding)
            // by checking initial selection flag from CurrentUser
            // it should never be false when we enter this fragment outside of onboarding process
            if (!CurrentUser.getInstance().isInitialSelectionPassed()) {
                mDoneButton.setVisibility(View.VISIBLE);
            } else {
                mDoneButton.setVisibility(View.GONE);
            }

            // Called to show or hide the offline note; its boolean result is not used here.
            isDataConnected();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // An empty or missing id skips the settings request below, so the list stays empty and
        // initViews never runs.
        mPartnerId = getActivity().getIntent().getStringExtra("SelectedPartnerId");
        mPartnersManager = PartnersManager.getInstance();
        mSubjectsManager = SubjectsManager.getInstance();

        // setup partner feed settings list
        mPartnerFeedsList.setHasFixedSize(true);
        mPartnerFeedsList.setLayoutManager(new LinearLayoutManager(getActivity()));

        // A new adapter is created on every resume, so feeds shown before a pause are dropped and
        // refilled by the next settings event.
        mPartnerFeedSettingsAdapter = new PartnerFeedSettingsAdapter(getActivity(), false, new PartnerFeedClickListener() {
            @Override
            public void onFeedClick(PartnerCachedValue partnerFeed) {
                // if provider is not active we should do nothing
                if (mPartner != null && mPartner.getActive()) {
                    // first we invert value
                    partnerFeed.setIsChecked(!partnerFeed.getIsChecked());
                    // then start saving what needs to be saved
                    mPartnersManager.saveFeedChange(partnerFeed);
                    // Passes the feed's new check state, so the subjects follow the feed; for
                    // example, unchecking a feed passes false for that partner id and feed id.
                    mSubjectsManager.toggleSubjectsForPartnerIdAndFeedId(partnerFeed.getPartnerId(), partnerFeed.getNameId(), partnerFeed.getIsChecked());
                }
            }
        });
        mPartnerFeedsList.setAdapter(mPartnerFeedSettingsAdapter);

        // Registration comes before the settings request below so the fragment is already
        // subscribed when the reply event is posted.
        WSwipeApplication.getWebServiceBus().register(this);
        WSwipeApplication.getToolsBus().register(this);

        if (!TextUtils.isEmpty(mPartnerId)) {
            showProgressOverlay();
            mPartnersManager.getPartnerSettings(mPartnerId);
        } else {
            Timber.e("Partner id is not set.");
        }

        mSettingsClicked = false;
    }

    @Override
    public void onPause() {
        super.onPause();

        WSwipeApplication.getWebServiceBus().unregister(this);
        WSwipeApplication.getToolsBus().unregister(this);

        // The slide-out exit animation is applied only when leaving for somewhere other than the
        // settings screen.
        if (!mSettingsClicked) {
            getActivity().overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_to_right);
        }
    }

    @OnClick(R.id.back_button)
    void onBackClick() {
        getActivity().onBackPressed();
    }

    @OnClick(R.id.done_button)
    void onDoneClick() {
        onBackClick();
    }

    @OnClick(R.id.partner_settings_button)
    void onSettingsClick() {
        mSettingsClicked = true;
        Intent settingsIntent = new Intent(getActivity(), PartnerSettingsActivity.class);
        // Forwards the partner id under the same extra key this fragment reads in onResume.
        settingsIntent.putExtra("SelectedPartnerId", mPartnerId);
        startActivity(settingsIntent);
    }

    @Subscribe
    public void onCachedValuesUpdatedLocalEvent(GetPartnerSettingsLocalEvent event) {
        // A null event skips the update, but initViews and hiding the overlay still run. A
        // deactivated partner is stored and shown, but its feeds are not added.
        if (event != null) {
            mPartner = event.getPartner();
            if (mPartner != null && !mPartner.getIsDeactivated()) {
                mPartnerFeedSettingsAdapter.addFeeds(event.getPartnerFeeds());
            }
        }
        initViews();
        hideProgressOverlay();
    }
}
