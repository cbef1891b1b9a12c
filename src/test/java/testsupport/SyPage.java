package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.torritor.lib.jsbridge.SyWebView;

import org.robolectric.shadows.ShadowWebView;

/**
 * Plays an sy web page (Robolectric runs no JavaScript): finishes loading its SyWebView, and sends what the page's
 * script would send through the bridge object SyJsBridge.
 */
public final class SyPage {
    private SyPage() {
    }

    /** The web view of an activity's page, once it is there. */
    public static SyWebView await(Activity activity) {
        // The web view may appear after the activity is set up, so this polls the view tree until
        // it is there.
        Loop.until(() -> GameHost.find(activity.getWindow().getDecorView(), SyWebView.class) != null);
        return GameHost.find(activity.getWindow().getDecorView(), SyWebView.class);
    }

    /** The page has loaded: the bridge script goes in and queued native calls are sent. */
    public static void loaded(SyWebView view) {
        ShadowWebView shadow = shadowOf(view);
        // Robolectric never finishes a load itself, so onPageFinished is called by hand with the
        // last URL loaded.
        shadow.getWebViewClient().onPageFinished(view, shadow.getLastLoadedUrl());
        Loop.settle(50);
    }

    /** The page calls a native handler with JSON data (SyBridge.call). */
    public static void call(SyWebView view, String handler, String json) {
        ((SyWebView.JsBridgeInterface) shadowOf(view).getJavascriptInterface(SyWebView.JS_INTERFACE))
                .call(handler, json, "");
        // Gives the native handler's posted work a chance to run before the caller checks its
        // effects.
        Loop.settle(50);
    }
}
