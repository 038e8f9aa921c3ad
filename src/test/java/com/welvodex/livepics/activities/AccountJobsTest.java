/*
 * Drives the account screens under Robolectric the way a user would: screens are built with
 * ActivityController, fields are typed into, buttons clicked, and each step checks what was posted
 * on the web-service bus, which screen was started next and what CurrentUser holds afterwards.
 * Many tests first create an account through register, so the later sign-in, reset or
 * reauthentication has an existing account to work on. Sent records outgoing requests by
 * subscribing to the shared bus, so it must be built before the click whose request is checked.
 * Navigation goes through opened, assertOpened and open, which take the next started intent and
 * then pause and stop the old screen. The background-service tests pick up the service start the
 * application queued at launch and feed it further starts by hand.
 */
package com.welvodex.livepics.activities;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.facebook.FacebookActivity;
import com.squareup.otto.Subscribe;
import com.welvodex.livepics.AppTestCase;
import com.welvodex.livepics.R;
import com.welvodex.livepics.application.WSwipeApplication;
import com.welvodex.livepics.networking.models.requests.InitializeSocialProviderRequest;
import com.welvodex.livepics.networking.models.requests.LoginRequest;
import com.welvodex.livepics.networking.models.requests.RegistrationRequest;
import com.welvodex.livepics.networking.models.requests.VerifyOAuthTokenRequest;
import com.welvodex.livepics.tools.bus.webevents.GetAllPartnersSettingsBusEvent;
import com.welvodex.livepics.tools.services.BackgroundUpdatingService;
import com.welvodex.livepics.tools.user.CurrentUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6: sign in, sign up, reset password, Facebook sign-in and reauthentication, run from the app's start. */
public class AccountJobsTest extends AppTestCase {

    /**
     * The one password every account here is created with: fillSignUp types it twice, and the
     * sign-in steps type it again, so an email sign-in succeeds only for an account made through
     * these helpers.
     */
    private static final String PASSWORD = "secret-123";

    /** Records what the screens post on the web-service bus. */
    public static class Sent {
        /**
         * Every event received, in the order the bus delivered it; of() filters this by type, so
         * of(X).get(0) is the first X posted after this recorder was built.
         */
        final List<Object> items = new ArrayList<>();
        /**
         * Registering in the constructor means nothing posted before construction is recorded, and
         * nothing in this file unregisters it, so it keeps recording for the rest of the test.
         */
        Sent() { WSwipeApplication.getWebServiceBus().register(this); }
        /**
         * One handler per request type, since the bus picks handlers by the event's type; an event
         * of a type not listed here is never added to items.
         */
        @Subscribe public void login(LoginRequest r) { items.add(r); }
        @Subscribe public void registration(RegistrationRequest r) { items.add(r); }
        @Subscribe public void verify(VerifyOAuthTokenRequest r) { items.add(r); }
        @Subscribe public void social(InitializeSocialProviderRequest r) { items.add(r); }
        @Subscribe public void partners(GetAllPartnersSettingsBusEvent r) { items.add(r); }
        <T> List<T> of(Class<T> type) {
            // Walks items in order, so when two LoginRequests were posted, the earlier one comes
            // first in the result.
            List<T> found = new ArrayList<>();
            // isInstance also accepts subclasses of type, and cast only converts an element that
            // check has already passed, so it cannot throw.
            for (Object item : items) if (type.isInstance(item)) found.add(type.cast(item));
            return found;
        }
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void signInWithEmailKeepsTheSessionAndOpensTheGallery() {
        // register asserts that featured partners opened, and a taken address shows an error
        // instead (see signUpWithATakenEmailShowsTheEmailExistsMessage), so newEmail must give an
        // address not yet signed up.
        String email = newEmail();
        register(email);
        // Both read right after sign-up, so the checks below can show that the sign-in keeps the
        // same consumer but replaces the token.
        String consumerId = CurrentUser.getInstance().getConsumerId(), signUpToken = CurrentUser.getInstance().getAuthToken();

        // Built before the sign-in screen so the LoginRequest its button posts is recorded.
        Sent sent = new Sent();
        // setup() runs create, start, post-create, resume and visible, so the views exist and can
        // be typed into at once.
        ActivityController<SignInActivity> signIn = Robolectric.buildActivity(SignInActivity.class).setup();
        type(signIn.get(), R.id.email_edit_text, email);
        type(signIn.get(), R.id.password_edit_text, PASSWORD);
        click(signIn.get(), R.id.log_in_button);
        // The progress overlay is up while the login is under way; overlay() returns its
        // visibility.
        assertEquals(View.VISIBLE, overlay(signIn.get()));
        // The typed email travels as the request's user name.
        assertEquals(email, sent.of(LoginRequest.class).get(0).getUserName());

        // Waits for the gallery to be started, then leaves the sign-in screen paused and stopped.
        assertOpened(signIn, GalleryActivity.class);
        CurrentUser user = CurrentUser.getInstance();
        assertEquals(consumerId, user.getConsumerId());
        // Signing in hands out a new auth token rather than reusing the one from sign-up, and a
        // reauth token with the rt- prefix.
        assertNotEquals(signUpToken, user.getAuthToken());
        assertTrue(user.getReauthToken().startsWith("rt-"));
        assertTrue(user.getAuthTokenExpiresAt().getTime() > System.currentTimeMillis());
        // The partner-settings request that follows sign-in must already carry the new token, not
        // the sign-up one.
        assertEquals(user.getAuthToken(), sent.of(GetAllPartnersSettingsBusEvent.class).get(0).getAuthToken());
    }

