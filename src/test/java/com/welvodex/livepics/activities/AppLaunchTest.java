/*
 * Checks the app's start: the application object, its buses and image loader, the services it
 * starts, and that the launcher entry is SignInActivity with its login form. A second test posts a
 * LoginRequest on the web-service bus and waits for the LoginResponse, showing a network provider
 * answers requests posted there.
 */
package com.welvodex.livepics.activities;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.squareup.otto.Subscribe;
import com.welvodex.livepics.AppTestCase;
import com.welvodex.livepics.R;
import com.welvodex.livepics.application.WSwipeApplication;
import com.welvodex.livepics.lockscreen.service.LockScreenService;
import com.welvodex.livepics.networking.models.requests.LoginRequest;
import com.welvodex.livepics.networking.models.responses.LoginResponse;
import com.welvodex.livepics.tools.services.BackgroundUpdatingService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppLaunchTest extends AppTestCase {

    @Test
    public void launcherEntryShowsSignInAfterTheApplicationStarted() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof WSwipeApplication);
        assertNotNull(WSwipeApplication.getToolsBus());
        assertNotNull(((WSwipeApplication) app).getPicassoInstance());
        List<String> services = new ArrayList<>();
        // Drains every service start the application queued, keeping only the class names.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            services.add(started.getComponent().getClassName());
        }
        assertTrue(services.contains(LockScreenService.class.getName()));
        assertTrue(services.contains(BackgroundUpdatingService.class.getName()));

        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Resolves the launcher intent as the home screen would; the first match must be the
        // sign-in screen.
        ResolveInfo entry = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        assertEquals(SignInActivity.class.getName(), entry.activityInfo.name);
        SignInActivity signIn = start(SignInActivity.class, main);
        assertNotNull(signIn.findViewById(R.id.email_edit_text));
        assertNotNull(signIn.findViewById(R.id.password_edit_text));
        assertNotNull(signIn.findViewById(R.id.log_in_button));
    }

    @Test
    public void webBusRequestsReachTheRegisteredNetworkProvider() {
        final List<LoginResponse> replies = new ArrayList<>();
        Object listener = new Object() {
            @Subscribe public void onLogin(LoginResponse response) { replies.add(response); }
        };
        WSwipeApplication.getWebServiceBus().register(listener);
        // Credentials no account has, so the reply must be InvalidCredentials.
        WSwipeApplication.getWebServiceBus().post(new LoginRequest("nobody@example.com", "wrong", "app", 156, ""));
        waitFor("the login reply", () -> !replies.isEmpty());
        // Unregistered once the reply arrived, so this listener does not outlive the test.
        WSwipeApplication.getWebServiceBus().unregister(listener);
        assertEquals("InvalidCredentials", replies.get(0).ResponseStatus.getErrorCode());
    }
}
