/*
 * Stand-in for the Egret native runtime (the H5 game engine, not to be had here): the types this program uses.
 */
package org.egret.runtime.launcherInterface;

public interface INativePlayer {
    /** A handler for one message from the page. */
    interface INativeInterface {
        void callback(String message);
    }
}