    @Test
    public void signUpWithEmailSendsTheDeviceAndOpensFeaturedPartners() {
        Application app = RuntimeEnvironment.getApplication();
        // A fixed ANDROID_ID and SIM country, so the registration request's device fields can be
        // compared exactly.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        // The SIM country is set in lower case; the request must carry it upper-cased, so at
        // arrives as AT below.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("at");
        // Built before register so its RegistrationRequest is recorded.
        Sent sent = new Sent();
        String email = newEmail();

        // register returns the intent that started FeaturedPartnersActivity; its extra marks that
        // the screen was reached from sign-up.
        Intent featured = register(email);
        assertTrue(featured.getBooleanExtra("started_from_sign_up_screen", false));
        RegistrationRequest request = sent.of(RegistrationRequest.class).get(0);
        assertEquals("a1b2c3d4", request.getAndroidId());
        assertEquals("AT", request.getCountry());
        assertEquals(Locale.getDefault().getLanguage(), request.getLanguage());
        // An email sign-up names no social provider.
        assertNull(request.getSocialProvider());
        assertEquals(email, CurrentUser.getInstance().getUserEmail());
        // After sign-up the user already holds an at- token and a non-empty consumer id, without
        // signing in.
        assertTrue(CurrentUser.getInstance().getAuthToken().startsWith("at-"));
        assertFalse(CurrentUser.getInstance().getConsumerId().isEmpty());
    }

    @Test
    public void resetPasswordFromSignInShowsTheSuccessMessage() {
        String email = newEmail();
        register(email);
        ActivityController<SignInActivity> signIn = Robolectric.buildActivity(SignInActivity.class).setup();
        // The forgot-password link starts ResetPasswordActivity; open builds that screen from the
        // very intent sign-in started.
        click(signIn.get(), R.id.forgot_password);
        ResetPasswordActivity reset = open(signIn, ResetPasswordActivity.class).get();

        // sendReset types the email, sends, and returns the text of the dialog that comes up.
        assertEquals(getString(R.string.reset_password_successful), sendReset(reset, email));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle runs the main looper, so the dialog button's work has happened before finishing is
        // checked.
        idle();
        // Confirming the success dialog closes the reset screen; on an error it stays open (see
        // resetPasswordForAnUnknownEmailShowsTheServerError).
        assertTrue(reset.isFinishing());
    }

