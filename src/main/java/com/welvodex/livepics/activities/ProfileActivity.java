/*
 * Shows and edits the signed-in user's email, newsletter opt-in and terms acceptance. On create it
 * posts a user-info request on the web-service bus, and the GetUserInfoResponse handler fills the
 * views and records the confirmed values in the mLast fields. Each edit sets
 * mCurrentUpdateOperation, then sendUserInfoToServer posts a full UpdateUserInfoRequest built from
 * the current view state. The UpdateUserInfoResponse handler either keeps the new state or uses
 * mCurrentUpdateOperation and the mLast fields to put the failed change back. Responses reach the
 * activity only between onResume and onPause, while it is registered on the bus.
 */
package com.welvodex.livepics.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.welvodex.livepics.R;
import com.welvodex.livepics.application.WSwipeApplication;
import com.welvodex.livepics.dialogs.EmailDialogFragment;
import com.welvodex.livepics.networking.models.requests.UpdateUserInfoRequest;
import com.welvodex.livepics.networking.models.responses.GetUserInfoResponse;
import com.welvodex.livepics.networking.models.responses.ResponseStatus;
import com.welvodex.livepics.networking.models.responses.UpdateUserInfoResponse;
import com.welvodex.livepics.tools.bus.webevents.GetUserInfoBusEvent;
import com.welvodex.livepics.tools.user.CurrentUser;
import com.welvodex.livepics.ui.views.AntennaCheckBoxView;
import com.welvodex.livepics.ui.views.AntennaCondTextView;
import com.welvodex.livepics.utils.DeviceUtils;
import com.welvodex.livepics.utils.DialogUtils;
import com.welvodex.livepics.utils.ServerErrorUtils;
import com.squareup.otto.Subscribe;

public class ProfileActivity extends BaseActivity implements EmailDialogFragment.IDialogButtonClickObserver {

    @Bind(R.id.profile_terms_text_id)
    AntennaCondTextView mTermsTextBoxView;

    @Bind(R.id.profile_email_id)
    AntennaCondTextView mEmailTextView;

    @Bind(R.id.profile_receive_updates_checkbox_id)
    AntennaCheckBoxView mReceiveUpdatesCheckBox;

    @Bind(R.id.profile_terms_check_box_id)
    AntennaCheckBoxView mTermsAcceptedCheckBox;

    /**
     * The mLast fields hold the values the server last confirmed; a failed update restores the
     * views from them.
     */
    private String mLastEmail;

    private Boolean mLastEmailVerified = false;

    private boolean mLastReceiveUpdates;

    private boolean mLastTermsAccepted;

    private UpdateUserInfoRequest mUpdateUserInfoRequest;

    /**
     * Names the single change the pending update carries; the response handler uses it to choose
     * the follow-up on success and what to restore on failure.
     */
    private enum EUpdateType {
        EEmail,
        EReceiveUpdates,
        ETermsAccepted
    }

