/*
 * Stand-in for the QuickSDK sign-in and billing SDK, which no registry serves: init and exit
 * report to the notifiers kept by QuickSDK, and the activity's lifecycle calls are logged and kept
 * in order.
 */
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Sdk {
    private static final Sdk instance = new Sdk();

    private final List<String> calls = new ArrayList<>();

    public static Sdk getInstance() {
        return instance;
    }

    /**
     * Fails when the product code or key the channel issued is empty.
     */
    public void init(Activity activity, String productCode, String productKey) {
        if (TextUtils.isEmpty(productCode) || TextUtils.isEmpty(productKey)) {
            QuickSDK.getInstance().getInitNotifier().onFailed("product code and key are required", "");
        } else {
            QuickSDK.getInstance().getInitNotifier().onSuccess();
        }
    }

    public void exit(Activity activity) {
        QuickSDK.getInstance().getExitNotifier().onSuccess();
    }

    public List<String> getCalls() {
        return calls;
    }

    private void handOn(String call) {
        Log.d("QuickSDK", call);
        calls.add(call);
    }

    public void onCreate(Activity activity) {
        handOn("onCreate");
    }

    public void onStart(Activity activity) {
        handOn("onStart");
    }

    public void onRestart(Activity activity) {
        handOn("onRestart");
    }

    public void onPause(Activity activity) {
        handOn("onPause");
    }

    public void onResume(Activity activity) {
        handOn("onResume");
    }

    public void onStop(Activity activity) {
        handOn("onStop");
    }

    public void onDestroy(Activity activity) {
        handOn("onDestroy");
    }

    public void onNewIntent(Intent intent) {
        handOn("onNewIntent");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        handOn("onActivityResult");
    }
}
