/*
 * Lets the user enter a partner code and sends it, with the current user's auth token, as an
 * add-partner request over the web-service bus, then shows the outcome in dialogs. The activity
 * subscribes to the bus only while resumed. A click posts an AddPartnerBusEvent and shows the
 * progress overlay, and the matching AddPartnerResponse hides it again. A code passed in the
 * launch intent is filled in and submitted on resume, and on success the entered code goes back to
 * the caller as the activity result.
 */
package com.welvodex.livepics.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.welvodex.livepics.R;
import com.welvodex.livepics.application.WSwipeApplication;
import com.welvodex.livepics.networking.models.responses.AddPartnerResponse;
import com.welvodex.livepics.tools.bus.webevents.AddPartnerBusEvent;
import com.welvodex.livepics.tools.user.CurrentUser;
import com.welvodex.livepics.utils.DialogUtils;
import com.welvodex.livepics.utils.ServerErrorUtils;
import com.squareup.otto.Subscribe;

import java.util.Locale;

public class AddPartnerActivity extends BaseActivity {

    /**
     * Intent extra key for a partner code to prefill and submit automatically; the extra is
     * removed once used.
     */
    public static final String EXTRA_PARTNER_CODE = "EXTRA_PARTNER_CODE";

    @Bind(R.id.add_partner_button)      TextView mAddPartnerButton;
    @Bind(R.id.add_partner_feature_desc) TextView mFeatureDesc;
    @Bind(R.id.add_partner_text)        TextView mAddPartnerText;

    /**
     * Upper-cased code from the latest submit, read again when the success dialog is confirmed so
     * it can fill the result intent.
     */
    private String  mPartnerCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_partner;
    }

    @Override
    protected void initViews() {
        // Partner Colours
        mAddPartnerButton.setTextColor(mPartnerSkinsManager.getBoxColour());
        // The description string is HTML, and the link movement method makes its links tappable;
        // the text, hint and link colours come from the partner skin.
        mFeatureDesc.setText(Html.fromHtml(getString(R.string.add_partner_feature_desc)));
        mFeatureDesc.setMovementMethod(LinkMovementMethod.getInstance());
        mFeatureDesc.setTextColor(mPartnerSkinsManager.getBoxTextColour());
        mFeatureDesc.setHintTextColor(mPartnerSkinsManager.getBoxTextLighterColour());
        mFeatureDesc.setLinkTextColor(mPartnerSkinsManager.getLinkColour());

        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/AntennaCond-Light.otf");
        mFeatureDesc.setTypeface(tf, Typeface.BOLD);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered after super.onResume and before the automatic submit below, so the activity
        // is already subscribed when that request is posted.
        WSwipeApplication.getWebServiceBus().register(this);

        // Retrieve info from intent
        if (isDataConnected() && getIntent().getExtras() != null && getIntent().getExtras().getString(EXTRA_PARTNER_CODE) != null) {
            // Consume intent to avoid retrigger on each onResume
            String partnerCode = getIntent().getExtras().getString(EXTRA_PARTNER_CODE);
            // Removing the extra means a later resume, such as returning from a dialog or another
            // app, does not submit the same code again.
            getIntent().removeExtra(EXTRA_PARTNER_CODE);
            mAddPartnerText.setText(partnerCode);
            // Going through the button runs the same connectivity and empty-input checks and the
            // same request path as a manual tap.
            mAddPartnerButton.performClick(); //ignore lint warning on this
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        WSwipeApplication.getWebServiceBus().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes this class's name to the dialog helper so it can dismiss the dialogs it holds for
        // this screen.
        DialogUtils.getInstance().dismissDialogs(getClass().getName());
    }


    // ****************************************************************************************************
    // UI Listeners
    // ****************************************************************************************************

    // ----------------------------------------------------------------------------------------------------
    // Add Partner Button Listener
    @OnClick(R.id.add_partner_button) void onAddPartnerClick() {
        if (isDataConnected()) {
            String authToken = CurrentUser.getInstance().getAuthToken();
            // Upper-cased with a fixed English locale so the result does not change with the
            // device language; for example "abc12" becomes "ABC12".
            mPartnerCode = mAddPartnerText.getText().toString().toUpperCase(Locale.ENGLISH);
            // An empty code or an empty token only shows a warning and sends nothing. When
            // offline, isDataConnected has already shown the offline note and the click does
            // nothing.
            if (mPartnerCode.length() <= 0 || authToken.length() <= 0) {
                DialogUtils.getInstance().showMessageDialog(this, getString(R.string.warning_enter_new_partner_id));
            }
            else {
                showProgressOverlay();
                WSwipeApplication.getWebServiceBus().post(new AddPartnerBusEvent(authToken, mPartnerCode));
            }
        }
    }



    // ****************************************************************************************************
    // Web Services Response Handlers
    // ****************************************************************************************************

    // ----------------------------------------------------------------------------------------------------
    // On Add Partner Response
    @SuppressWarnings("unused")
    @Subscribe public void onAddPartnerResponse(AddPartnerResponse response) {
        // The overlay shown on submit is hidden for both success and error responses; a network
        // failure hides it through the base activity's listener instead.
        hideProgressOverlay();
        // Success
        if (response.ResponseStatus.getErrorCode().equals("Success")) {
            String formattedMessage = getString(R.string.warning_partner_successfully_added, response.getDisplayName());
            DialogUtils.getInstance()
                    .showMessageDialogWithAction(this, formattedMessage, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent resultIntent = new Intent();
                            // Returns the code stored in mPartnerCode, upper-cased at submit, not
                            // whatever the text field holds now.
                            resultIntent.putExtra("partner_id", mPartnerCode);
                            setResult(RESULT_OK, resultIntent);
                            finish();
                        }
                    });
        }
        // Error
        else {
            // Maps the server's error message to a string resource. The already-added case is
            // handled on its own because its text needs the partner's display name.
            int errStrId = ServerErrorUtils.getServerErrorId(response.ResponseStatus.getMessage());
            if (errStrId == R.string.warning_partner_already_added) {
                String formattedMessage = getString(R.string.warning_partner_already_added, response.getDisplayName());
                DialogUtils.getInstance().showMessageDialog(this, formattedMessage);
            }
            else {
                DialogUtils.getInstance().showInfoDialog(this, R.string.dialog_error_title, getString(errStrId));
            }
        }
    }

}
