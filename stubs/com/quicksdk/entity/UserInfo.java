/*
 * Stand-in for the QuickSDK sign-in and billing SDK, which no registry serves: the signed-in
 * account the SDK hands to the game.
 */
package com.quicksdk.entity;

public class UserInfo {
    private final String uid;
    private final String token;

    public UserInfo(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public String getUID() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
