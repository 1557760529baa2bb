/*
 * Stand-in for the Egret native game player, an engine and renderer that no registry serves and
 * that is not rebuilt: it runs no game. It keeps the configuration and the external interfaces the
 * app registers, logs and keeps in order the messages the app sends to the game, and gives a root
 * view. The game's side is played through callFromGame and getMessages on the live player.
 */
package org.egret.egretnativeandroid;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EgretNativeAndroid {

    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public long loadingTimeout;
        public boolean immersiveMode;
        public boolean useCutout;
        public String preloadPath;
    }

    private static EgretNativeAndroid live;

    public final Config config = new Config();
    private final Context context;
    private final Map<String, INativePlayer.INativeInterface> externalInterfaces = new LinkedHashMap<>();
    private final List<String[]> messages = new ArrayList<>();
    private FrameLayout rootFrameLayout;
    private String url;
    private String state = "created";

    public EgretNativeAndroid(Context context) {
        this.context = context;
    }

    /**
     * The player last initialized, whose game is running.
     */
    public static EgretNativeAndroid getLive() {
        return live;
    }

    /**
     * Reads the device's configuration, kept by the application's ActivityManager.
     */
    public boolean checkGlEsVersion() {
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        return activityManager.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface nativeInterface) {
        externalInterfaces.put(name, nativeInterface);
    }

    public boolean initialize(String url) {
        this.url = url;
        rootFrameLayout = new FrameLayout(context);
        state = "running";
        // Replaces any earlier player as the live one; pause and exitGame leave it live.
        live = this;
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        return rootFrameLayout;
    }

    public void callExternalInterface(String name, String message) {
        Log.d("EgretNative", name + ": " + message);
        messages.add(new String[]{name, message});
    }

    public void pause() {
        state = "paused";
    }

    public void resume() {
        state = "running";
    }

    public void exitGame() {
        state = "exited";
    }

    /**
     * The game's script calling an interface the app registered.
     */
    public void callFromGame(String name, String message) {
        // A name with no registered interface throws NullPointerException.
        externalInterfaces.get(name).callback(message);
    }

    /**
     * The messages the app sent to the game under this name, in order.
     */
    public List<String> getMessages(String name) {
        List<String> sent = new ArrayList<>();
        for (String[] message : messages) {
            if (message[0].equals(name)) {
                sent.add(message[1]);
            }
        }
        return sent;
    }

    public String getUrl() {
        return url;
    }

    public String getState() {
        return state;
    }

    public Map<String, INativePlayer.INativeInterface> getExternalInterfaces() {
        return externalInterfaces;
    }
}
