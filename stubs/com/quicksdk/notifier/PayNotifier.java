/*
 * Stand-in for the QuickSDK sign-in and billing SDK, which no registry serves: the callback
 * interface the SDK reports to.
 */
package com.quicksdk.notifier;

public interface PayNotifier {

    void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams);

    void onFailed(String cpOrderID, String message, String trace);

    void onCancel(String cpOrderID);
}
