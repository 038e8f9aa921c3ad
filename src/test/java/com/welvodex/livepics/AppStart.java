package com.welvodex.livepics;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Starts the app as its users do, under Robolectric: the replacement backend comes up on a free
 * local port (AppTestCase), the manifest's launcher entry is resolved and started through
 * WSwipeApplication, and the screen it shows is printed. Not part of the default test run:
 * `mvn -B test -Dtest=AppStart`; `-Dlauncher="Sign up"` picks the other launcher entry.
 */
public class AppStart extends AppTestCase {

    @Test
    public void start() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> entries = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        ResolveInfo chosen = entries.get(0);
        String wanted = System.getProperty("launcher");
        for (ResolveInfo entry : entries) {
            if (wanted != null && wanted.equals(String.valueOf(entry.activityInfo.nonLocalizedLabel))) {
                chosen = entry;
            }
        }
        Intent intent = new Intent(main).setClassName(chosen.activityInfo.packageName, chosen.activityInfo.name);
        Activity activity = Robolectric.buildActivity(activityClass(chosen), intent).setup().get();
        System.out.println("Backend: " + sServer.getWelvodexUrl());
        System.out.println("Screen: " + activity.getClass().getName() + " (" + chosen.activityInfo.nonLocalizedLabel + ")");
        printTexts(activity.getWindow().getDecorView());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(ResolveInfo entry) {
        try {
            return (Class<? extends Activity>) Class.forName(entry.activityInfo.name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString() : "[" + text.getHint() + "]";
            System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