    @Test
    public void facebookSignInOfANewUserSignsUpAndAReturningOneOpensTheGallery() {
        // newEmail makes the token unique and nanoTime the user id, so the first login below
        // reaches sign-up rather than the gallery.
        String token = "fb-" + newEmail(), userId = "fbid-" + System.nanoTime();
        Sent sent = new Sent();
        ActivityController<SignInActivity> signIn = Robolectric.buildActivity(SignInActivity.class).setup();
        facebookLogin(signIn, token, userId, true);
        // The short-lived token answered on the login screen is what gets verified.
        assertEquals(token, sent.of(VerifyOAuthTokenRequest.class).get(0).getShortLivedAccessToken());

        // A Facebook account with no consumer yet leads to sign-up instead of the gallery.
        ActivityController<SignUpActivity> signUp = open(signIn, SignUpActivity.class);
        assertTrue(signUp.get().getIntent().hasExtra(SignUpActivity.USED_FACEBOOK_LOGIN));
        TextView email = (TextView) signUp.get().findViewById(R.id.email_edit_text);
        // The email is filled in for the user, and the password field is hidden because this
        // sign-up needs none.
        assertTrue(email.getText().toString().endsWith("@social.example"));
        assertEquals(View.GONE, signUp.get().findViewById(R.id.password_edit_text).getVisibility());
        click(signUp.get(), R.id.sign_up_button);
        // A social sign-up goes to the partners list, whereas an email sign-up goes to featured
        // partners.
        assertOpened(signUp, PartnersListActivity.class);
        RegistrationRequest registration = sent.of(RegistrationRequest.class).get(0);
        assertEquals("Facebook", registration.getSocialProvider());
        assertEquals(token, registration.getAccessToken());
        assertEquals(userId, registration.getSocialProviderUserId());
        // After registration the Facebook token is handed on together with the auth token just
        // received.
        InitializeSocialProviderRequest init = sent.of(InitializeSocialProviderRequest.class).get(0);
        assertEquals(token, init.getShortLivedAccessToken());
        assertEquals(CurrentUser.getInstance().getAuthToken(), init.getAuthenticationToken());
        // Kept so the second Facebook login can be shown to land on the same consumer.
        String consumerId = CurrentUser.getInstance().getConsumerId();

        // The same Facebook account signs in again: the server knows the consumer.
        ActivityController<SignInActivity> again = Robolectric.buildActivity(SignInActivity.class).setup();
        facebookLogin(again, token, userId, true);
        assertOpened(again, GalleryActivity.class);
        assertEquals(consumerId, CurrentUser.getInstance().getConsumerId());
    }

    @Test
    public void reauthenticationTaskIsScheduledAtStartAndRenewsTheSession() {
        register(newEmail());
        String oldToken = CurrentUser.getInstance().getAuthToken();
        // Runs the start the application queued at launch, which is what schedules the background
        // alarms.
        ServiceController<BackgroundUpdatingService> service = startBackgroundService();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        // A one-element array lets the lambda store the alarm it finds, since a lambda may capture
        // only effectively final locals.
        ShadowAlarmManager.ScheduledAlarm[] reauth = new ShadowAlarmManager.ScheduledAlarm[1];
        waitFor("the reauthentication alarm", () -> {
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                // 23 * 3600000 ms is 23 hours, the interval that tells the reauthentication alarm
                // apart; if several alarms shared it, the last one listed would be kept.
                if (alarm.getIntervalMs() == 23 * 3600000L) reauth[0] = alarm;
            }
            return reauth[0] != null;
        });
        assertEquals(AlarmManager.RTC_WAKEUP, reauth[0].getType());
        // Fires the alarm and passes the service start it causes to the running service.
        runAlarm(alarms, reauth[0], service);
        // Waited for rather than checked once: the test goes on only when the token differs from
        // the one sign-up gave.
        waitFor("a renewed session", () -> !oldToken.equals(CurrentUser.getInstance().getAuthToken()));
        assertTrue(CurrentUser.getInstance().getAuthToken().startsWith("at-"));
        // The renewed token's expiry lies in the future.
        assertTrue(CurrentUser.getInstance().getAuthTokenExpiresAt().getTime() > System.currentTimeMillis());
    }

