/*
 * Shows the user's partner list with a global on/off toggle and sends every navigation through a
 * push-then-act step. Button and row clicks call updateAndProceedToNextAction, which stores a
 * NextActionBundle and asks PartnersManager to push local partner changes. The stored action runs
 * in proceedToNextAction, either at once when no push is started or when UpdateAllPartnersResponse
 * arrives on the web service bus. Partner lists arrive as GetPartnersLocalEvent on the tools bus
 * and refill the adapter. Facebook and Instagram sign-in set session flags that steer the
 * init-provider reply and make onResume skip its reload. After the next partner refresh, the same
 * flags open the newly connected social partner.
 */
package com.welvodex.livepics.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.OnClick;

import com.welvodex.livepics.R;
import com.welvodex.livepics.application.WSwipeApplication;
import com.welvodex.livepics.networking.models.responses.InitializeSocialProviderResponse;
import com.welvodex.livepics.networking.models.responses.UpdateAllPartnersResponse;
import com.welvodex.livepics.tools.bus.localevents.GetPartnersLocalEvent;
import com.welvodex.livepics.tools.partner.PartnerQueueHelper;
import com.welvodex.livepics.tools.partner.PartnersManager;
import com.welvodex.livepics.tools.settings.SettingsManager;
import com.welvodex.livepics.tools.social.facebook.FacebookEventListener;
import com.welvodex.livepics.tools.social.facebook.FacebookWrapper;
import com.welvodex.livepics.tools.social.instagram.InstagramEventListener;
import com.welvodex.livepics.tools.social.instagram.InstagramWrapper;
import com.welvodex.livepics.tools.user.CurrentUser;
import com.welvodex.livepics.ui.adapters.partnerslist.PartnerListItemClickListener;
import com.welvodex.livepics.ui.adapters.partnerslist.PartnersListAdapter;
import com.welvodex.livepics.utils.DeviceUtils;
import com.welvodex.livepics.utils.DialogUtils;
import com.welvodex.livepics.utils.GoogleAnalyticsTracking;
import com.welvodex.livepics.utils.ServerErrorUtils;
import com.squareup.otto.Subscribe;

import timber.log.Timber;

public class PartnersListActivity extends BaseActivity implements FacebookEventListener, InstagramEventListener {
	
	/**
	 * Destination chosen by a click; proceedToNextAction switches on it. No constant passes an
	 * argument, so each one uses the empty constructor and getExtra returns null. Per-click data
	 * travels in NextActionBundle instead.
	 */
	public enum NextAction {
        GALLERY, SORT, PARTNER_SETTINGS, GALLERY_FILTERED, ADD_PARTNER, FACEBOOK, INSTAGRAM;

        private Object mExtra;

        public Object getExtra() {
            return mExtra;
        }

        NextAction(Object extra) {
            mExtra = extra;
        }

        NextAction() {

        }
    }

    /**
     * Pairs the pending action with its extra, which is a partner id string or null coming from
     * the public overloads. proceedToNextAction casts the extra to String.
     */
    private static class NextActionBundle {
        private NextAction mNextAction;
        private Object extra;

        public NextActionBundle(NextAction nextAction) {
            mNextAction = nextAction;
        }

        public NextActionBundle(NextAction nextAction, Object extra) {
            mNextAction = nextAction;
            this.extra = extra;
        }

        public NextAction getNextAction() {
            return mNextAction;
        }

        public Object getExtra() {
            return extra;
        }
    }

    /**
     * Intent extra keys put on the PartnerPropertiesActivity intents started below, for a regular
     * partner or a social one.
     */
    public static final String SELECTED_PARTNER_ID = "SelectedPartnerId";
    public static final String SELECTED_SOCIAL_PARTNER_ID = "SelectedSocialPartnerId";
    public static final String IS_CONNECTED_FOR_FIRST_TIME = "IsConnectedForFirstTime";

    @Bind(R.id.add_partner_button)
    TextView mAddPartnerButton;

    @Bind(R.id.active_status_text)
    TextView mActiveStatusText;

    @Bind(R.id.active_status_text_desc)
    TextView mActiveStatusDescText;

    @Bind(R.id.active_toggle_button)
    ToggleButton mActiveToggleButton;

    @Bind(R.id.partners_list)
    RecyclerView mPartnersList;

    @Bind(R.id.done_button)
    TextView mDoneButton;

