/*
 * Signs a user in either by email and password or by Facebook, then opens the gallery once
 * partners have been loaded. An email login posts a LoginRequest on the web-service bus and is
 * answered in onLoginResponse; a Facebook login runs through FacebookWrapper, whose result comes
 * back through onActivityResult, and onVerifyOAuthTokenResponse then either sends a user without a
 * consumer id to SignUpActivity or stores the user. Both successful paths ask PartnersManager and
 * mPartnerSkinsManager to fetch, and GetPartnersLocalEvent from the tools bus opens
 * GalleryActivity. The subscribers only receive events between onResume and onPause, while the
 * activity is registered on both buses.
 */
package com.welvodex.livepics.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.welvodex.livepics.BuildConfig;
import com.welvodex.livepics.R;
import com.welvodex.livepics.application.WSwipeApplication;
import com.welvodex.livepics.networking.models.requests.LoginRequest;
import com.welvodex.livepics.networking.models.responses.LoginResponse;
import com.welvodex.livepics.networking.models.responses.VerifyOAuthTokenResponse;
import com.welvodex.livepics.tools.bus.localevents.GetPartnersLocalEvent;
import com.welvodex.livepics.tools.partner.PartnersManager;
import com.welvodex.livepics.tools.social.facebook.FacebookEventListener;
import com.welvodex.livepics.tools.social.facebook.FacebookWrapper;
import com.welvodex.livepics.tools.user.CurrentUser;
import com.welvodex.livepics.utils.DeviceUtils;
import com.welvodex.livepics.utils.DialogUtils;
import com.welvodex.livepics.utils.ServerErrorUtils;
import com.squareup.otto.Subscribe;

public class SignInActivity extends BaseLandingActivity implements FacebookEventListener
{

    /**
     * Set in onCreate; asked for the partner list after a successful email or Facebook login.
     */
    private PartnersManager mPartnersManager;

    @Bind(R.id.email_edit_text) EditText mEmailText;
    @Bind(R.id.password_edit_text) EditText mPasswordText;

    private FacebookWrapper mFacebookWrapper;

    @Override
    protected int getInnerLayoutId() {return R.layout.activity_sign_in;}

