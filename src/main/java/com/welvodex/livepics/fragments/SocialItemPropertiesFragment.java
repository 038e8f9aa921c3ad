/*
 * Shows one item of a social partner and lets the user tick or untick that item's cached values in
 * a list. onResume reads the partner id and item name from the hosting activity's intent, loads
 * both models through mPartnersManager and then calls initViews. initViews fills the header,
 * builds a PartnerFeedSettingsAdapter and sets the checked-count label. Each row tap flips the
 * value's checked flag, saves it, toggles the matching subjects and refreshes the count. Search
 * mode is entered with onSearchClick and left with onBackClick or the SearchView close; it hides
 * the controls and filters the adapter as the user types.
 */
package com.welvodex.livepics.fragments;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.welvodex.livepics.R;
import com.welvodex.livepics.activities.InstagramTagSearchActivity;
import com.welvodex.livepics.application.WSwipeApplication;
import com.welvodex.livepics.persistence.models.Partner;
import com.welvodex.livepics.persistence.models.PartnerCachedValue;
import com.welvodex.livepics.persistence.models.PartnerItem;
import com.welvodex.livepics.tools.user.CurrentUser;
import com.welvodex.livepics.ui.adapters.partnerfeedsettings.PartnerFeedClickListener;
import com.welvodex.livepics.ui.adapters.partnerfeedsettings.PartnerFeedSettingsAdapter;
import com.welvodex.livepics.ui.views.NoteView;

import timber.log.Timber;

public class SocialItemPropertiesFragment extends BaseFragment {

    @Bind(R.id.partner_feeds_list)
    RecyclerView mItemPropertiesList;

    @Bind(R.id.partner_name)
    TextView mPartnerName;
    @Bind(R.id.partner_desc)
    TextView mPartnerDesc;
    @Bind(R.id.desc_note)
    NoteView mDescNote;
    @Bind(R.id.partner_icon)
    ImageView mPartnerIcon;
    @Bind(R.id.add_tags_button)
    ImageView mAddTagsButton;
    @Bind(R.id.partner_settings_button)
    ImageView mPartnerSettingsButton;

    @Bind(R.id.feed_count)
    TextView mFeedCount;

    @Bind(R.id.search_button)
    ImageView mSearchButton;

    @Bind(R.id.controls_container)
    ViewGroup mControlsContainer;
    @Bind(R.id.search_by_name)
    SearchView mSearchByName;

