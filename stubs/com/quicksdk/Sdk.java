/*
 * Stand-in for QuickSDK (another company's sign-in and billing SDK, not to be had here): the members this
 * program calls, answering at once on the caller's thread. No network.
 */
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Privacy, init, exit and lifecycle entry points. */
public class Sdk {
    private static final Sdk INSTANCE = new Sdk();

    /** How often the privacy policy was put to the player. */
    public int privacyAsked;
    /** The lifecycle calls received, in order. */
    public final List<String> lifecycle = new CopyOnWriteArrayList<>();

    public static Sdk getInstance() {
        return INSTANCE;
    }

    /** The player agrees to the privacy policy. */
    public void showPrivace(Activity activity, BaseCallBack callBack) {
        privacyAsked++;
        callBack.onSuccess();
    }

    public void init(Activity activity, String productCode, String productKey) {
        QuickSDK.getInstance().initNotifier.onSuccess();
    }

    public void exit(Activity activity) {
        QuickSDK.getInstance().exitNotifier.onSuccess();
    }

    public void onCreate(Activity activity) {
        lifecycle.add("onCreate");
    }

    public void onStart(Activity activity) {
        lifecycle.add("onStart");
    }

    public void onResume(Activity activity) {
        lifecycle.add("onResume");
    }

    public void onPause(Activity activity) {
        lifecycle.add("onPause");
    }

    public void onStop(Activity activity) {
        lifecycle.add("onStop");
    }

    public void onRestart(Activity activity) {
        lifecycle.add("onRestart");
    }

    public void onDestroy(Activity activity) {
        lifecycle.add("onDestroy");
    }

    public void onNewIntent(Intent intent) {
        lifecycle.add("onNewIntent");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        lifecycle.add("onActivityResult");
    }
}