    @Override
    protected void initViews()
    {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Both singletons are fetched here, before any click or bus event can use them.
        mFacebookWrapper = FacebookWrapper.getInstance();
        mPartnersManager = PartnersManager.getInstance();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Registering here and unregistering in onPause means that responses posted while the
        // activity is paused are not delivered to its subscribers.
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
        // Passes this class name to DialogUtils so the dialogs it shows for this screen are
        // dismissed when the activity is destroyed.
        DialogUtils.getInstance().dismissDialogs(this.getClass().getName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // The overlay covers the wait after the Facebook result; onFacebookCancel,
        // onFacebookError or a later response handler hides it.
        showProgressOverlay();

        mFacebookWrapper.onResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.log_in_button)
    void loginClick() {

        // If Email OR Password is empty, do not continue
        if(mEmailText.length() <= 0 || mPasswordText.length() <= 0)
        {
            // The tap does nothing and shows no message while either field is empty.
            return;
        }

        showProgressOverlay();

        // The answer is expected back as a LoginResponse in onLoginResponse, which hides the
        // overlay only on failure.
        WSwipeApplication.getWebServiceBus().post(getLoginRequest());
    }

    @OnClick(R.id.facebook_login_button)
    void onFacebookLoginClick() {

        // Check for a valid internet connection & alert user if no connectivity exists
        if(DeviceUtils.isDataConnected(this))
        {
            // The second argument is passed as true; the session result returns through
            // onActivityResult and the FacebookEventListener callbacks below.
            mFacebookWrapper.startFacebookSession(SignInActivity.this, true);
        }
        else
        {
            DialogUtils.getInstance().showNoNetworkDialog(this);
        }
    }

    @OnClick(R.id.forgot_password)
    void resetPasswordOnClick()
    {
        Intent intent = new Intent(SignInActivity.this, ResetPasswordActivity.class);
        startActivity (intent);
    }

    private LoginRequest getLoginRequest()
    {
        String emailAddress = mEmailText.getText().toString();
        String password =  mPasswordText.getText().toString();
        String appName = getPackageName();
        // The version sent is BuildConfig's SDK minor version, not the app's own version code.
        int appVersion = BuildConfig.SDK_MINOR_VERSION;
        // Any reauth token stored for the current user is sent along with the typed credentials.
        String reauthToken = CurrentUser.getInstance().getReauthToken();

        return new LoginRequest (emailAddress, password, appName, appVersion, reauthToken);
    }

    @Subscribe
    public void onLoginResponse(LoginResponse response)
    {
        // Only the exact string "Success" counts as success; every other code is mapped to an
        // error message.
        if (response.ResponseStatus.getErrorCode().equals ("Success"))
        {
            // On success the overlay stays visible, and it is hidden only when
            // onPartnersUpdatedLocalEvent runs.
            CurrentUser.getInstance().setUserAfterLogin(response);
            mPartnersManager.getPartners();
            mPartnerSkinsManager.getPartnerSkins();
        }
        else
        {
            // ServerErrorUtils turns the server's error code into a string resource id for the
            // dialog text.
            int errStrId = ServerErrorUtils.getServerErrorId(response.ResponseStatus.getErrorCode());
            DialogUtils.getInstance().showInfoDialog(this, R.string.dialog_error_title, getString(errStrId));
            hideProgressOverlay();
        }
    }

    @Subscribe
    public void onVerifyOAuthTokenResponse(VerifyOAuthTokenResponse response)
    {
        if (response.ResponseStatus.getErrorCode().equals ("Success"))
        {
            // Unregistered from the web-service bus here, so no further web-service responses
            // reach this activity until onResume registers it again. The tools bus stays registered
            // so the partners event still arrives. After a failed verification the user stays
            // here, so the screen stays registered for its email login.
            WSwipeApplication.getWebServiceBus().unregister(this);

            // Got the email from the response, check for ConsumerId & if empty start registration otherwise store user info
            if (TextUtils.isEmpty(response.getConsumerId()))
            {
                hideProgressOverlay();
                // The Facebook email is stored so SignUpActivity can prefill its email field from
                // CurrentUser.
                CurrentUser.getInstance().setUserFacebookEmail (response.getEmail());

                // make sure no sub activities are left open and open sign up activity
                Intent i = new Intent(WSwipeApplication.getContext(), SignUpActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // SignUpActivity only checks that this extra is present, so the "true" value
                // itself is not read.
                i.putExtra(SignUpActivity.USED_FACEBOOK_LOGIN, "true");
                // The activity is started from the application context, which is why
                // FLAG_ACTIVITY_NEW_TASK is added.
                WSwipeApplication.getContext().startActivity(i);
            }
            else
            {
                // A user who already has a consumer id is stored and then goes on to the same
                // partner fetch as an email login.
                CurrentUser.getInstance().setUserAfterVerifyOAuth (response);
                mPartnersManager.getPartners();
                mPartnerSkinsManager.getPartnerSkins();
            }
        }
        else
        {
            hideProgressOverlay();
            int errStrId = ServerErrorUtils.getServerErrorId(response.ResponseStatus.getErrorCode());
            DialogUtils.getInstance().showInfoDialog(this, R.string.dialog_error_title, getString(errStrId));
        }
    }

    @Subscribe
    public void onPartnersUpdatedLocalEvent(GetPartnersLocalEvent event)
    {
        hideProgressOverlay();

        Intent intent = new Intent(this, GalleryActivity.class);
        // NEW_TASK together with CLEAR_TASK removes this activity and the rest of its task, so
        // pressing back in the gallery does not return to sign-in.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Left empty, so the overlay shown in onActivityResult stays up after a successful Facebook
     * session.
     */
    @Override
    public void onFacebookSuccess()
    {

    }

    @Override
    public void onFacebookError()
    {
        hideProgressOverlay();
        // Every Facebook error is reported to the user as the no-network dialog.
        DialogUtils.getInstance().showNoNetworkDialog(this);
    }

    @Override
    public void onFacebookCancel()
    {
        hideProgressOverlay();
    }
}