    /**
     * Loaded in onResume; if the intent lacks the extras it keeps whatever a previous resume set,
     * and while null initViews only logs instead of filling the header.
     */
    private Partner mSocialPartner;
    /**
     * The item whose cached values fill the list; it is also the source of the checked count shown
     * in mFeedCount.
     */
    private PartnerItem mSocialItem;
    /**
     * Replaced on each initViews call, so filter and restoreOriginalFeeds act on the adapter built
     * during the latest resume.
     */
    private PartnerFeedSettingsAdapter mSocialItemPropertiesAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_partner_properties;
    }

    @Override
    protected void initViews() {

        isDataConnected();

        // Any partner first gets a connected or not-connected line. Facebook and Instagram then
        // replace it with the account email when the partner is active.
        if (mSocialPartner != null) {
            mPartnerName.setText(mSocialPartner.getPartnerName());

            mPartnerDesc.setText(mSocialPartner.getActive() ? getString(R.string.social_provider_connected) : getString(R.string.social_provider_not_connected));

            // The id match is exact and case-sensitive; any other id keeps the generic description
            // and whatever icon the layout sets.
            if (mSocialPartner.getPartnerId().equals("Facebook")) {

                mPartnerDesc.setText(mSocialPartner.getActive() ? getString(R.string.feed_selection_connected_as) + " " + CurrentUser.getInstance().getUserFacebookEmail() :
                        getString(R.string.social_provider_not_connected));

                mPartnerIcon.setImageResource(R.drawable.icon_facebook_orange);
            } else if (mSocialPartner.getPartnerId().equals("Instagram")) {

                mPartnerDesc.setText(mSocialPartner.getActive() ? getString(R.string.feed_selection_connected_as) + " " + CurrentUser.getInstance().getUserInstagramEmail() :
                        getString(R.string.social_provider_not_connected));

                mPartnerIcon.setImageResource(R.drawable.icon_instagram_orange);
            }

            // The note text is set only for these two ids; another partner keeps the layout's
            // default note.
            if (mSocialPartner.getPartnerId().equals("Facebook")) {
                mDescNote.setText(getString(R.string.facebook_login_description));
            } else if (mSocialPartner.getPartnerId().equals("Instagram")) {
                mDescNote.setText(getString(R.string.instagram_login_description));
            }
        } else {
            Timber.e("No such social partner found in local DB!");
        }

        if (mSocialItem != null) {

            // Fixed size lets the RecyclerView skip re-measuring itself when the adapter contents
            // change.
            mItemPropertiesList.setHasFixedSize(true);
            mItemPropertiesList.setLayoutManager(new LinearLayoutManager(getActivity()));

            // Only an item named exactly "Tags" gets tag mode: the adapter is told so, and the
            // add-tags button appears.
            boolean isTagsList = mSocialItem.getName().equals("Tags");

            // The flag is flipped before saving and before toggling subjects, so both receive the
            // new state. For example, an unchecked value becomes checked, is saved as checked, and
            // its subjects are switched on.
            mSocialItemPropertiesAdapter = new PartnerFeedSettingsAdapter(getActivity(), isTagsList, new PartnerFeedClickListener() {
                @Override
                public void onFeedClick(PartnerCachedValue partnerFeed) {
                    // Save partner feed
                    partnerFeed.setIsChecked(!partnerFeed.getIsChecked());

                    mPartnersManager.saveFeedChange(partnerFeed);

                    // Update Audience filters for this social provider
                    mSubjectsManager.toggleSubjectsForPartnerIdAndFeedId(partnerFeed.getPartnerId(), partnerFeed.getNameId(), partnerFeed.getIsChecked());

                    // Update feed count
                    mFeedCount.setText("" + mSocialItem.getCheckedCachedValuesCount(true));
                    // Reading the count and then calling resetCheckedCachedValues always come as a
                    // pair in this class, both here and in initViews.
                    mSocialItem.resetCheckedCachedValues();
                }
            });

            // Called before reading the values each time the screen is built, so every resume
            // hands the new adapter the list as it stands after this reset.
            mSocialItem.resetCachedValues();
            mSocialItemPropertiesAdapter.addFeeds(mSocialItem.getCachedValues());

            if (isTagsList) {

                mAddTagsButton.setVisibility(View.VISIBLE);

                // Show Search button only when some tags exists
                if (mSocialItemPropertiesAdapter.getFeedsCount() > 0) {
                    mSearchButton.setVisibility(View.VISIBLE);
                } else {
                    mSearchButton.setVisibility(View.GONE);
                }

            } else {
                // Non-tag items never offer adding tags but always show the search button, even
                // when the list is empty.
                mAddTagsButton.setVisibility(View.GONE);
                mSearchButton.setVisibility(View.VISIBLE);
            }

            mItemPropertiesList.setAdapter(mSocialItemPropertiesAdapter);

            // The settings button shared with this layout is never shown on this screen.
            mPartnerSettingsButton.setVisibility(View.GONE);

            mFeedCount.setVisibility(View.VISIBLE);
            mFeedCount.setText("" + mSocialItem.getCheckedCachedValuesCount(true));
            mSocialItem.resetCheckedCachedValues();

        } else {
            Timber.e("No such social item found in local DB!");
        }

    }

    /**
     * Expands the SearchView, recolours its inner text field and plate, and wires filtering and
     * close handling. It runs on every search tap; the set calls replace the previous listeners
     * rather than stacking them.
     */
    private void initSearchBar() {
        mSearchByName.setIconified(false);
        // search_src_text and search_plate are the SearchView's own child ids; the null checks
        // leave styling unchanged if either lookup finds nothing.
        EditText searchText = ((EditText) mSearchByName.findViewById(R.id.search_src_text));
        if (searchText != null) {
            searchText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_light));
        }
        View searchPlate = mSearchByName.findViewById(R.id.search_plate);
        if (searchPlate != null) {
            searchPlate.setBackgroundResource(R.drawable.searchview_textfield_activated_holo_light);
        }

        mSearchByName.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // has already happened on each keystroke.
                return false;
            }

            public boolean onQueryTextChange(String newText) {
                // Filter as you type
                mSocialItemPropertiesAdapter.filter(newText);
                // Every change re-filters the adapter, including clearing the text to an empty
                // string.
                return true;
            }
        });

        mSearchByName.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {

                // Shows again the views that onSearchClick hid. Returning false lets the
                // SearchView also run its own close behaviour.
                mSearchByName.setVisibility(View.GONE);
                mDescNote.setVisibility(View.VISIBLE);
                mControlsContainer.setVisibility(View.VISIBLE);
                mSearchButton.setVisibility(View.VISIBLE);

                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // The extras come from the activity's intent, not from fragment arguments;
        // SocialItemsFragment sets both when it starts SocialItemPropertiesActivity.
        Intent startingIntent = getActivity().getIntent();
        String partnerId = startingIntent.getStringExtra("SelectedSocialPartnerId");
        String itemName = startingIntent.getStringExtra(SocialItemsFragment.SELECTED_ITEM_NAME);

        // Both extras must be non-empty. Otherwise the models from a previous resume stay as they
        // were, and initViews still runs.
        if (!TextUtils.isEmpty(partnerId) && !TextUtils.isEmpty(itemName)) {

            mSocialPartner = mPartnersManager.getPartnerById(partnerId);
            mSocialItem = mPartnersManager.getPartnerItemByIdAndName(partnerId, itemName);

        } else {
            Timber.e("Error: no partnerId or ItemName are set.");
        }

        // initViews runs on every resume, so the header, list and count pick up changes saved
        // while another screen, such as tag search, was on top.
        initViews();

        // Registered here and unregistered in onPause, so the bus reaches this fragment only while
        // it is resumed.
        WSwipeApplication.getWebServiceBus().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        WSwipeApplication.getWebServiceBus().unregister(this);
    }

    @OnClick(R.id.add_tags_button)
    public void onAddTagsClick() {
        Intent intent = new Intent(getActivity(), InstagramTagSearchActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.back_button)
    public void onBackClick() {
        // While the search bar is showing, back leaves search mode instead: it clears the query
        // without submitting, shows the hidden views and puts back the unfiltered list. Only a
        // second back finishes the activity.
        if (mSearchByName.getVisibility() == View.VISIBLE) {

            mSearchByName.setVisibility(View.GONE);
            mSearchByName.setQuery("", false);
            mSearchButton.setVisibility(View.VISIBLE);
            mDescNote.setVisibility(View.VISIBLE);
            mControlsContainer.setVisibility(View.VISIBLE);
            // Restore original adapter items
            mSocialItemPropertiesAdapter.restoreOriginalFeeds();
        } else {
            getActivity().finish();
        }
    }

    @OnClick(R.id.search_button)
    void onSearchClick() {
        // initSearchBar runs before the bar is shown, so its listeners are in place for the first
        // keystroke.
        initSearchBar();
        mControlsContainer.setVisibility(View.GONE);
        mDescNote.setVisibility(View.GONE);
        mSearchByName.setVisibility(View.VISIBLE);
        mSearchByName.requestFocus();
    }

}
