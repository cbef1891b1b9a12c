/*
 * Covers the game box on the sy platform: one-key login through the box, and the box actions an
 * SDK page can trigger. The server's status reply sets login type 2, and box.apk is served as a
 * small fixed payload. Whether the box counts as installed depends only on installBox registering
 * its package, so each test controls it directly. Tests share one SDK init per JVM, while each
 * test tracks its own server requests from mark, and helpers chain start, opened, page and
 * verified in the order a real login runs.
 */
package com.torritor.sy.sdk.core.fun.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.torritor.fx.sdk.FWxSDK;
import com.torritor.fx.sdk.core.FxSdkController;
import com.torritor.fx.sdk.core.entity.FxInitConfig;
import com.torritor.lib.jsbridge.SyWebView;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.web.login.LoginRegisterActivity;
import com.torritor.sy.sdk.core.web.third.ThirdApplicationContainerActivity;
import com.torritor.sy.sdk.plugin.propocol.view.UserProtocolActivity;
import com.torritor.wx.fx.sdk.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;
import standin.server.StandInServer.Request;
import standin.server.StandInServer.Response;
import testsupport.Loop;
import testsupport.SyApp;
import testsupport.SyGameHost;
import testsupport.SyPage;

/**
 * The game box (WX box) on the sy platform, entered as the game does through the fx controller: the one-key login
 * through the box page and the box app, and what an SDK page's box handlers do (open the box app with an authorize
 * code, download and install a missing box). The server's config names the WX box as the login type.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SyApp.class)
public class BoxModuleTest {
    /**
     * The box's package name. It is registered as installed, appears as the host of wxsy links,
     * and is passed as the packagePath in the box config.
     */
    private static final String BOX = "com.torritor.wx.box";
    /**
     * The exact bytes served as the box APK; the download test compares the saved file with them.
     */
    private static final byte[] BOX_APK = "box-apk-bytes".getBytes(StandardCharsets.UTF_8);

    private static StandInServer server;
    /**
     * Static and volatile for the same reason as in the other login tests: init runs once per JVM,
     * and its callback's write must be seen by the Loop.until poll.
     */
    private static volatile boolean initDone;
    /**
     * Each entry is "result userId" from the login callback that start() installs.
     */
    private final List<String> logins = new ArrayList<>();
    /**
     * Size of the server's request log when the test began. await() searches only the requests
     * after it.
     */
    private int mark;
    /**
     * Set by start(), which every test calls directly or through signedInPage.
     */
    private Activity game;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
        System.setProperty("sdk.host", server.url());
        // login_type 2 is the setting under which login goes to the box page when the box is
        // installed.
        server.route("/game/info/status/3001", r -> Response.json(JsonParser.parseString("{\"ret\":1,\"msg\":\"success\","
                + "\"content\":{\"os\":\"android\",\"full_screen\":1,\"auto_login\":0,\"login_type\":2,\"screen_bangs\":0,"
                + "\"use_ysdk_day_status\":false,\"ysdk_status\":1,\"ysdk_day_status\":1}}")));
        // Served with the APK content type, so the download is handled as a package archive.
        server.route("/box/box.apk", r -> Response.bytes("application/vnd.android.package-archive", BOX_APK));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("sdk.host");
    }

    @Before
    public void newMark() {
        mark = server.requests().size();
    }

    @Test
    public void oneKeyLoginGoesThroughTheBoxPageAndTheBoxApp() {
        // The box must be installed before login for the SDK to choose the box page over the login
        // page.
        installBox();
        start();
        fx().login(game);
        Activity boxPage = opened(ThirdApplicationContainerActivity.class);
        SyWebView box = page(boxPage);
        assertEquals(server.url() + "h5sdk/box/authorize", shadowOf(box).getLastLoadedUrl());

        // The quick-login bridge call starts the box app from the box page, with a wxsy link whose
        // host is the box package.
        SyPage.call(box, "registAppAuthQuickLogin", "");
        Intent boxApp = shadowOf(boxPage).getNextStartedActivity();
        assertEquals(Uri.parse("wxsy://" + BOX + "/app/login"), boxApp.getData());
        // The box app replies with an authCode extra. That is enough for the box page to finish
        // and send the player on to the box login page.
        shadowOf(boxPage).receiveResult(boxApp, Activity.RESULT_OK, new Intent().putExtra("authCode", "box-code-1"));
        Loop.settle(50);
        assertTrue(boxPage.isFinishing());

        Activity login = opened(LoginRegisterActivity.class);
        SyWebView loginPage = page(login);
        assertEquals(server.url() + "h5sdk/box/v2/login", shadowOf(loginPage).getLastLoadedUrl());
        // For user 31 the page reports S31, T31 and u31, and the callback records "SUCCESS 31".
        verified(login, loginPage, 31);
        assertEquals(List.of("SUCCESS 31"), logins);
    }

    /** Without the box the login page opens at once; on the box page the player may choose another way. */
    @Test
    public void withoutTheBoxOrByAnotherWayTheLoginPageOpens() {
        start();
        fx().login(game);
        Activity login = opened(LoginRegisterActivity.class);
        assertEquals(server.url() + "h5sdk/client/v2/login", shadowOf(page(login)).getLastLoadedUrl());
        // Closes this login page so the second half starts with only the game open.
        login.finish();

        installBox();
        fx().login(game);
        Activity boxPage = opened(ThirdApplicationContainerActivity.class);
        // Choosing another way finishes the box page and falls back to the ordinary client login
        // page.
        SyPage.call(page(boxPage), "registOtherLoginMethod", "");
        assertTrue(boxPage.isFinishing());
        assertEquals(server.url() + "h5sdk/client/v2/login",
                shadowOf(page(opened(LoginRegisterActivity.class))).getLastLoadedUrl());
    }

    @Test
    public void boxPageOpensTheInstalledBoxWithAnAuthorizeCode() {
        // Signs in as 32 while no box is installed, then opens the VIP window. The box is
        // installed only afterwards, so the page's handler sees it present.
        SyWebView page = signedInPage(32);
        installBox();
        SyPage.call(page, "skipWXBox2Sdk", "{\"event\":\"boxMainPage\"}");
        // The box link needs an authorize code, so the page first asks the server for one using
        // the player's token and the app key.
        Request code = await("/user/authorize-code");
        assertEquals("T32", code.param("access_token"));
        assertEquals("3001", code.param("appkey"));
        Uri link = startedUri();
        assertEquals("wxsy", link.getScheme());
        assertEquals("/app/main", link.getPath());
        assertEquals("3001", link.getQueryParameter("appKey"));
        assertEquals("32", link.getQueryParameter("userId"));
        assertEquals("u32", link.getQueryParameter("phone"));
        // The server's authorize code for user 32 with token T32 is the first 16 characters of
        // md5("32:T32"), and it is passed into the link unchanged.
        assertEquals(StandInServer.md5("32:T32").substring(0, 16), link.getQueryParameter("authCode"));
        // pkgName carries the game's own package, so the box knows which game sent the player.
        assertEquals("com.welrebex", link.getQueryParameter("pkgName"));
    }

    @Test
    public void boxPageDownloadsAndInstallsAMissingBoxThenLaunchesItBackInTheGame() throws Exception {
        SyWebView page = signedInPage(33);
        // Storage permission is granted so the download can go ahead without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The link carries a ${sdkAppKey} placeholder, and the boxConfig says where to download
        // the missing box from.
        SyPage.call(page, "sendSyDiyIntent", "{\"url\":\"wxsy://" + BOX + "/app/gameDetail?appKey=${sdkAppKey}\","
                + "\"boxConfig\":{\"boxName\":\"玩心手游\",\"packagePath\":\"" + BOX + "\",\"boxDownloadUrl\":\""
                + server.url() + "box/box.apk\"}}");
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("需要先下载安装玩心手游才能继续", ((TextView) ask.findViewById(R.id.tvMessage)).getText().toString());
        // Choosing download fetches the APK and then starts the installer.
        ask.findViewById(R.id.tvDownload).performClick();

        Intent install = started();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets a FileProvider content URI, not a file path.
        assertEquals("content://com.welrebex.sy.fileprovider/sy_download/box/box.apk", install.getData().toString());
        // The APK is saved under the cache directory at download/box/box.apk, which the content
        // URI above maps to.
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "download/box/box.apk");
        assertEquals(new String(BOX_APK, StandardCharsets.UTF_8), Files.readString(apk.toPath()));
        // Progress is reported back to the page through evaluated JavaScript, ending at 100
        // percent.
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains("盒子下载中，当前进度100%"));

        installBox();
        // Once the box is registered, returning to the game makes the SDK notice the finished
        // install and offer to start the box.
        fx().onResume(game); // the player is back in the game
        Loop.settle(50);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("安装完成", ((TextView) done.findViewById(R.id.sdk_dialog_title)).getText().toString());
        done.findViewById(R.id.sdk_start).performClick();
        assertTrue(((Activity) page.getContext()).isFinishing()); // the page that asked for the box closes
        Uri link = startedUri();
        // The original gameDetail link is launched, with ${sdkAppKey} filled in as 3001 and a
        // fresh authorize code for user 33.
        assertEquals("/app/gameDetail", link.getPath());
        assertEquals("3001", link.getQueryParameter("appKey"));
        assertEquals(StandInServer.md5("33:T33").substring(0, 16), link.getQueryParameter("authCode"));
    }

    @Test
    public void theBoxInstallQuestionOutlivesARotation() {
        start();
        fx().login(game);
        Activity login = opened(LoginRegisterActivity.class);
        verified(login, page(login), 35);
        fx().showVIPCustomerWindow(game);
        // Built through an ActivityController so the page can be recreated later, as on a
        // rotation.
        ActivityController<ThirdApplicationContainerActivity> vip = Robolectric.buildActivity(
                ThirdApplicationContainerActivity.class, started()).setup();
        SyPage.call(page(vip.get()), "sendSyDiyIntent", "{\"url\":\"wxsy://" + BOX + "/app/main\","
                + "\"boxConfig\":{\"boxName\":\"玩心手游\",\"packagePath\":\"" + BOX + "\",\"boxDownloadUrl\":\""
                + server.url() + "box/box.apk\"}}");
        // Recreating the VIP page must not drop the pending install question; the latest dialog
        // still shows it.
        vip.recreate();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("需要先下载安装玩心手游才能继续", ((TextView) ask.findViewById(R.id.tvMessage)).getText().toString());
    }

    @Test
    public void boxPageHttpLinksGoToTheBrowserWithTheirPlaceholdersFilled() {
        SyWebView page = signedInPage(34);
        // An https URL takes the browser path, with ${userId} and ${sdkAppKey} filled in before
        // launch.
        SyPage.call(page, "sendSyDiyIntent", "{\"url\":\"https://h5.example/gift?user=${userId}&app=${sdkAppKey}\"}");
        Intent browser = started();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://h5.example/gift?user=34&app=3001", browser.getDataString());
        // NEW_TASK is set on the browser intent, so the browser opens in a task of its own.
        assertTrue((browser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /** On a cloud phone the box's code comes from a file beside the downloads folder, good for one read. */
    @Test
    public void onACloudPhoneTheBoxCodeFileIsGoodOnceThenRefused() throws Exception {
        // This system property marks the device as a cloud phone, which makes the box read its
        // code from a file.
        ShadowSystemProperties.override("persist.sys.env.key", "cloud");
        start();
        // The code file sits in the parent of the app's external downloads folder, under a fixed
        // name.
        File codeFile = new File(game.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getParent(), "base_params_config_sq.json");
        Files.writeString(codeFile.toPath(), "{\"authorizationCode\":\"cloud-code\"}");
        List<String> codes = new ArrayList<>();
        SyGlobalUtils.event().boxStartLogin(codes::add);
        SyGlobalUtils.event().boxStartLogin(codes::add);
        // The first read returns the file's code, and the second returns an empty string along
        // with a toast.
        assertEquals(List.of("cloud-code", ""), codes);
        assertEquals("authCode不正确", ShadowToast.getTextOfLatestToast());
    }

    private static FxSdkController fx() {
        return FWxSDK.getInstance();
    }

    private static void installBox() {
        PackageInfo box = new PackageInfo();
        box.packageName = BOX;
        // Registers a package with the shadow package manager; no APK is involved, and the SDK
        // sees only the package name.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(box);
    }

    /** The game's activity on top of its task; the SDK initialised once for the JVM, privacy agreed earlier. */
    private void start() {
        UserProtocolActivity.setAgree(RuntimeEnvironment.getApplication(), true);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = game.getComponentName();
        shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
        if (!initDone) {
            fx().init(game, new FxInitConfig(), () -> initDone = true);
            Loop.until(() -> initDone);
        }
        // Waits until the game host has its client URLs, since tests assert on page URLs built
        // from them.
        SyGameHost.awaitClientUrls();
        // Set on every start, so it replaces any callback from an earlier test. info must be
        // non-null on success, or getUserId throws.
        fx().setLoginCallback((result, info, msg, restart) -> logins.add(result + " " + info.getUserId()));
    }

    /** The page (the VIP window) the game opens for a player who signed in on the login page (no box yet). */
    private SyWebView signedInPage(int userId) {
        start();
        fx().login(game);
        Activity login = opened(LoginRegisterActivity.class);
        // Its result is handed back to the game inside verified(), so the login is complete before
        // the VIP window opens.
        verified(login, page(login), userId);
        fx().showVIPCustomerWindow(game);
        // The VIP window is a ThirdApplicationContainerActivity; opened() asserts that type.
        return page(opened(ThirdApplicationContainerActivity.class));
    }

    /** The login page reports the server's verified login; its result goes back to the game. */
    private void verified(Activity login, SyWebView page, int userId) {
        // Credentials are derived from userId as S, T and u plus the id. Tests later rebuild T<id>
        // to check the authorize code.
        SyPage.call(page, "registLoginVerifySuccessFunction", "{\"session_id\":\"S" + userId + "\",\"access_token\":\"T"
                + userId + "\",\"user_id\":" + userId + ",\"user_name\":\"u" + userId + "\",\"activityLink\":{}}");
        // login.getIntent() is the intent the page was built with, so the game receives the result
        // as a reply to that start.
        shadowOf(game).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        Loop.settle(50);
    }

    /** The next activity started in this test, once there is one. */
    private static Intent started() {
        // Queried on the application, so a start from the game, the box page or the VIP page is
        // found alike. get then consumes it so the next call sees the next start.
        Loop.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Uri startedUri() {
        return started().getData();
    }

    /** The next activity started in this test, set up; it must be of the given type. */
    private static Activity opened(Class<? extends Activity> type) {
        Intent intent = started();
        // Fails if the SDK started something other than the expected page.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static SyWebView page(Activity activity) {
        SyWebView view = SyPage.await(activity);
        SyPage.loaded(view);
        return view;
    }

    private Request await(String path) {
        // Only requests logged after mark count, so a matching request left over from an earlier
        // test cannot end the wait.
        Loop.until(() -> server.requests().subList(mark, server.requests().size()).stream().anyMatch(r -> r.path.equals(path)));
        // Returns the latest request for the path, which after the wait is one made during this
        // test.
        return server.last(path);
    }
}