    private EUpdateType mCurrentUpdateOperation;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_profile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The progress overlay stays up until getUserInfoResponse hides it.
        getUserInfoFromServer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isDataConnected();
        // Registered only while resumed, so responses posted while the activity is paused are not
        // delivered to it.
        WSwipeApplication.getWebServiceBus().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        WSwipeApplication.getWebServiceBus().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks DialogUtils to dismiss the dialogs kept under this class's name, so none outlives
        // the activity.
        DialogUtils.getInstance().dismissDialogs(getClass().getName());
    }


    @Override
    protected void initViews() {
        makeClickableText();
    }

    /**
     * Called by the email dialog's positive button. The new address is shown before sending
     * because sendUserInfoToServer reads the email from mEmailTextView when the change is an email
     * change.
     */
    @Override
    public void onPositiveButtonClick(String aNewEmail) {
        mCurrentUpdateOperation = EUpdateType.EEmail;
        mEmailTextView.setText(aNewEmail);
        sendUserInfoToServer();
    }

    @OnClick (R.id.profile_email_id)
    void changeEmailOnClick() {
        if (isDataConnected()) {
            // Any earlier email dialog found by its tag is removed in the same transaction, so
            // only one is ever shown; the back-stack entry lets Back close the dialog.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment prevFragment = getSupportFragmentManager().findFragmentByTag(EmailDialogFragment.TAG);
            if (prevFragment != null) {
                ft.remove(prevFragment);
            }
            ft.addToBackStack(null);

            // The dialog starts from the last confirmed address, not the view text, which may
            // carry the not-verified suffix.
            EmailDialogFragment emailDlg = EmailDialogFragment.newInstance(mLastEmail);
            emailDlg.show(ft, EmailDialogFragment.TAG);
        } else {
            DialogUtils.getInstance().showNoNetworkDialog(this);
        }
    }

    @OnClick (R.id.profile_receive_updates_checkbox_id)
    void receiveUpdatesOnClick() {
        mCurrentUpdateOperation = EUpdateType.EReceiveUpdates;
        if (isDataConnected()) {
            sendUserInfoToServer();
        } else {
            // Offline, the box's checked state is inverted back and no request is sent; the terms
            // box below follows the same pattern.
            mReceiveUpdatesCheckBox.setChecked(!mReceiveUpdatesCheckBox.isChecked());
            DialogUtils.getInstance().showNoNetworkDialog(this);
        }
    }



    @OnClick (R.id.profile_terms_check_box_id)
    void termsOnClick() {
        mCurrentUpdateOperation = EUpdateType.ETermsAccepted;
        if (isDataConnected()) {
            sendUserInfoToServer();
        } else {
            mTermsAcceptedCheckBox.setChecked(!mTermsAcceptedCheckBox.isChecked());
            DialogUtils.getInstance().showNoNetworkDialog(this);
        }
    }

    @Subscribe
    public void getUserInfoResponse(GetUserInfoResponse aResponse) {
        // The overlay is hidden before any check, so a null response, status or error code ends
        // silently with the screen unchanged.
        hideProgressOverlay();
        if (aResponse != null) {
            ResponseStatus responseStatus = aResponse.ResponseStatus;
            if (responseStatus != null) {
                if (responseStatus.getErrorCode() != null) {
                    if (responseStatus.getErrorCode().equals("Success")) {
                        // Order matters: updateEmail may force the receive-updates box off when
                        // the email is empty, so the mLast values below are read from the views
                        // after that correction. Example: AcceptNewsletter true with an empty
                        // email ends with mLastReceiveUpdates false.
                        mReceiveUpdatesCheckBox.setChecked(aResponse.getAcceptNewsletter());
                        updateEmail(aResponse.getEmail(), aResponse.getIsEmailVerified());
                        updateTermsAccepted(aResponse.getIsTermsAccepted());
                        mLastEmail = aResponse.getEmail();
                        mLastEmailVerified = aResponse.getIsEmailVerified();
                        mLastReceiveUpdates = mReceiveUpdatesCheckBox.isChecked();
                        mLastTermsAccepted = mTermsAcceptedCheckBox.isChecked();
                    } else {
                        DialogUtils.getInstance().showInfoDialog(
                                this, R.string.dialog_error_title,
                                getString(R.string.user_setting_data_display_server_error));
                    }
                }
            }
        }
    }

    private void getUserInfoFromServer() {
        // The request is authorised with the current user's token; the result comes back as a
        // GetUserInfoResponse on the same bus.
        GetUserInfoBusEvent userInfoBusEvent = new GetUserInfoBusEvent(CurrentUser.getInstance().getAuthToken());
        WSwipeApplication.getWebServiceBus().post(userInfoBusEvent);
        showProgressOverlay();
    }

    private void makeClickableText() {
        Resources res = getResources();
        String termsText = res.getString(R.string.profile_terms_accepted);
        String termsAnchor = res.getString(R.string.profile_terms_anchor);
        String regulationsAnchor = res.getString(R.string.profile_regulations_anchor);

        int termsStartPos = termsText.indexOf(termsAnchor);
        int termsFinalPos = termsStartPos + termsAnchor.length();
        int regulationsStartPos = termsText.indexOf(regulationsAnchor);
        int regulationsFinalPos = regulationsStartPos + regulationsAnchor.length();

        SpannableString ss = new SpannableString(termsText);
        // Each span opens WebviewActivity on its own URL string resource and draws as an
        // underlined link in link_color.
        ClickableSpan termsClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                Intent intent = new Intent(ProfileActivity.this, WebviewActivity.class);
                intent.setData(Uri.parse(ProfileActivity.this.getString(R.string.app_info_terms_url)));
                startActivity( intent );
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(ContextCompat.getColor(ProfileActivity.this, R.color.link_color));
            }
        };
        ClickableSpan regulationsClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                Intent intent = new Intent(ProfileActivity.this, WebviewActivity.class);
                intent.setData(Uri.parse(ProfileActivity.this.getString(R.string.app_info_imprint_url)));
                startActivity( intent );
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(ContextCompat.getColor(ProfileActivity.this, R.color.link_color));
            }
        };
        ss.setSpan(termsClickableSpan, termsStartPos, termsFinalPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(regulationsClickableSpan, regulationsStartPos, regulationsFinalPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mTermsTextBoxView.setText(ss);
        // LinkMovementMethod is what makes the ClickableSpans respond to taps; the transparent
        // highlight stops a coloured background being drawn over a link while it is pressed.
        mTermsTextBoxView.setMovementMethod(LinkMovementMethod.getInstance());
        mTermsTextBoxView.setHighlightColor(Color.TRANSPARENT);
    }

    private void updateEmail(String aEmail, Boolean  aVerified) {
        mLastEmail = aEmail;
        boolean isEmpty = TextUtils.isEmpty(aEmail);
        String emailText = aEmail;
        if (!isEmpty && !aVerified) {
            emailText = aEmail + " (" + getString(R.string.profile_email_not_verified) + ")";
        }

        mEmailTextView.setText(emailText);

        // Without an email the receive updates option is unchecked and disabled
        if (isEmpty) {
            mReceiveUpdatesCheckBox.setChecked(false);
        }
        mReceiveUpdatesCheckBox.setEnabled(!isEmpty);
    }

    /**
     * Once accepted, the terms box is disabled, so acceptance cannot be withdrawn from this
     * screen; an unaccepted box stays enabled.
     */
    private void updateTermsAccepted(boolean aTermsAccepted) {
        mTermsAcceptedCheckBox.setChecked(aTermsAccepted);
        mTermsAcceptedCheckBox.setEnabled(!aTermsAccepted);
    }

    private void sendUserInfoToServer() {
        // The overlay is hidden again in updateUserInfoResponse.
        showProgressOverlay();

        // Create the request; the email from the layout is only sent when the email is being changed
        mUpdateUserInfoRequest = null;
        if (mCurrentUpdateOperation == EUpdateType.EEmail) {
            mUpdateUserInfoRequest = new UpdateUserInfoRequest(
                    CurrentUser.getInstance().getAuthToken(),
                    mEmailTextView.getText().toString(),
                    DeviceUtils.getPhoneLanguage(),
                    mReceiveUpdatesCheckBox.isChecked(), mTermsAcceptedCheckBox.isChecked(),
                    DeviceUtils.getCountryCodeSimCard(this));
        } else {
            // Other changes resend mLastEmail because the view text can carry the not-verified
            // suffix added by updateEmail, which must not reach the server.
            mUpdateUserInfoRequest = new UpdateUserInfoRequest(
                    CurrentUser.getInstance().getAuthToken(),
                    mLastEmail,
                    DeviceUtils.getPhoneLanguage(),
                    mReceiveUpdatesCheckBox.isChecked(), mTermsAcceptedCheckBox.isChecked(),
                    DeviceUtils.getCountryCodeSimCard(this));
        }
        // Every request carries both checkbox states, the phone language and the SIM country,
        // whichever change triggered it.
        WSwipeApplication.getWebServiceBus().post(mUpdateUserInfoRequest);
    }

    @Subscribe
    public void updateUserInfoResponse(UpdateUserInfoResponse aResponse) {
        hideProgressOverlay();
        if (aResponse != null) {
            ResponseStatus responseStatus = aResponse.ResponseStatus;
            if (responseStatus != null) {
                if (responseStatus.getErrorCode() != null) {
                    if (responseStatus.getErrorCode().equals("Success")) {
                        // Relies on mCurrentUpdateOperation still holding the change that sent
                        // this request. After an email change, the user info is fetched again,
                        // which refreshes mLastEmail and mLastEmailVerified through
                        // getUserInfoResponse.
                        switch(mCurrentUpdateOperation) {
                            case EEmail:
                                DialogUtils.getInstance().showMessageDialog(this,
                                        getString(R.string.toast_email_not_verified));
                                getUserInfoFromServer();
                                break;
                            default:
                        }
                        // The checkbox states just accepted by the server become the baseline for
                        // later rollbacks.
                        mLastReceiveUpdates = mReceiveUpdatesCheckBox.isChecked();
                        mLastTermsAccepted = mTermsAcceptedCheckBox.isChecked();
                    } else {
                        // Set the information back
                        switch(mCurrentUpdateOperation) {
                            case EEmail:
                                // Shows mLastEmail again as it was verified or not. If it is
                                // empty, updateEmail unchecks and disables the receive-updates box.
                                updateEmail(mLastEmail, mLastEmailVerified);
                                break;
                            case EReceiveUpdates:
                                mReceiveUpdatesCheckBox.setChecked(mLastReceiveUpdates);
                                break;
                            case ETermsAccepted:
                                // Restoring through updateTermsAccepted also re-enables or
                                // disables the box to match the restored value.
                                updateTermsAccepted(mLastTermsAccepted);
                                break;
                            default:
                        }

                        // And display the error that was found
                        int errStrId = ServerErrorUtils.getServerErrorId(responseStatus.getErrorCode());
                        // ServerErrorUtils maps the server's error code to the string resource
                        // shown in the error dialog.
                        DialogUtils.getInstance().showInfoDialog(this, R.string.dialog_error_title,
                                getString(errStrId));
                    }
                }
            }
        }
    }
}
