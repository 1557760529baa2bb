/*
 * Stand-in for the QuickSDK sign-in and billing SDK, which no registry serves: the stand-in is no
 * channel's, so it reports channel type 0.
 */
package com.quicksdk;

public class Extend {
    private static final Extend instance = new Extend();

    public static Extend getInstance() {
        return instance;
    }

    public int getChannelType() {
        return 0;
    }
}