    // ------------------------------------------------------------------ error paths

    @Test
    public void signInSendsNothingWithAnEmptyFieldAndReportsAWrongPassword() {
        String email = newEmail();
        register(email);
        Sent sent = new Sent();
        ActivityController<SignInActivity> signIn = Robolectric.buildActivity(SignInActivity.class).setup();
        type(signIn.get(), R.id.email_edit_text, email);
        // First attempt: email typed, password still empty.
        click(signIn.get(), R.id.log_in_button);
        // Second attempt: email cleared, password typed.
        type(signIn.get(), R.id.email_edit_text, "");
        type(signIn.get(), R.id.password_edit_text, PASSWORD);
        click(signIn.get(), R.id.log_in_button);
        // Neither attempt with an empty field posts a LoginRequest, and the overlay never came up.
        assertTrue(sent.of(LoginRequest.class).isEmpty());
        assertEquals(View.GONE, overlay(signIn.get()));

        type(signIn.get(), R.id.email_edit_text, email);
        // A filled form with the wrong password does reach the server.
        type(signIn.get(), R.id.password_edit_text, "wrong-password");
        click(signIn.get(), R.id.log_in_button);
        // dialogMessage waits until a dialog is showing and returns its message.
        assertEquals(getString(R.string.server_error_invalid_credentials), dialogMessage());
        assertEquals(View.GONE, overlay(signIn.get()));
        // peekNextStartedActivity looks without consuming; null means no screen was started after
        // the failure.
        assertNull(shadowOf(signIn.get()).peekNextStartedActivity());
    }

    @Test
    public void signUpWithATakenEmailShowsTheEmailExistsMessage() {
        String email = newEmail();
        // The same address is signed up here and then again below.
        register(email);
        ActivityController<SignUpActivity> signUp = fillSignUp(email);
        click(signUp.get(), R.id.sign_up_button);
        assertEquals(getString(R.string.server_error_email_already_exists), dialogMessage());
        assertEquals(View.GONE, overlay(signUp.get()));
        assertNull(shadowOf(signUp.get()).peekNextStartedActivity());
    }

    @Test
    public void resetPasswordForAnUnknownEmailShowsTheServerError() {
        // No account is registered, so the address newEmail gives is unknown to the server.
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        assertEquals(getString(R.string.server_error_invalid_credentials), sendReset(reset, newEmail()));
        // After an error the reset screen stays open, unlike after success.
        assertFalse(reset.isFinishing());
    }

    @Test
    public void cancellingFacebookHidesTheOverlayAndStaysOnSignIn() {
        Sent sent = new Sent();
        ActivityController<SignInActivity> signIn = Robolectric.buildActivity(SignInActivity.class).setup();
        // false taps the cancel button, so the SDK screen returns no token and user id.
        facebookLogin(signIn, null, null, false);
        assertEquals(View.GONE, overlay(signIn.get()));
        // Nothing is verified when the user cancels.
        assertTrue(sent.of(VerifyOAuthTokenRequest.class).isEmpty());
        assertNull(shadowOf(signIn.get()).peekNextStartedActivity());
        assertFalse(signIn.get().isFinishing());
    }

