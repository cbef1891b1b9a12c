/*
 * Stand-in for the Egret native runtime (the H5 game engine and its renderer, not to be had here). It renders
 * nothing: initialize(url) remembers the page and answers true, the root view is an empty FrameLayout, the page's
 * handlers are kept so that a test or the start example can play the page's side (fromPage), and every message that
 * native code sends to the page is recorded (sentToPage); exitGame marks the engine exited.
 */
package org.egret.egretnativeandroid;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EgretNativeAndroid {
    private static final String TAG = "EgretStandIn";
    private static volatile EgretNativeAndroid latest;

    public final Config config = new Config();
    /** The page this engine was started with, or null before initialize. */
    public volatile String url;
    /** True once the game has exited this engine. */
    public volatile boolean exited;
    /** Every message native code sent to the page, in order: {name, value}. */
    public final List<String[]> sentToPage = new CopyOnWriteArrayList<>();

    private final Map<String, INativePlayer.INativeInterface> handlers = new ConcurrentHashMap<>();
    private final FrameLayout root;

    public EgretNativeAndroid(Context context) {
        root = new FrameLayout(context);
        latest = this;
    }

    /** The engine made last (the game makes a new one on each start). */
    public static EgretNativeAndroid latest() {
        return latest;
    }

    public boolean initialize(String url) {
        this.url = url;
        Log.i(TAG, "initialize " + url);
        return true;
    }

    public void exitGame() {
        exited = true;
        Log.i(TAG, "exitGame " + url);
    }

    public FrameLayout getRootFrameLayout() {
        return root;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface handler) {
        handlers.put(name, handler);
    }

    public void callExternalInterface(String name, String value) {
        Log.i(TAG, "native -> page " + name + ": " + value);
        sentToPage.add(new String[]{name, value});
    }

    /** Plays the page: sends a message to native code as the H5 game would (call it on the main thread). */
    public void fromPage(String name, String message) {
        Log.i(TAG, "page -> native " + name + ": " + message);
        handlers.get(name).callback(message);
    }

    /** The last value sent to the page under a name, or null. */
    public String lastSent(String name) {
        String value = null;
        for (String[] m : sentToPage) {
            if (m[0].equals(name)) {
                value = m[1];
            }
        }
        return value;
    }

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
}
