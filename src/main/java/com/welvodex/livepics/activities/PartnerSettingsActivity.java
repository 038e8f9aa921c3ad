/*
 * Shows the settings for one partner, chosen by an id in the launch intent, and lets the user
 * switch it active or inactive or ask the server to remove it. onCreate registers on the
 * web-service bus, loads the Partner through PartnersManager and, if it exists, fills the views
 * through initViews and refreshViews. Toggling changes the in-memory Partner and its subjects at
 * once, but the Partner is written back only in onBackPressed. Deleting asks for confirmation,
 * posts a RemovePartnerBusEvent, and handles the RemovePartnerResponse in onDeletePartnerResponse.
 * That handler removes the local data and returns to the partners list.
 */
package com.welvodex.livepics.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.OnClick;

import com.welvodex.livepics.R;
import com.welvodex.livepics.application.WSwipeApplication;
import com.welvodex.livepics.networking.models.responses.RemovePartnerResponse;
import com.welvodex.livepics.persistence.models.Partner;
import com.welvodex.livepics.tools.bus.webevents.RemovePartnerBusEvent;
import com.welvodex.livepics.tools.partner.PartnersManager;
import com.welvodex.livepics.tools.subject.SubjectsManager;
import com.welvodex.livepics.tools.user.CurrentUser;
import com.welvodex.livepics.ui.views.NoteView;
import com.welvodex.livepics.utils.DialogUtils;
import com.welvodex.livepics.utils.GoogleAnalyticsTracking;
import com.welvodex.livepics.utils.ImageUtils;
import com.squareup.otto.Subscribe;

import timber.log.Timber;

public class PartnerSettingsActivity extends BaseActivity {

    @Bind(R.id.active_disable_toggle_button)
    ToggleButton mActiveToggleButton;
    @Bind(R.id.partner_icon)
    ImageView mPartnerIcon;
    @Bind(R.id.partner_name)
    TextView mPartnerName;
    @Bind(R.id.partner_desc)
    TextView mPartnerDesc;
    @Bind(R.id.settings_status_text)
    TextView mSettingsStatusText;
    @Bind(R.id.delete_channel_layout)
    ViewGroup mDeleteChannelContainer;
    @Bind(R.id.desc_note)
    NoteView mNoteView;

