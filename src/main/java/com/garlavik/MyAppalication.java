package com.garlavik;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's Application. Keeps the activities that ask for it, so that exit can finish them all;
 * ending the process is left to the callers, after their own clean-up.
 */
public class MyAppalication extends Application {
    private static MyAppalication instance;

    private final List<Activity> activities = new ArrayList<Activity>();

    public static MyAppalication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set only in onCreate, so getInstance returns null until the Application has been
        // created.
        instance = this;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void exit() {
        for (Activity activity : activities) {
            activity.finish();
        }
        // Cleared so a second exit does not finish the same activities again.
        activities.clear();
    }
}
