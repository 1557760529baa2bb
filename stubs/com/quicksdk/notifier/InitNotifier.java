/*
 * Stand-in for the QuickSDK sign-in and billing SDK, which no registry serves: the callback
 * interface the SDK reports to.
 */
package com.quicksdk.notifier;

public interface InitNotifier {

    void onSuccess();

    void onFailed(String message, String trace);
}
