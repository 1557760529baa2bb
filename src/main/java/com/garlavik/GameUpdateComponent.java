package com.garlavik;

import android.content.Context;

/**
 * Tells the player where the game's downloaded files are kept: the app's external files folder
 * plus egretGame/.
 */
public class GameUpdateComponent {
    public String preloadPath;

    public GameUpdateComponent(Context context, MainActivity mainActivity) {
        // MainActivityTest compares this exact string, trailing slash included.
        this.preloadPath = context.getExternalFilesDir(null).getAbsolutePath() + "/egretGame/";
    }
}
