/*
 * Registers a new account, either with email and password or, when started with the
 * USED_FACEBOOK_LOGIN extra, with the Facebook email and token already stored in CurrentUser.
 * initViews sets the form up for the chosen mode, and a shared TextWatcher keeps the sign-up
 * button enabled only while the input is valid; signupClick posts a RegistrationRequest on the
 * web-service bus. A successful email registration opens FeaturedPartnersActivity. A Facebook
 * registration first posts a social-provider init request, then fetches partners and opens
 * PartnersListActivity on GetPartnersLocalEvent. Responses reach the subscribers only between
 * onResume and onPause, while the activity is registered on both buses.
 */
package com.welvodex.livepics.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.welvodex.livepics.BuildConfig;
import com.welvodex.livepics.R;
import com.welvodex.livepics.application.WSwipeApplication;
import com.welvodex.livepics.networking.models.requests.RegistrationRequest;
import com.welvodex.livepics.networking.models.responses.InitializeSocialProviderResponse;
import com.welvodex.livepics.networking.models.responses.RegistrationResponse;
import com.welvodex.livepics.tools.bus.localevents.GetPartnersLocalEvent;
import com.welvodex.livepics.tools.partner.PartnersManager;
import com.welvodex.livepics.tools.social.facebook.FacebookWrapper;
import com.welvodex.livepics.tools.user.CurrentUser;
import com.welvodex.livepics.utils.DeviceUtils;
import com.welvodex.livepics.utils.DialogUtils;
import com.welvodex.livepics.utils.GoogleAnalyticsTracking;
import com.welvodex.livepics.utils.ServerErrorUtils;
import com.squareup.otto.Subscribe;

public class SignUpActivity extends BaseLandingActivity
{
    /**
     * Only the presence of this extra is checked, so any value selects Facebook mode.
     */
    public static final String USED_FACEBOOK_LOGIN = "UsedFacebookLogin";

    @Bind(R.id.sign_up_button) View mSignUpBtn;
    @Bind(R.id.email_edit_text) EditText mEmailText;
    @Bind(R.id.password_edit_text) EditText mPasswordText;
    @Bind(R.id.password_confirm_edit_text) EditText mConfirmPasswordText;
    @Bind(R.id.sign_up_terms_disclaimer) TextView mSignUpDisclaimer;

    private PartnersManager mPartnersManager;
    private FacebookWrapper mFacebookWrapper;
    /**
     * Read from the intent in initViews; it decides which fields are visible, how the button is
     * validated and whether the request carries Facebook data.
     */
    private boolean mUsedFacebookLogin;
    /**
     * One watcher is shared by all three fields, so a change in any of them re-runs the whole
     * check.
     */
    private TextWatcher mRegistrationTextWatcher;

    @Override
    protected int getInnerLayoutId() {return R.layout.activity_sign_up;}

