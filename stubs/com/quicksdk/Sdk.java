/*
 * Stand-in for QuickSDK (another company's sign-in and billing SDK, not to be had here): the members this
 * program calls, answering at once on the caller's thread. No network.
 */
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;

/** Privacy, init, exit and lifecycle entry points. */
public class Sdk {
    private static final Sdk INSTANCE = new Sdk();

    /** How often the privacy policy was put to the player. */
    public int privacyAsked;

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
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
