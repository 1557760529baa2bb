package com.garlavik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;

import java.util.Arrays;

import org.robolectric.RuntimeEnvironment;

/**
 * What the device and its user do for the app under Robolectric.
 */
final class Device {

    static void setGlEsVersion(int version) {
        ConfigurationInfo info = new ConfigurationInfo();
        info.reqGlEsVersion = version;
        // The app reads this through ActivityManager.getDeviceConfigurationInfo, so call it before
        // the activity is built.
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
    }

    /**
     * The user answers the activity's pending permission request, every permission alike; the
     * answer comes back through the system, as on a device.
     */
    static void answerPermissions(Activity activity, int result) {
        String[] permissions = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // Every permission gets the same result; a mixed answer cannot be given here.
        int[] results = new int[permissions.length];
        Arrays.fill(results, result);
        // Only a grant is recorded, so later checkSelfPermission calls agree with the answer.
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        }
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        // The platform asks for permissions by starting an activity for result; replying to that
        // intent routes the answer to onRequestPermissionsResult.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, answer);
    }
}
