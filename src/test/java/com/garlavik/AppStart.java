package com.garlavik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, doing the host's part: the launcher opens SplashActivity, the
 * system starts the activity it asks for, the user allows the permissions, and the device has
 * OpenGL ES 2.0. Left out of the plain test run; see the README.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // 0x20000 is OpenGL ES 2.0 in reqGlEsVersion's form: major version in the high 16 bits,
        // minor in the low.
        Device.setGlEsVersion(0x20000);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

        // Robolectric only records the activity the splash starts, so the test builds that
        // activity itself from the recorded intent.
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The class comes from the intent, so the test follows whichever activity the splash
        // picks.
        Class<? extends Activity> nextClass = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(nextClass, next).setup().get();
        // Relies on the activity having asked for permissions while it was set up.
        Device.answerPermissions(activity, PackageManager.PERMISSION_GRANTED);

        EgretNativeAndroid player = EgretNativeAndroid.getLive();
        System.out.println("activity: " + activity.getClass().getName());
        System.out.println("game URL: " + player.getUrl());
        System.out.println("interfaces: " + player.getExternalInterfaces().keySet());
    }
}