    @Test
    public void anHttpErrorEndsTheSignUpWaitAndBlankSettingsStillOpenTheGallery() {
        String email = newEmail();
        // The next registration call is answered with HTTP 500 and an empty body, so only the
        // first click below fails.
        sServer.answerNext("BlueTomatoRegistration", 500, "{}");
        ActivityController<SignUpActivity> signUp = fillSignUp(email);
        click(signUp.get(), R.id.sign_up_button);
        // The overlay going away marks the end of the failed attempt; only then is the same button
        // clicked again.
        waitFor("the wait ended", () -> overlay(signUp.get()) == View.GONE);
        assertNull(shadowOf(signUp.get()).peekNextStartedActivity());
        // The retry gets a normal answer and reaches featured partners.
        click(signUp.get(), R.id.sign_up_button);
        assertOpened(signUp, FeaturedPartnersActivity.class);

        // Partner settings answered with success but a blank settings string; the sign-in must
        // still reach the gallery.
        sServer.answerNext("BlueTomatoConsumerPartnerSettings", 200,
                "{\"ResponseStatus\":{\"ErrorCode\":\"Success\"},\"ConsumerSettings\":\" \",\"SettingsVersion\":1}");
        ActivityController<SignInActivity> signIn = Robolectric.buildActivity(SignInActivity.class).setup();
        signInOpensTheGallery(signIn, email);
    }

