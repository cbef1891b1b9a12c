package com.torritor.sy.sdk.core.fun.apk.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torritor.fx.sdk.FWxSDK;
import com.torritor.fx.sdk.core.entity.FxInitConfig;
import com.torritor.lib.jsbridge.SyWebView;
import com.torritor.sy.sdk.core.web.login.LoginRegisterActivity;
import com.torritor.sy.sdk.plugin.propocol.view.UserProtocolActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import standin.server.StandInServer;
import standin.server.StandInServer.Response;
import testsupport.Loop;
import testsupport.SyApp;
import testsupport.SyPage;

/**
 * The APK update the SDK's login page offers (sy platform, entered from the fx controller): the page reads the app's
 * versions, has the new APK downloaded into the cache with progress, and the system installer gets it through the
 * SDK's file provider.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SyApp.class)
public class ApkUpdateTest {
    /**
     * The bytes served as the APK; the first test compares the cached file with them.
     */
    private static final byte[] APK = "new-game-apk".getBytes(StandardCharsets.UTF_8);

    private static StandInServer server;
    /**
     * Set by the init callback and read by the polling lambda, so the SDK is initialised only by
     * the first test that runs.
     */
    private static volatile boolean initDone;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
        System.setProperty("sdk.host", server.url());
        // Only this APK path is routed; the test for a missing file asks for a path with no route.
        server.route("/apk/game-2.0.apk", r -> Response.bytes("application/vnd.android.package-archive", APK));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("sdk.host");
    }

    @Test
    public void loginPageUpdatesTheGameThroughTheInstaller() throws Exception {
        SyWebView page = loginPage();
        JsonObject versions = JsonParser.parseString(ask(page, "getApkUpdateMessage", "")).getAsJsonObject();
        assertEquals("3001", versions.get("appKey").getAsString());
        assertEquals("12", versions.get("channelId").getAsString());
        assertEquals("4.6.9", versions.get("sdkVersion").getAsString());
        assertEquals("1.0", versions.get("apkVersionName").getAsString());
        assertEquals("1", versions.get("apkVersionCode").getAsString());

        // The reply "true" only means the URL was accepted; the download and the install intent
        // arrive later and are awaited separately.
        assertEquals("true", ask(page, "doDownloadFile", "{\"url\":\"" + server.url() + "apk/game-2.0.apk\"}"));
        Intent install = installer();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The content URI maps to the cached file checked below: cache dir plus
        // download/apk/update.apk.
        assertEquals("content://com.welrebex.sy.fileprovider/sy_download/apk/update.apk", install.getData().toString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "download/apk/update.apk");
        assertEquals(new String(APK, StandardCharsets.UTF_8), Files.readString(apk.toPath()));
        assertEquals("notifyDownloadSuccess", last(page).get("handlerName").getAsString()); // told before the installer
    }

    @Test
    public void aDownloadTheServerDoesNotHaveIsNeitherReportedDoneNorInstalled() {
        SyWebView page = loginPage();
        assertEquals("true", ask(page, "doDownloadFile", "{\"url\":\"" + server.url() + "apk/missing.apk\"}"));
        // A recorded request shows the download was attempted; the settle then gives any success
        // handling time to happen before the checks.
        Loop.until(() -> server.last("/apk/missing.apk") != null);
        Loop.settle(300);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(shadowOf(page).getLastEvaluatedJavascript().contains("notifyDownloadSuccess"));
    }

    @Test
    public void aDownloadWithoutUrlIsRefused() {
        SyWebView page = loginPage();
        // An empty object has no url, so the handler replies "false" and shows a toast instead of
        // downloading.
        assertEquals("false", ask(page, "doDownloadFile", "{}"));
        assertEquals("未获取到URL", ShadowToast.getTextOfLatestToast());
        Loop.settle(200);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The login page of the game's login, loaded, its bridge in place. */
    private static SyWebView loginPage() {
        UserProtocolActivity.setAgree(RuntimeEnvironment.getApplication(), true);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = game.getComponentName();
        // Registers the game as the top activity of the running tasks.
        shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
        if (!initDone) {
            FWxSDK.getInstance().init(game, new FxInitConfig(), () -> initDone = true);
            Loop.until(() -> initDone);
        }
        FWxSDK.getInstance().login(game);
        // Login starts the login activity through an intent; it is polled for, then taken and used
        // to build that activity.
        Loop.until(() -> shadowOf(game).peekNextStartedActivity() != null);
        Activity login = Robolectric.buildActivity(LoginRegisterActivity.class, shadowOf(game).getNextStartedActivity())
                .setup().get();
        SyWebView page = SyPage.await(login);
        SyPage.loaded(page);
        return page;
    }

    /** The page calls a native handler and waits for its reply (SyBridge.call with a callback). */
    private static String ask(SyWebView page, String handler, String json) {
        ((SyWebView.JsBridgeInterface) shadowOf(page).getJavascriptInterface(SyWebView.JS_INTERFACE))
                .call(handler, json, "js_" + handler);
        // Polls until the last evaluated script is a reply carrying this call's id; last re-parses
        // the script on each check.
        Loop.until(() -> last(page).has("callbackId") && last(page).get("callbackId").getAsString().equals("js_" + handler));
        return last(page).get("data").getAsString();
    }

    /** The message of the last script native code sent to the page (SyBridge._handle / SyBridge._reply). */
    private static JsonObject last(SyWebView page) {
        String script = shadowOf(page).getLastEvaluatedJavascript();
        // For a script such as SyBridge._reply({...}), the text between the first '(' and the last
        // ')' is parsed; any other script yields an empty object, so has("callbackId") is false.
        return script.startsWith("SyBridge._") ? JsonParser.parseString(script.substring(script.indexOf('(') + 1,
                script.lastIndexOf(')'))).getAsJsonObject() : new JsonObject();
    }

    private static Intent installer() {
        // The install intent is recorded on the application's shadow, not the activity's, so it is
        // read from there.
        Loop.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
