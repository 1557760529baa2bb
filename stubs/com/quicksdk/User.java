/*
 * Stand-in for the QuickSDK sign-in and billing SDK, which no registry serves: signs in a local
 * account made on the device, and plays what the SDK's own account screen does on logout and on
 * switching accounts. Keeps the last role reported.
 */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

public class User {
    private static final User instance = new User();

    private String uid;
    private GameRoleInfo gameRoleInfo;
    private boolean isCreate;

    public static User getInstance() {
        return instance;
    }

    /**
     * Signs in the device's account, made at the first sign-in, with a new session token.
     */
    public void login(Activity activity) {
        // Logout keeps the uid, so the next login gives the same account; only switchAccount
        // replaces it.
        if (uid == null) {
            uid = UUID.randomUUID().toString();
        }
        QuickSDK.getInstance().getLoginNotifier().onSuccess(new UserInfo(uid, UUID.randomUUID().toString()));
    }

    /**
     * The account screen's logout.
     */
    public void logout(Activity activity) {
        QuickSDK.getInstance().getLogoutNotifier().onSuccess();
    }

    /**
     * The account screen's switch: signs in a new account.
     */
    public void switchAccount(Activity activity) {
        uid = UUID.randomUUID().toString();
        QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(new UserInfo(uid, UUID.randomUUID().toString()));
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo, boolean isCreate) {
        this.gameRoleInfo = gameRoleInfo;
        this.isCreate = isCreate;
    }

    public GameRoleInfo getGameRoleInfo() {
        return gameRoleInfo;
    }

    public boolean isCreate() {
        return isCreate;
    }
}