    private PartnersManager mPartnersManager = PartnersManager.getInstance();
    private PartnersListAdapter mPartnersListAdapter;
    private FacebookWrapper mFacebookWrapper;
    private InstagramWrapper mInstagramWrapper;
    /**
     * A flag is set once a sign-in is under way: Facebook in onFacebookSuccess, Instagram in
     * startInstagramAuthentication. onPause clears both flags, and onPartnersUpdatedLocalEvent
     * consumes them to open the social partner.
     */
    private boolean mFacebookSessionStarted;
    private boolean mInstagramSessionStarted;
    /**
     * Action waiting for the partner push to finish, or null when nothing is pending. Only the
     * latest click is kept, so a second click before the reply replaces the first.
     */
    private NextActionBundle mNextActionBundle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_partners_list;
    }

    @Override
    protected void initViews() {
        mAddPartnerButton.setTextColor(mPartnerSkinsManager.getBoxColour());
        mDoneButton.setTextColor(mPartnerSkinsManager.getBoxColour());

        initActiveToggleButton();

        // getPartnersCount returns a count, so > 0 means at least one partner. Done is offered
        // only before the first selection is finished and while no partner exists.
        if ((CurrentUser.getInstance().isInitialSelectionPassed() || mPartnersManager.getPartnersCount() > 0)) {
            mDoneButton.setVisibility(View.GONE);
        } else {
            mDoneButton.setVisibility(View.VISIBLE);
        }
    }

    protected void initActiveToggleButton() {
        // The listener is detached before setChecked so that restoring the stored state does not
        // count as a user change. Otherwise every refresh would write the value back to
        // PartnersManager and, for false, send the deactivation event.
        mActiveToggleButton.setOnCheckedChangeListener(null);
        boolean isGlobalActive = mPartnersManager.getGlobalActive();
        mActiveToggleButton.setChecked(isGlobalActive);
        activeToggleButtonUiRefresh(isGlobalActive);
        mActiveToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mPartnersManager.setGlobalActive(isChecked);
                activeToggleButtonUiRefresh(isChecked);
                // Redraws the whole list after the global state changes.
                mPartnersListAdapter.notifyDataSetChanged();

                if (!isChecked) {
                    sendAnalyticsAppDeactivated();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mFacebookWrapper = FacebookWrapper.getInstance();

        mPartnersList.setHasFixedSize(true);
        mPartnersList.setLayoutManager(new LinearLayoutManager(this));

        // Row clicks are ignored while the global toggle is off. When it is on, each listener
        // sends its own action through the push-then-act path, with the row's partner id as the
        // extra.
        PartnerListItemClickListener itemClickListener = new PartnerListItemClickListener() {
            @Override
            public void onItemClick(String partnerId) {
                if (mPartnersManager.getGlobalActive()) {
                    updateAndProceedToNextAction(NextAction.PARTNER_SETTINGS, partnerId);
                }
            }
        };

        PartnerListItemClickListener facebookClickListener = new PartnerListItemClickListener() {
            @Override
            public void onItemClick(String partnerId) {
                if (mPartnersManager.getGlobalActive()) {
                    updateAndProceedToNextAction(NextAction.FACEBOOK, partnerId);
                }
            }
        };

        PartnerListItemClickListener instagramClickListener = new PartnerListItemClickListener() {
            @Override
            public void onItemClick(String partnerId) {
                if (mPartnersManager.getGlobalActive()) {
                    updateAndProceedToNextAction(NextAction.INSTAGRAM, partnerId);
                }
            }
        };

        mPartnersListAdapter = new PartnersListAdapter(
                this,
                this,
                itemClickListener,
                facebookClickListener,
                instagramClickListener);
        mPartnersList.setAdapter(mPartnersListAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Bus registration spans onResume to onPause, so events and replies posted while the
        // activity is paused are not delivered here.
        WSwipeApplication.getToolsBus().register(this);
        WSwipeApplication.getWebServiceBus().register(this);

        // avoid another server push
        if (!mFacebookSessionStarted) {
            // If a Facebook sign-in has set the flag before this resume, the reload is left to
            // onInitSocialProviderResponse. That method requests partners after a successful init.
            showProgressOverlay();
            mPartnersManager.getPartners();
            mPartnerSkinsManager.getPartnerSkins();
        }

        // Only one queued code is popped per resume; any others stay queued for later resumes.
        if (PartnerQueueHelper.hasPartnersInQueue()) {
            //auto start add partner activity for partner code from the shared queue
            startAddPartnerActivityWithPreloadedPartner(PartnerQueueHelper.popFirstPartner());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Both session flags are reset on every pause, so a flag set before the activity leaves
        // the screen does not survive it.
        mInstagramSessionStarted = false;
        mFacebookSessionStarted = false;

        WSwipeApplication.getToolsBus().unregister(this);
        WSwipeApplication.getWebServiceBus().unregister(this);
        // Local changes are also pushed when leaving the screen. The reply only reaches this
        // activity if it has registered again by then, and in that case it runs any pending
        // bundle.
        if (isDataConnected()) {
            mPartnersManager.updateRemotePartners();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialogs DialogUtils holds under this activity's class name.
        DialogUtils.getInstance().dismissDialogs(getClass().getName());
    }

    @OnClick(R.id.add_partner_button)
    void onAddPartnerClick() {
        updateAndProceedToNextAction(NextAction.ADD_PARTNER);
    }

    @OnClick(R.id.sort_button)
    void onSortClick() {
        updateAndProceedToNextAction(NextAction.SORT);
    }

    @OnClick(R.id.back_button)
    void onBackClicked() {
        onBackPressed();
    }

    @OnClick(R.id.done_button)
    void onDoneClick() {
        // Does nothing while the list is empty; onBackPressed uses the same check.
        if (mPartnersManager.getPartnersCount() > 0) {
            updateAndProceedToNextAction(NextAction.GALLERY);
        }
    }

    @Subscribe
    public void onInitSocialProviderResponse(InitializeSocialProviderResponse response) {
        hideProgressOverlay();
        if (response.ResponseStatus.getErrorCode().equals("Success")) {
            //Send another query to observe all changes plus the new one
            mPartnersManager.getPartners();
            mPartnerSkinsManager.getPartnerSkins();

            // The provider is inferred from the Instagram flag alone; when that flag is false, the
            // login is counted as Facebook.
            if (mInstagramSessionStarted) {
                GoogleAnalyticsTracking.sendEvent("Feeds", "LoginInstagram", "");
            } else {
                GoogleAnalyticsTracking.sendEvent("Feeds", "LoginFacebook", "");
            }
        } else {
            // The server message is mapped to a string resource. Only the wrong-social-user text
            // is formatted, using the stored email of the provider being signed in; for example,
            // an Instagram sign-in puts the Instagram email into that message.
            int errStrId = ServerErrorUtils.getServerErrorId(response.ResponseStatus.getMessage());
            if (errStrId == R.string.warning_wrong_social_user) {
                String userName = "";
                if (mInstagramSessionStarted) {
                    userName = CurrentUser.getInstance().getUserInstagramEmail();
                } else {
                    userName = CurrentUser.getInstance().getUserFacebookEmail();
                }
                String formattedMessage = getString(errStrId, userName);
                DialogUtils.getInstance().showMessageDialog(this, formattedMessage);
            } else {
                DialogUtils.getInstance().showInfoDialog(this,
                        R.string.dialog_error_title,
                        getString(errStrId));
            }
        }
    }

    @Subscribe
    public void onPartnersUpdatedLocalEvent(GetPartnersLocalEvent event) {

        // refresh data
        mPartnersListAdapter.addPartners(event.getPartners());
        isDataConnected();
        hideProgressOverlay();

        // check for intros
        checkAndShowTutorials();

        // after instagram or fb auth success, open the connected social partner
        if (mInstagramSessionStarted) {
            mInstagramSessionStarted = false;
            redirectUserToSocialPartner("Instagram", true);
        } else if (mFacebookSessionStarted) {
            mFacebookSessionStarted = false;
            redirectUserToSocialPartner("Facebook", true);
        }

        // Re-reads the global flag, which the fetched data may have changed, without firing the
        // change listener.
        initActiveToggleButton();
    }

    @Override
    public void onFacebookSuccess() {
        if (DeviceUtils.isDataConnected(this)) {
            showProgressOverlay();
            WSwipeApplication.getWebServiceBus().post(mFacebookWrapper.getInitFacebookSocialProviderRequest(CurrentUser.getInstance().getUserFacebookAccessToken(), CurrentUser.getInstance().getAuthToken()));
            mFacebookSessionStarted = true;
        } else {
            DialogUtils.getInstance().showNoNetworkDialog(this);
        }
    }

    @Override
    public void onFacebookError() {
        hideProgressOverlay();
        DialogUtils.getInstance().showNoNetworkDialog(this);
    }

    @Override
    public void onFacebookCancel() {
        hideProgressOverlay();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result, whatever its request code, is handed to the Facebook wrapper. The overlay
        // shown here stays up until a Facebook callback or a bus reply hides it.
        showProgressOverlay();
        mFacebookWrapper.onResult(requestCode, resultCode, data);
    }

    @Override
    public void onCancel() {
        hideProgressOverlay();
        mInstagramSessionStarted = false;
    }

    @Override
    public void onFailed() {
        DialogUtils.getInstance().showInfoDialog(this, R.string.dialog_error_title, getString(R.string.server_error_unknown));
        hideProgressOverlay();
        mInstagramSessionStarted = false;
    }

    /**
     * isFirstTime is true after a fresh sign-in, and false when an already connected social row is
     * opened.
     */
    private void redirectUserToSocialPartner(String socialPartnerId, boolean isFirstTime) {
        Intent socialItemsIntent = new Intent(this, PartnerPropertiesActivity.class);
        socialItemsIntent.putExtra(SELECTED_SOCIAL_PARTNER_ID, socialPartnerId);
        socialItemsIntent.putExtra(IS_CONNECTED_FOR_FIRST_TIME, isFirstTime);
        startActivity(socialItemsIntent);
    }

    private void checkAndShowTutorials() {
        // Runs on every partner refresh; whether the overlay starts depends only on the settings
        // flag.
        if (SettingsManager.getInstance().getShowFeedsTutorial()) {
            TutorialsOverlayActivity.startFeedsTutorialOverlay(PartnersListActivity.this);
        }
    }

    private void startAddPartnerActivityWithPreloadedPartner(final String aPartnerCode) {
        Intent intent = new Intent(this, AddPartnerActivity.class);

        Bundle extras = new Bundle();
        extras.putString("EXTRA_PARTNER_CODE", aPartnerCode);
        intent.putExtras(extras);

        startActivity(intent);
    }

    /**
     * Colours swap with the state. Checked gives the status text the primary colour and the toggle
     * text the box-text colour; unchecked gives the reverse. The description text and the toggle
     * background keep fixed colours.
     */
    private void activeToggleButtonUiRefresh(boolean checked) {
        mActiveStatusText.setTextColor(
                checked ? mPartnerSkinsManager.getPrimaryColour() : mPartnerSkinsManager.getBoxTextColour());
        mActiveStatusText.setText(
                checked ? R.string.wswipe_active : R.string.wswipe_inactive);

        mActiveStatusDescText.setText(
                checked ? R.string.wswipe_active_subtext : R.string.wswipe_inactive_subtext);

        mActiveStatusDescText.setTextColor(
                mPartnerSkinsManager.getBoxTextColour());

        mActiveToggleButton.setTextColor(checked ? mPartnerSkinsManager.getBoxTextColour() : mPartnerSkinsManager.getPrimaryColour());
        mActiveToggleButton.setBackgroundColor(mPartnerSkinsManager.getBoxColour());
    }

    private void startFacebookAuthentication() {
        mFacebookWrapper.startFacebookSession(this, false);
    }

    private void startInstagramAuthentication() {
        // A new wrapper is built for each attempt. The flag is set after the session starts and is
        // cleared by onCancel, onFailed or onPause.
        mInstagramWrapper = new InstagramWrapper(PartnersListActivity.this);
        mInstagramWrapper.startInstagramSession(PartnersListActivity.this);
        mInstagramSessionStarted = true;
    }

    private void sendAnalyticsAppDeactivated() {
        GoogleAnalyticsTracking.sendEvent("Settings", "AppDeactivated", "");
    }

    @Override
    public void onBackPressed() {
        if (mPartnersManager.getPartnersCount() > 0) {
            updateAndProceedToNextAction(NextAction.GALLERY);
        }
    }

    @Subscribe
    public void onUpdateRemotePartnersResponse(UpdateAllPartnersResponse response) {
        hideProgressOverlay();
        if (response != null) {
            proceedToNextAction();
        } else {
            DialogUtils.getInstance().showInfoDialog(this, R.string.dialog_error_title, getString(R.string.server_error_unknown));
        }
    }

    private void proceedToNextAction() {
        // Without a pending bundle nothing happens, for example when the reply belongs to the push
        // started in onPause.
        if (mNextActionBundle != null) {
            if (mNextActionBundle.getNextAction() != null) {
                switch (mNextActionBundle.getNextAction()) {
                    case GALLERY:
                        Intent intent = new Intent(PartnersListActivity.this,
                                GalleryActivity.class);
                        // NEW_TASK together with CLEAR_TASK makes the gallery the root of a fresh
                        // task, removing this activity and the rest of the back stack.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        break;
                    case SORT:
                        Intent sortIntent = new Intent(PartnersListActivity.this,
                                SortPartnersActivity.class);
                        startActivity(sortIntent);
                        break;
                    case GALLERY_FILTERED:
                        // Row-based actions need the id; with a null extra they start nothing.
                        if (mNextActionBundle.getExtra() != null) {
                            Intent galleryIntent = new Intent(PartnersListActivity.this,
                                    GalleryActivity.class);
                            galleryIntent.putExtra("selectedFilterId",
                                    (String) mNextActionBundle.getExtra());
                            startActivity(galleryIntent);
                        }
                        break;
                    case PARTNER_SETTINGS:
                        if (mNextActionBundle.getExtra() != null) {
                            Intent partnerSettingsIntent = new Intent(PartnersListActivity.this,
                                    PartnerPropertiesActivity.class);
                            partnerSettingsIntent.putExtra(SELECTED_PARTNER_ID,
                                    (String) mNextActionBundle.getExtra());
                            startActivity(partnerSettingsIntent);
                        }
                        break;
                    case ADD_PARTNER:
                        Intent pickPartnerIntent = new Intent(PartnersListActivity.this,
                                FeaturedPartnersActivity.class);
                        startActivity(pickPartnerIntent);
                        break;
                    case FACEBOOK:
                        // Social rows use the extra in three ways. Null starts sign-in if the
                        // device is online. The literal "AuthErrorPartnerId" asks the user to sign
                        // in again. Any other id opens the connected partner without the
                        // first-time mark.
                        if (mNextActionBundle.getExtra() == null) {
                            if (DeviceUtils.isDataConnected(this)) {
                                startFacebookAuthentication();
                            } else {
                                DialogUtils.getInstance().showNoNetworkDialog(this);
                            }
                        } else {
                            if (((String) mNextActionBundle.getExtra()).equals("AuthErrorPartnerId")) {
                                DialogUtils.getInstance().showSocialReauthDialog(this, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        startFacebookAuthentication();
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        hideProgressOverlay();
                                    }
                                });
                            } else {
                                redirectUserToSocialPartner("Facebook", false);
                            }
                        }
                        break;

                    case INSTAGRAM:
                        // Unlike the Facebook case, this case shows the overlay before choosing a
                        // branch. The reauth dialog's cancel button hides it.
                        showProgressOverlay();
                        if (mNextActionBundle.getExtra() == null) {
                            if (DeviceUtils.isDataConnected(this)) {
                                startInstagramAuthentication();
                            } else {
                                DialogUtils.getInstance().showNoNetworkDialog(this);
                            }
                        } else {
                            if (((String) mNextActionBundle.getExtra()).equals("AuthErrorPartnerId")) {
                                DialogUtils.getInstance().showSocialReauthDialog(this, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        startInstagramAuthentication();
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        hideProgressOverlay();
                                    }
                                });
                            } else {
                                redirectUserToSocialPartner("Instagram", false);
                            }
                        }
                        break;

                    default:
                        Timber.e("No such next action");
                        break;
                }
            }
            // Done once: a later push reply must not repeat it.
            mNextActionBundle = null;
        }
    }

    /**
     * Stores the action only when online, then asks PartnersManager to push. A false return means
     * no push was started, so the action runs at once; otherwise it waits for
     * onUpdateRemotePartnersResponse. For example, tapping Sort when updateRemotePartners returns
     * false opens SortPartnersActivity immediately.
     */
    public void updateAndProceedToNextAction(NextAction nextAction, String extra) {
        showProgressOverlay();
        if (isDataConnected()) {
            mNextActionBundle = new NextActionBundle(nextAction, extra);
            if (!mPartnersManager.updateRemotePartners()) {
                hideProgressOverlay();
                proceedToNextAction();
            }
        }
    }

    /**
     * Overload for actions without an extra; it passes null.
     */
    public void updateAndProceedToNextAction(NextAction nextAction) {
        updateAndProceedToNextAction(nextAction, null);
    }
}