    @Test
    public void aFacebookErrorOrARefusedTokenHidesTheOverlayAndEmailSignInStillWorks() {
        String email = newEmail();
        register(email);
        ActivityController<SignInActivity> signIn = Robolectric.buildActivity(SignInActivity.class).setup();
        // The login screen answers without a token, which the SDK reports as an error.
        click(signIn.get(), R.id.facebook_login_button);
        Intent request = shadowOf(signIn.get()).getNextStartedActivityForResult().intent;
        // A start for a result also lands in the plain started list; consuming it there keeps a
        // later opened() from taking the SDK screen for the next screen.
        shadowOf(signIn.get()).getNextStartedActivity();
        signIn.pause();
        // RESULT_OK with an empty intent carries no token, which is reported as the no-network
        // message.
        shadowOf(signIn.get()).receiveResult(request, Activity.RESULT_OK, new Intent());
        signIn.resume();
        assertEquals(getString(R.string.server_error_no_network), dialogMessage());
        assertEquals(View.GONE, overlay(signIn.get()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The next token verification is refused with InvalidOAuthToken, which the screen shows as
        // an unknown error.
        sServer.answerNext("VerifySocialProviderOAuthToken", 200, "{\"ResponseStatus\":{\"ErrorCode\":\"InvalidOAuthToken\"}}");
        facebookLogin(signIn, "fb-" + email, "fbid-" + email, true);
        assertEquals(getString(R.string.server_error_unknown), dialogMessage());
        assertEquals(View.GONE, overlay(signIn.get()));
        // After both Facebook failures, email sign-in on the same screen still opens the gallery.
        signInOpensTheGallery(signIn, email);
    }

    @Test
    public void theNoNetworkDialogClosedWithItsScreenShowsAgainOnTheNext() {
        // No active network, so tapping the Facebook button shows the note instead of starting the
        // SDK.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ActivityController<SignInActivity> first = Robolectric.buildActivity(SignInActivity.class).setup();
        click(first.get(), R.id.facebook_login_button);
        assertEquals(getString(R.string.server_error_no_network), dialogMessage());
        Dialog closed = ShadowDialog.getLatestDialog();
        // Destroying the screen must also close the dialog it showed.
        first.pause().stop().destroy();
        assertFalse(closed.isShowing());

        ActivityController<SignInActivity> next = Robolectric.buildActivity(SignInActivity.class).setup();
        click(next.get(), R.id.facebook_login_button);
        // The next screen shows a dialog of its own; the one closed with the first screen is not
        // reused.
        assertTrue(ShadowDialog.getLatestDialog() != closed && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aRefusedReauthenticationTokenSignsTheUserOutInMemoryToo() {
        register(newEmail());
        // A reauth token the server refuses.
        CurrentUser.getInstance().setReauthToken("rt-refused");
        ServiceController<BackgroundUpdatingService> service = startBackgroundService();
        // The reauthentication start is built by hand here instead of firing the alarm.
        Intent task = new Intent(service.get(), BackgroundUpdatingService.class)
                .putExtra(BackgroundUpdatingService.BACKGROUND_UPDATE_EVENT, BackgroundUpdatingService.REAUTHENTICATION_TASK);
        // startId 2 follows the 1 used by startBackgroundService.
        service.withIntent(task).startCommand(0, 2);
        // The lock screen and the background batches read the user from memory, not from disk.
        waitFor("the user signed out", () -> CurrentUser.getInstance().getAuthToken().isEmpty());
        CurrentUser user = CurrentUser.getInstance();
        assertEquals("", user.getConsumerId());
        assertEquals("", user.getReauthToken());
        assertEquals("", user.getUserEmail());
        // The expiry falls back to time 0.
        assertEquals(0, user.getAuthTokenExpiresAt().getTime());
    }

    // ------------------------------------------------------------------ helpers

    /** Signs a new account up on the "Sign up" screen, leaves it, and returns the intent it started. */
    private static Intent register(String email) {
        ActivityController<SignUpActivity> signUp = fillSignUp(email);
        // The button is enabled only once email, password and confirmation are filled.
        assertTrue(signUp.get().findViewById(R.id.sign_up_button).isEnabled());
        click(signUp.get(), R.id.sign_up_button);
        // Leaves the sign-up screen paused and stopped and hands back the intent that started
        // featured partners.
        return assertOpened(signUp, FeaturedPartnersActivity.class);
    }

    private static ActivityController<SignUpActivity> fillSignUp(String email) {
        // Fills email, password and a matching confirmation without submitting, so the caller
        // decides when to click and what to check afterwards.
        ActivityController<SignUpActivity> signUp = Robolectric.buildActivity(SignUpActivity.class).setup();
        type(signUp.get(), R.id.email_edit_text, email);
        type(signUp.get(), R.id.password_edit_text, PASSWORD);
        type(signUp.get(), R.id.password_confirm_edit_text, PASSWORD);
        return signUp;
    }

    /** Waits for the screen to start another, then pauses and stops it as the system would. */
    /** Signs in with the email and the shared password, which opens the gallery. */
    private static void signInOpensTheGallery(ActivityController<SignInActivity> signIn, String email) {
        type(signIn.get(), R.id.email_edit_text, email);
        type(signIn.get(), R.id.password_edit_text, PASSWORD);
        click(signIn.get(), R.id.log_in_button);
        // The account must have been made with the same password constant.
        assertOpened(signIn, GalleryActivity.class);
    }

    /**
     * Takes the next intent the screen started, waiting until there is one, then pauses and stops
     * the screen as the system would once it is covered.
     */
    private static Intent opened(ActivityController<?> from) {
        // A one-element array so the lambda can hand back the intent it took.
        Intent[] started = new Intent[1];
        waitFor("a screen started from " + from.get().getClass().getSimpleName(),
                () -> (started[0] = shadowOf(from.get()).getNextStartedActivity()) != null);
        from.pause().stop();
        return started[0];
    }

    private static Intent assertOpened(ActivityController<?> from, Class<? extends Activity> expected) {
        Intent intent = opened(from);
        // Compares the started component's class name with the expected screen.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static <T extends Activity> ActivityController<T> open(ActivityController<?> from, Class<T> expected) {
        // Builds and sets up the new screen from the intent that was started, so its extras reach
        // it.
        return Robolectric.buildActivity(expected, assertOpened(from, expected)).setup();
    }

    /** Taps the Facebook button, answers on the stand-in login screen (log in or cancel) and returns to "Sign in". */
    private static void facebookLogin(ActivityController<SignInActivity> signIn, String token, String userId, boolean logIn) {
        click(signIn.get(), R.id.facebook_login_button);
        // The SDK screen is started for a result; its request intent is needed later to deliver
        // the answer.
        Intent request = shadowOf(signIn.get()).getNextStartedActivityForResult().intent;
        // Consumes the same start from the plain list so opened() does not pick it up later.
        shadowOf(signIn.get()).getNextStartedActivity();
        // The button must start FacebookActivity, not another screen.
        assertEquals(FacebookActivity.class.getName(), request.getComponent().getClassName());
        // Paused as the system does when another screen covers it.
        signIn.pause();
        // The answer copies the request and adds the token and user id, null in the cancel case.
        Intent answer = new Intent(request).putExtra(FacebookActivity.EXTRA_TOKEN, token).putExtra(FacebookActivity.EXTRA_USER_ID, userId);
        FacebookActivity facebook = Robolectric.buildActivity(FacebookActivity.class, answer).setup().get();
        // The login and cancel buttons are found by their tags in the SDK screen's view tree.
        facebook.getWindow().getDecorView().findViewWithTag(logIn ? FacebookActivity.TAG_LOGIN_BUTTON : FacebookActivity.TAG_CANCEL_BUTTON).performClick();
        assertTrue(facebook.isFinishing());
        // Hands the SDK screen's result code and data back to sign-in, as the system would on its
        // return.
        shadowOf(signIn.get()).receiveResult(request, shadowOf(facebook).getResultCode(), shadowOf(facebook).getResultIntent());
        // Resumed after the result, matching the order the system uses.
        signIn.resume();
    }

    /** The background service as the app's start asks for it ("InitBackgroundTasks"), created and started. */
    private static ServiceController<BackgroundUpdatingService> startBackgroundService() {
        Application app = RuntimeEnvironment.getApplication();
        // Drains the application's started services in order; each start checked before the wanted
        // one is consumed and lost.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (BackgroundUpdatingService.class.getName().equals(started.getComponent().getClassName())) {
                // The start the application made at launch asks for INIT_BACKGROUND_TASKS.
                assertEquals(BackgroundUpdatingService.INIT_BACKGROUND_TASKS, started.getStringExtra(BackgroundUpdatingService.BACKGROUND_UPDATE_EVENT));
                // Created and given its first start with startId 1.
                return Robolectric.buildService(BackgroundUpdatingService.class, started).create().startCommand(0, 1);
            }
        }
        // Reached when no queued start was for BackgroundUpdatingService.
        throw new AssertionError("the app did not start BackgroundUpdatingService");
    }

    /** Fires the alarm and hands the service start it asks for to the running service. */
    private static void runAlarm(ShadowAlarmManager alarms, ShadowAlarmManager.ScheduledAlarm alarm, ServiceController<BackgroundUpdatingService> service) {
        // Firing the alarm sends its pending intent, which shows up as a service start on the
        // application.
        alarms.fireAlarm(alarm);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The start the alarm caused must ask for the reauthentication task.
        assertEquals(BackgroundUpdatingService.REAUTHENTICATION_TASK, started.getStringExtra(BackgroundUpdatingService.BACKGROUND_UPDATE_EVENT));
        // Handed to the already created service, as a second start with startId 2.
        service.withIntent(started).startCommand(0, 2);
    }

    private static String sendReset(ResetPasswordActivity reset, String email) {
        type(reset, R.id.email_value_id, email);
        View send = reset.findViewById(R.id.send_linear_layout_id);
        // The send button is enabled once an email is typed.
        assertTrue(send.isEnabled());
        send.performClick();
        String message = dialogMessage();
        // When the answer's dialog is up, the progress overlay is already gone.
        assertEquals(View.GONE, overlay(reset));
        return message;
    }

    private static String dialogMessage() {
        Dialog[] shown = new Dialog[1];
        // Waits for the latest dialog to be showing; a dismissed one left over from before would
        // not count.
        waitFor("a dialog", () -> (shown[0] = ShadowDialog.getLatestDialog()) != null && shown[0].isShowing());
        // android.R.id.message is where AlertDialog puts its message text.
        return ((TextView) shown[0].findViewById(android.R.id.message)).getText().toString();
    }

    /** Taps a view once the main looper is idle: ButterKnife drops clicks that follow one another before it runs. */
    private static int overlay(Activity activity) {
        // Visibility of the progress overlay: VISIBLE while a request runs, GONE once the screen
        // has its answer.
        return activity.findViewById(R.id.progress_overlay).getVisibility();
    }

    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