    @Override
    protected void initViews()
    {
        // The disclaimer string is parsed as HTML, and LinkMovementMethod makes its links
        // tappable.
        mSignUpDisclaimer.setText(Html.fromHtml(getString(R.string.sign_up_terms_disclaimer)));
        mSignUpDisclaimer.setMovementMethod(LinkMovementMethod.getInstance());
        // The button starts disabled; the watcher or the Facebook branch enables it.
        mSignUpBtn.setEnabled(false);
        final String preselectedEmail = "";
        // This runs before the watcher is attached, so it triggers no validation.
        mEmailText.setText(preselectedEmail);
        mRegistrationTextWatcher = new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                updateRegistrationButtonState();
            }
        };
        mEmailText.addTextChangedListener(mRegistrationTextWatcher);
        mPasswordText.addTextChangedListener(mRegistrationTextWatcher);
        mConfirmPasswordText.addTextChangedListener(mRegistrationTextWatcher);
        // The flag must be set before the setText below, because that setText fires the watcher,
        // which reads this flag.
        mUsedFacebookLogin = getIntent().hasExtra(USED_FACEBOOK_LOGIN);

        if(mUsedFacebookLogin)
        {
            // Facebook accounts register without a password, so both password fields are hidden
            // and are not validated in this mode.
            mPasswordText.setVisibility(View.GONE);
            mConfirmPasswordText.setVisibility(View.GONE);

            mEmailText.setText(CurrentUser.getInstance().getUserFacebookEmail());
            // The button is enabled even if the stored Facebook email is empty, overriding the
            // result the watcher produced for the setText above.
            mSignUpBtn.setEnabled(true);
            GoogleAnalyticsTracking.sendEvent("Feeds", "LoginFacebook", "");
        }
        else
        {
            mPasswordText.setVisibility(View.VISIBLE);
            mConfirmPasswordText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        mFacebookWrapper = FacebookWrapper.getInstance();
        mPartnersManager = PartnersManager.getInstance();

        // The event is sent on every onCreate, including when the activity is recreated.
        GoogleAnalyticsTracking.sendEvent("Status", "RegistrationStart", "");
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        WSwipeApplication.getWebServiceBus().register(this);
        WSwipeApplication.getToolsBus().register(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        WSwipeApplication.getWebServiceBus().unregister(this);
        WSwipeApplication.getToolsBus().unregister(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        DialogUtils.getInstance().dismissDialogs(this.getClass().getName());
    }

    @OnClick(R.id.sign_up_button)
    void signupClick() {

        // After a successful email registration the next screen opens without this overlay being
        // hidden; failure responses and the partners event hide it.
        showProgressOverlay();

        final RegistrationRequest registrationRequest = getRegistrationRequest();
        WSwipeApplication.getWebServiceBus().post(registrationRequest);
    }

    private RegistrationRequest getRegistrationRequest()
    {
        RegistrationRequest rr = new RegistrationRequest();

        String emailString = mEmailText.getText().toString();
        String passwordString = mPasswordText.getText().toString();

        // The stored Facebook access token is set on every request, in email mode too.
        rr.setAccessToken(CurrentUser.getInstance().getUserFacebookAccessToken());

        rr.setUserName (emailString);
        rr.setPassword (passwordString);
        // Gender, newsletter and terms acceptance are fixed values, not taken from the form.
        rr.setGender ("U");
        rr.setAcceptNewsletter (true);
        rr.setAcceptTerms (true);
        rr.setAppName (getPackageName());
        rr.setAppVersion(BuildConfig.SDK_MINOR_VERSION);
        rr.setAndroidId (DeviceUtils.getAndroidId(this));
        rr.setImei (DeviceUtils.getImeiNumber ());
        rr.setLanguage (DeviceUtils.getPhoneLanguage());

        if(mUsedFacebookLogin)
        {
            rr.setSocialProvider("Facebook");
            // Facebook registrations send this fixed settings JSON together with the stored
            // Facebook user id.
            rr.setUserSettingsJson("{\"AlbumIds\":[],\"GroupIds\":[],\"LikeIds\":[],\"Tags\":[],\"UserIds\":[],\"IsActive\":true,\"ShowFeed\":false,\"hasExclusive\":true,\"hasFacebook\":true,\"hasInstagram\":true}");
            rr.setSocialProviderUserId(CurrentUser.getInstance().getUserFacebookId());
        }

        // The country is taken from the SIM card, not from the phone's language setting.
        rr.setCountry (DeviceUtils.getCountryCodeSimCard(this));

        return rr;
    }

    @Subscribe
    public void onRegistrationResponse(RegistrationResponse response)
    {
        if (response.ResponseStatus.getErrorCode().equals ("Success"))
        {
            // The typed email is passed along with the response so CurrentUser records the account
            // under it.
            CurrentUser.getInstance().setUserAfterRegistration(response, mEmailText.getText().toString());

            if(mUsedFacebookLogin)
            {
                final String facebookAccessToken = CurrentUser.getInstance().getUserFacebookAccessToken();
                // The stored Facebook token and the authentication token from this response go
                // into the init request, whose answer arrives in onInitSocialProviderResponse.
                WSwipeApplication.getWebServiceBus().post(mFacebookWrapper.getInitFacebookSocialProviderRequest(facebookAccessToken, response.getAuthenticationToken()));
            }
            else
            {
                Intent intent = new Intent(this, FeaturedPartnersActivity.class);
                intent.putExtra("started_from_sign_up_screen", true);
                // Clearing the task means back cannot return to sign-up after the account exists.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        }
        else
        {
            int errStrId = ServerErrorUtils.getServerErrorId(response.ResponseStatus.getErrorCode());
            DialogUtils.getInstance().showInfoDialog(this, R.string.dialog_error_title, getString(errStrId));
            hideProgressOverlay();
        }
    }

    @Subscribe
    public void onInitSocialProviderResponse(InitializeSocialProviderResponse response)
    {
        // The overlay is hidden before the result is checked, so on success the partner fetch runs
        // without it.
        hideProgressOverlay();

        if (response.ResponseStatus.getErrorCode().equals ("Success"))
        {
            mPartnersManager.getPartners();
            mPartnerSkinsManager.getPartnerSkins();
        }
        else
        {
            int errStrId = ServerErrorUtils.getServerErrorId(response.ResponseStatus.getErrorCode());
            DialogUtils.getInstance().showInfoDialog(this, R.string.dialog_error_title, getString(errStrId));
        }
    }

    @Subscribe
    public void onPartnersUpdatedLocalEvent(GetPartnersLocalEvent event)
    {
        hideProgressOverlay();
        // Only Facebook registrations reach this point; email registrations open
        // FeaturedPartnersActivity directly and start no partner fetch here.
        Intent intent = new Intent(this, PartnersListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Checks whether the input fields are valid and sets the sign up button accordingly.
     */
    private void updateRegistrationButtonState()
    {
        // The button starts as enabled and is turned off by any failed check below.
        boolean enabled = true;

        // In Facebook mode the only requirement is a non-empty email.
        if(mUsedFacebookLogin)
        {
            if(TextUtils.isEmpty(mEmailText.getText()))
            {
                enabled = false;
            }
        }
        else
        {
            if(TextUtils.isEmpty(mEmailText.getText()) || TextUtils.isEmpty(mPasswordText.getText()) || TextUtils.isEmpty(mConfirmPasswordText.getText()) || !mPasswordText.getText().toString().equals(mConfirmPasswordText.getText().toString()))
            {
                enabled = false;
            }
        }

        mSignUpBtn.setEnabled(enabled);
    }
}
