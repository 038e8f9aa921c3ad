/*
 * Lets a user request a password reset by email. The send layout acts as the button: it starts
 * disabled and dim, and afterEMailValueChanged enables and recolours it whenever the email field
 * is non-empty. A click posts a ResetPasswordRequest on the web-service bus and shows the progress
 * overlay. resetPasswordResponse, received only while the activity is registered between onResume
 * and onPause, hides the overlay and shows a success dialog or a mapped error.
 */
package com.welvodex.livepics.activities;

import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnTextChanged;

import com.welvodex.livepics.R;
import com.welvodex.livepics.application.WSwipeApplication;
import com.welvodex.livepics.networking.models.requests.ResetPasswordRequest;
import com.welvodex.livepics.networking.models.responses.ResetPasswordResponse;
import com.welvodex.livepics.ui.views.AntennaCondEditTextView;
import com.welvodex.livepics.ui.views.AntennaCondTextView;
import com.welvodex.livepics.utils.DeviceUtils;
import com.welvodex.livepics.utils.DialogUtils;
import com.welvodex.livepics.utils.ServerErrorUtils;
import com.squareup.otto.Subscribe;

public class ResetPasswordActivity extends BaseLandingActivity {

    @Bind(R.id.email_value_id)
    AntennaCondEditTextView mEmailValue;

    @Bind(R.id.send_linear_layout_id)
    LinearLayout mSendLayout;

    @Bind(R.id.send_linear_layout_text_id)
    AntennaCondTextView mSendLayoutText;

    @Override
    protected void onResume() {
        super.onResume();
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
        DialogUtils.getInstance().dismissDialogs(getClass().getName());
    }

    @Override
    protected int getInnerLayoutId() {
        return R.layout.activity_reset_password;
    }

    @Override
    protected void initViews() {
        mSendLayout.setEnabled(false);
        // mutate gives this background its own drawable state, so recolouring it does not change
        // other views that share the same drawable resource.
        GradientDrawable shapeSignUpButton = (GradientDrawable) mSendLayout.getBackground();
        shapeSignUpButton.mutate();
        // Colours come from mPartnerSkinsManager: the darker primary and lighter text give the
        // disabled look, and the plain primary colours give the enabled look.
        shapeSignUpButton.setColor(mPartnerSkinsManager.getPrimaryDarkerColour());
        mSendLayoutText.setTextColor(mPartnerSkinsManager.getPrimaryTextLighterColour());
        mSendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressOverlay();
                // The email is sent as typed, with the app provider from DeviceUtils; the only
                // check before sending is the non-empty test that enables the button.
                ResetPasswordRequest request = new ResetPasswordRequest(DeviceUtils.getAppProvider(),
                        mEmailValue.getText().toString());
                WSwipeApplication.getWebServiceBus().post(request);
            }
        });
    }

    @OnTextChanged(value = R.id.email_value_id,
            callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterEMailValueChanged(Editable aEditable) {
        // Any non-empty text enables sending, even a single space; clearing the field returns the
        // button to its disabled colours.
        if (aEditable.toString().length() > 0) {
            mSendLayoutText.setTextColor(mPartnerSkinsManager.getPrimaryTextColour());
            mSendLayout.setEnabled(true);
            GradientDrawable shapeSignUpButton = (GradientDrawable) mSendLayout.getBackground();
            shapeSignUpButton.mutate();
            shapeSignUpButton.setColor(mPartnerSkinsManager.getPrimaryColour());
        } else {
            mSendLayoutText.setTextColor(mPartnerSkinsManager.getPrimaryTextLighterColour());
            mSendLayout.setEnabled(false);
            GradientDrawable shapeSignUpButton = (GradientDrawable) mSendLayout.getBackground();
            shapeSignUpButton.mutate();
            shapeSignUpButton.setColor(mPartnerSkinsManager.getPrimaryDarkerColour());
        }
    }

    @Subscribe
    public void resetPasswordResponse(ResetPasswordResponse aResponse) {
        hideProgressOverlay();
        if (aResponse != null) {
            String resultCode = aResponse.getResultCode();
            if (resultCode != null) {
                // On success, the dialog's button finishes the activity; any other result code is
                // mapped by ServerErrorUtils to a string for the error dialog. A null response or
                // result code only hides the overlay.
                if (resultCode.equals("Success")) {
                    DialogUtils.getInstance().showMessageDialogWithAction(this,
                            getString(R.string.reset_password_successful), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });
                } else {
                    int errStrId = ServerErrorUtils.getServerErrorId(resultCode);
                    DialogUtils.getInstance().showInfoDialog(this, R.string.dialog_error_title, getString(errStrId));
                }
            }
        }
    }
}
