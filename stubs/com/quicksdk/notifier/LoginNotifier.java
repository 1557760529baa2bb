/*
 * Stand-in for the QuickSDK sign-in and billing SDK, which no registry serves: the callback
 * interface the SDK reports to.
 */
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface LoginNotifier {

    void onSuccess(UserInfo userInfo);

    void onCancel();

    void onFailed(String message, String trace);
}
