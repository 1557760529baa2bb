/*
 * Stand-in for the Egret native game player, an engine and renderer that no registry serves and
 * that is not rebuilt: the type of the external interfaces the game's script calls.
 */
package org.egret.runtime.launcherInterface;

public interface INativePlayer {

    interface INativeInterface {
        void callback(String message);
    }
}