    /**
     * Null when the intent carries no id or the id is not in the database; most methods check it
     * before touching the views.
     */
    private Partner mPartner;
    private PartnersManager mPartnersManager;
    private SubjectsManager mSubjectsManager;
    /**
     * Read from the "SelectedPartnerId" extra; it keys the subject toggling, the local delete and
     * the remove request.
     */
    private String mPartnerId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_partner_settings;
    }

    @Override
    protected void initViews() {
        // Without a partner nothing is filled in and the views keep their layout defaults.
        if (mPartner != null) {
            refreshPartnerViews();
            mNoteView.setText(getString(R.string.settings_header_description, mPartner.getPartnerName()));
            // The initial state is set before the listener is attached, so loading the saved value
            // does not toggle subjects or send an analytics event.
            mActiveToggleButton.setChecked(mPartner.getActive());
            mActiveToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (mPartner != null) {
                        // Only the in-memory partner changes here; onBackPressed saves it.
                        mPartner.setActive(isChecked);
                        mSubjectsManager.toggleSubjectsForPartnerId(mPartnerId, isChecked);

                        refreshViews(isChecked);

                        // The action is "Active" or "DeActive", and the partner name is the label.
                        GoogleAnalyticsTracking.sendEvent("Feeds", isChecked ? "Active" : "DeActive", mPartner.getPartnerName());
                    }
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This pairs with the unregister in onDestroy; onDeletePartnerResponse only receives
        // responses while the activity is registered.
        WSwipeApplication.getWebServiceBus().register(this);

        mPartnersManager = PartnersManager.getInstance();
        mSubjectsManager = SubjectsManager.getInstance();
        mPartnerId = getIntent().getStringExtra("SelectedPartnerId");
        // A missing id is only logged; the lookup below still runs with it.
        if (TextUtils.isEmpty(mPartnerId)) {
            Timber.e("Partner id is not set");
        }

        mPartner = mPartnersManager.getPartnerById(mPartnerId);
        if (mPartner == null) {
            Timber.e("No such partner in the database!");
        } else {
            initViews();
            // refreshViews runs after initViews, so the status text, description and toggle
            // colours reflect the saved active state from the start.
            refreshViews(mPartner.getActive());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This runs on every pause, so the screen always leaves with a slide to the right while
        // the next one fades in.
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_to_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WSwipeApplication.getWebServiceBus().unregister(this);
        // Dialogs tracked under this class's name are dismissed so none outlive the activity.
        DialogUtils.getInstance().dismissDialogs(getClass().getName());
    }

    @Override
    public void onBackPressed() {
        if (mPartner != null) {
            // This is the only place toggle changes are persisted; leaving by any other route
            // keeps them in memory only.
            mPartnersManager.updatePartner(mPartner);
        }
        super.onBackPressed();
    }

    @OnClick(R.id.delete_channel_button)
    void onClickBtnDeletePartner() {
        // Without a loaded partner there is nothing to delete.
        if (mPartner == null) {
            return;
        }
        DialogUtils.getInstance().showMessageDialogWithTwoActions(this,
                getString(R.string.settings_provider_delete_confirmation_text, mPartner.getPartnerName()),
                getString(R.string.settings_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        showProgressOverlay();
                        // The progress overlay stays up until onDeletePartnerResponse hides it;
                        // the request carries the current user's auth token and the partner id.
                        WSwipeApplication.getWebServiceBus().post(new RemovePartnerBusEvent(CurrentUser.getInstance().getAuthToken(), mPartnerId));
                    }
                },
                getString(R.string.settings_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, true);
    }

    @Subscribe
    public void onDeletePartnerResponse(RemovePartnerResponse response) {
        // The overlay is hidden first, whatever the outcome.
        hideProgressOverlay();

        // Only the exact error code "Success" counts; any other code shows the failure dialog and
        // leaves the local partner and subjects untouched.
        if (response.ResponseStatus.getErrorCode().equals("Success")) {
            // Subjects go first, while the Partner object is still loaded, then the partner record
            // is removed by id.
            mSubjectsManager.deleteSubjectsForPartner(mPartner);
            mPartnersManager.deletePartnerById(mPartnerId);
            DialogUtils.getInstance().showMessageDialogWithAction(this,
                    getString(R.string.settings_provider_delete_success),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(PartnerSettingsActivity.this, PartnersListActivity.class);
                            // With FLAG_ACTIVITY_CLEAR_TOP, an existing PartnersListActivity in
                            // the back stack has everything above it cleared, so back does not
                            // return to this deleted partner's screen.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }
                    });
        } else {
            DialogUtils.getInstance().showMessageDialog(this, getString(R.string.settings_provider_delete_failed));
        }
    }

    private void refreshViews(boolean active) {
        if (mPartner != null) {
            mPartnerName.setText(mPartner.getPartnerName());

            // For example, active=true gives "connected"; a deactivated partner is then
            // overwritten with the deactivated text, whatever the toggle says.
            mPartnerDesc.setText(active ? getString(R.string.social_provider_connected) : getString(R.string.social_provider_not_connected));
            if (mPartner.getIsDeactivated()) {
                mPartnerDesc.setText(getString(R.string.social_provider_deactivated));
            }

            activeToggleButtonUiRefresh(active);

            // This runs after the description is set, so for Facebook and Instagram its own
            // "connected as" text replaces the one above.
            refreshPartnerViews();
            isDataConnected();
        }
    }

    /**
     * Requires a non-null mPartner; both callers check it first.
     */
    private void refreshPartnerViews() {
        // A logo takes precedence over every id-specific branch, so a Facebook or Instagram
        // partner with a logo keeps its delete section visible.
        if (mPartner.hasLogo()) {
            ImageUtils.loadPartnerIconWithPicasso(mPartner.getLogo(), mPartnerIcon);
        } else if (mPartner.getPartnerId().equals("Facebook")) {
            mPartnerIcon.setImageResource(mPartner.getActive() ? R.drawable.icon_facebook_orange : R.drawable.icon_facebook_grey);
            mPartnerDesc.setText(mPartner.getActive() ?
                    getString(R.string.feed_selection_connected_as) + " " + CurrentUser.getInstance().getUserFacebookEmail() :
                    getString(R.string.social_provider_not_connected));
            // Facebook and Instagram partners without a logo hide the delete section, so they
            // cannot be removed from this screen.
            mDeleteChannelContainer.setVisibility(View.GONE);
        } else if (mPartner.getPartnerId().equals("Instagram")) {
            mPartnerIcon.setImageResource(mPartner.getActive() ? R.drawable.icon_instagram_orange : R.drawable.icon_instagram_grey);
            mPartnerDesc.setText(mPartner.getActive() ?
                    getString(R.string.feed_selection_connected_as) + " " + CurrentUser.getInstance().getUserInstagramEmail() :
                    getString(R.string.social_provider_not_connected));
            mDeleteChannelContainer.setVisibility(View.GONE);
        } else if (mPartner.getIsDeactivated() || !mPartner.getActive()) {
            mPartnerIcon.setImageResource(R.drawable.icon_wswipe_logo_outer_grey);
        } else {
            mPartnerIcon.setImageResource(R.drawable.icon_wswipe_logo_outer_orange);
        }
    }

    /**
     * Also requires a non-null mPartner, since the status text includes its name.
     */
    private void activeToggleButtonUiRefresh(boolean activated) {
        String feedStatusString;
        if (activated) {
            feedStatusString = getString(R.string.settings_provider_status_active);
        } else {
            feedStatusString = getString(R.string.settings_provider_status_disabled);
        }
        // The partner name and the active or disabled word are formatted into a single status
        // line.
        mSettingsStatusText.setText(getString(R.string.settings_provider, mPartner.getPartnerName(), feedStatusString));
        // Active shows the box text colour on the box background, and inactive shows the primary
        // colour on the same background.
        mActiveToggleButton.setTextColor(activated ? mPartnerSkinsManager.getBoxTextColour() : mPartnerSkinsManager.getPrimaryColour());
        mActiveToggleButton.setBackgroundColor(mPartnerSkinsManager.getBoxColour());
    }
}
