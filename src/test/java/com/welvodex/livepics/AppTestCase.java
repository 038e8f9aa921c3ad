package com.welvodex.livepics;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.widget.TextView;

import com.squareup.okhttp.Dispatcher;
import com.squareup.okhttp.OkHttpClient;
import com.welvodex.livepics.activities.SignUpActivity;
import com.welvodex.livepics.networking.NetworkProvider;
import com.welvodex.livepics.stubserver.BackendServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.lang.reflect.Modifier;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's Robolectric tests: the replacement backend runs in the test's process, and the
 * app is pointed at it through the "welvodex.url" and "instagram.url" settings before
 * WSwipeApplication first builds NetworkProvider. Every test class that runs the app extends this
 * one, so that no test builds NetworkProvider before the server's address is set.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static BackendServer sServer;

    @BeforeClass
    public static void startServer() {
        if (sServer == null) {
            sServer = BackendServer.start(0);
            System.setProperty("welvodex.url", sServer.getWelvodexUrl());
            System.setProperty("instagram.url", sServer.getInstagramUrl());
        }
    }

    /**
     * Each test starts like a new process: the app's singletons and buses are dropped, so the next
     * test's WSwipeApplication.onCreate builds them again over its own files.
     */
    @After
    public void dropSingletons() throws Exception {
        // A reply or a database transaction still on its way would otherwise post to the next
        // test's buses.
        Field instance = NetworkProvider.class.getDeclaredField("sInstance");
        Field client = NetworkProvider.class.getDeclaredField("mWelvodexHttpClient");
        Field transactions = Class.forName("de.greenrobot.dao.async.AsyncOperationExecutor").getDeclaredField("executorService");
        instance.setAccessible(true);
        client.setAccessible(true);
        transactions.setAccessible(true);
        Dispatcher dispatcher = instance.get(null) == null ? new Dispatcher()
                : ((OkHttpClient) client.get(instance.get(null))).getDispatcher();
        ThreadPoolExecutor executor = (ThreadPoolExecutor) transactions.get(null);
        waitFor("the work on its way", () -> dispatcher.getRunningCallCount() == 0 && executor.getActiveCount() == 0);
        idle();
        String[] holders = {"networking.NetworkProvider", "persistence.DatabaseProvider", "tools.bus.BusProvider",
                "tools.user.CurrentUser", "tools.social.facebook.FacebookWrapper", "tools.subject.SubjectsManager",
                "tools.subject.preloading.PreloadingManager", "tools.filters.FiltersManager",
                "tools.settings.SettingsManager", "tools.partner.PartnersManager",
                "tools.partner.PartnerSkinsManager", "utils.DialogUtils", "lockscreen.processors.CampaignActivityProcessor"};
        for (String holder : holders) {
            for (Field field : Class.forName("com.welvodex.livepics." + holder).getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && !field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /** Runs the tasks that wait on the main looper now. */
    public static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper, with the clock moving on, until the condition holds: replies arrive
     * from OkHttp's threads, and Picasso's dispatcher delivers its results after a delay.
     */
    public static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        fail("Timed out waiting for " + what);
    }

    public static <T extends Activity> T start(Class<T> activityClass) {
        return start(activityClass, null);
    }

    public static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = intent == null
                ? Robolectric.buildActivity(activityClass) : Robolectric.buildActivity(activityClass, intent);
        return controller.setup().get();
    }

    /** Waits for the activity to start another one, checks its class and opens it. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        final Intent[] started = new Intent[1];
        waitFor("a screen started from " + from.getClass().getSimpleName(), () -> {
            started[0] = shadowOf(from).peekNextStartedActivity();
            return started[0] != null;
        });
        shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return start(expected, started[0]);
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Runs the main looper first: ButterKnife drops a click until the last click's task ran. */
    public static void click(Activity activity, int id) {
        idle();
        activity.findViewById(id).performClick();
    }

    public static String newEmail() {
        return "user-" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
    }

    /** Signs a new user up through the "Sign up" screen and returns the screen it opened. */
    public static Activity signUp(String email, String password) {
        SignUpActivity signUp = start(SignUpActivity.class);
        type(signUp, R.id.email_edit_text, email);
        type(signUp, R.id.password_edit_text, password);
        type(signUp, R.id.password_confirm_edit_text, password);
        click(signUp, R.id.sign_up_button);
        waitFor("the sign-up reply", () -> shadowOf(signUp).peekNextStartedActivity() != null);
        // The next screen covers it, so it leaves the buses as on a device.
        new Instrumentation().callActivityOnPause(signUp);
        return signUp;
    }
}
