/*
 * Drives sign-in on the sy platform end to end through the fx controller, with each test reaching
 * the login page or popup by the same calls a game makes and checking the callbacks, started
 * activities and server requests that follow. A shared test server is started once per class, and
 * the SDK is initialised only once, by the first test to call start(). The helpers then chain in a
 * fixed order: start puts the game on top, login opens the page, loginPage waits for it to load, a
 * bridge call reports a verified login, and returnResult hands the page's result back to the game.
 * Callback output collects in calls as "result msg" strings, so most assertions compare ordered
 * lists.
 */
package com.torritor.sy.sdk.core.fun.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.torritor.fx.sdk.FWxSDK;
import com.torritor.fx.sdk.core.FxSdkController;
import com.torritor.fx.sdk.core.entity.FxAuthInfo;
import com.torritor.fx.sdk.core.entity.FxInitConfig;
import com.torritor.fx.sdk.core.entity.RoleMessage;
import com.torritor.lib.jsbridge.SyWebView;
import com.torritor.sy.sdk.core.fun.floatball.view.ActionFloatView;
import com.torritor.sy.sdk.core.utils.activity.ActUtil;
import com.torritor.sy.sdk.core.web.third.LoadConfig;
import com.torritor.sy.sdk.core.web.login.LoginRegisterActivity;
import com.torritor.sy.sdk.core.web.third.ThirdApplicationContainerActivity;
import com.torritor.sy.sdk.plugin.propocol.view.UserProtocolActivity;
import com.torritor.sy.sdk.yw.YwSDK;
import com.torritor.wx.fx.sdk.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import standin.server.StandInServer;
import testsupport.Loop;
import testsupport.SyApp;
import testsupport.SyPage;

/**
 * Sign-in on the sy platform as the game reaches it (FWxSDK -> SyPlatform -> YwSDK -> LoginAuthImpl): the SDK's
 * login page, logout, switching account, the after-login fan-out and cancellation, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SyApp.class)
public class LoginAuthTest {
    /**
     * One server for the whole class; every request the SDK makes in any test is recorded here, so
     * requests() filters by user id to keep tests apart.
     */
    private static StandInServer server;
    /**
     * Static, so init runs once and later tests reuse the initialised SDK. It is volatile because
     * the init callback sets it while Loop.until polls it, and the poll must see that write.
     */
    private static volatile boolean initDone;

    /**
     * A fresh list for each test instance. The callbacks append to it in the order they fire.
     */
    private final List<String> calls = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        // Publishes the server URL as sdk.host before any SDK call, which is why tests expect
        // loaded page URLs to begin with server.url().
        server = StandInServer.start();
        System.setProperty("sdk.host", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Cleared so that the property does not leak into other test classes run in the same JVM.
        System.clearProperty("sdk.host");
    }

    private static FxSdkController fx() {
        return FWxSDK.getInstance();
    }

    /** The game's activity on top of its task, the SDK inited once a process; privacy agreed on an earlier run. */
    private static Activity start() {
        // Privacy agreement is stored before the game activity is built, so start() never has to
        // deal with it.
        UserProtocolActivity.setAgree(RuntimeEnvironment.getApplication(), true);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // The SDK looks at the top activity of the task: when the login page is on top, login
        // opens nothing (see aSecondLoginWhileTheLoginPageIsOnTopOpensNothing). So the game must
        // be on top here.
        onTop(game, game.getComponentName());
        if (!initDone) {
            // The completion callback only flips the flag. Loop.until then blocks this test until
            // it has flipped.
            fx().init(game, new FxInitConfig(), () -> initDone = true);
            Loop.until(() -> initDone);
        }
        return game;
    }

    private static void onTop(Activity game, ComponentName top) {
        // Replaces the ActivityManager's running task list with a single task whose top is the
        // given component.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = top;
        shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
    }

    /** The activity the given one started (set up). */
    private static Activity opened(Activity from) throws ClassNotFoundException {
        // peek, not get, so the started intent stays queued and returnResult can consume it later
        // with getNextStartedActivity.
        Loop.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).peekNextStartedActivity();
        // The activity class comes from the intent's component name, and the activity is built
        // with that same intent so its extras reach it.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    private static void returnResult(Activity from, Activity finished) {
        // Consumes the intent that opened the page, then delivers the finished page's result code
        // and data to the game as an activity result.
        Intent started = shadowOf(from).getNextStartedActivity();
        shadowOf(from).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        // Lets the main looper run the SDK's result handling and the callbacks it posts before the
        // caller asserts.
        Loop.settle(50);
    }

    private static SyWebView loginPage(Activity game) throws ClassNotFoundException {
        Activity login = opened(game);
        // Fails fast if the SDK opened something other than the login page.
        assertEquals(LoginRegisterActivity.class, login.getClass());
        SyWebView page = SyPage.await(login);
        SyPage.loaded(page);
        return page;
    }

    /** The player signs in on the login page: the page sends the server's verified login. */
    private void login(Activity game, int userId) throws ClassNotFoundException {
        // Installs a callback that records results, replacing any callback set by the caller
        // before this point.
        fx().setLoginCallback((result, info, msg, restart) -> calls.add(result + " " + msg));
        fx().login(game);
        SyWebView page = loginPage(game);
        // Every credential is derived from userId, so for 1002 the page reports session S1002,
        // token T1002 and user u1002. Later assertions rely on this, for example access_token
        // T1004.
        SyPage.call(page, "registLoginVerifySuccessFunction", "{\"session_id\":\"S" + userId + "\",\"access_token\":\"T"
                + userId + "\",\"user_id\":" + userId + ",\"user_name\":\"u" + userId + "\",\"activityLink\":{}}");
        returnResult(game, (Activity) page.getContext());
        // Removes the success entry it just checked, so a test's later list assertions see only
        // the entries that come after login.
        assertEquals("SUCCESS null", calls.remove(calls.size() - 1));
    }

    private static List<StandInServer.Request> requests(String path, int userId) {
        // Comparing String.valueOf(userId).equals(param) keeps a request without a user_id param
        // from matching and from throwing.
        return server.requests().stream()
                .filter(r -> r.path.equals(path) && String.valueOf(userId).equals(r.param("user_id")))
                .collect(Collectors.toList());
    }

    @Test
    public void theLoginPageSignsThePlayerInWithTheUserOfItsLoginMessage() throws Exception {
        Activity game = start();
        List<FxAuthInfo> infos = new ArrayList<>();
        fx().setLoginCallback((result, info, msg, restart) -> {
            calls.add(result + " " + msg);
            infos.add(info);
        });
        fx().login(game);
        SyWebView page = loginPage(game);
        assertEquals(server.url() + "h5sdk/client/v2/login", shadowOf(page).getLastLoadedUrl()); // the server's URL
        // Opening the page alone must not answer the game. The callback fires only after the page
        // reports a login.
        assertTrue(calls.isEmpty());

        SyPage.call(page, "registLoginVerifySuccessFunction", "{\"session_id\":\"S1001\",\"access_token\":\"T1001\","
                + "\"user_id\":1001,\"user_name\":\"u1001\",\"activityLink\":{}}");
        Activity login = (Activity) page.getContext();
        // The page finishes itself on a verified login, and only then is its result handed to the
        // game.
        assertTrue(login.isFinishing());
        returnResult(game, login);
        assertEquals(List.of("SUCCESS null"), calls);
        FxAuthInfo info = infos.get(0);
        // The session id, not the access token, becomes the authorize code handed to the game.
        assertEquals("S1001", info.getAuthorizeCode());
        assertEquals("1001", info.getUserId());
        assertEquals("u1001", info.getUserName());
        assertEquals("3001", info.getExtInfo()); // the sy app key
        assertEquals("1001", info.getGameId());
        assertEquals("12", info.getChannel());
        assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.msg.contains("T1001") || l.msg.contains("S1001"))); // no secret in the log
    }

    @Test
    public void aFirstLoginsVipLinkOpensOverTheGameAfterTheLoginPageHasClosed() throws Exception {
        Activity game = start();
        fx().login(game);
        // Built through an ActivityController so the test can drive the login page through pause,
        // stop and destroy itself.
        Loop.until(() -> shadowOf(game).peekNextStartedActivity() != null);
        ActivityController<LoginRegisterActivity> login = Robolectric.buildActivity(LoginRegisterActivity.class,
                shadowOf(game).getNextStartedActivity()).setup();
        SyWebView page = SyPage.await(login.get());
        SyPage.loaded(page);
        SyPage.call(page, "registLoginVerifySuccessFunction", "{\"session_id\":\"S1005\",\"access_token\":\"T1005\","
                + "\"user_id\":1005,\"user_name\":\"u1005\",\"activityLink\":{},\"vip_link\":\"" + server.url() + "h5sdk/vip\"}");
        // The page is torn down before the clock moves, so the VIP link must open from the game
        // and not from the login page.
        login.pause().stop().destroy();
        // Two seconds of main-looper time lets the delayed VIP launch run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent vip = shadowOf(game).getNextStartedActivity();
        assertEquals(ThirdApplicationContainerActivity.class.getName(), vip.getComponent().getClassName());
        // The link from the login message reaches the container page as the URL of its LoadConfig
        // extra.
        assertEquals(server.url() + "h5sdk/vip", ActUtil.getSerializable(LoadConfig.class, vip).getUrl());
    }

    @Test
    public void withoutNetworkLoginAnswersNotNetworkAndOpensNoPage() {
        Activity game = start();
        // With no active network, login must fail before any page is started.
        shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        List<String> results = new ArrayList<>();
        // Goes straight to YwSDK, a layer below the fx controller, and records info too, so the
        // null user info is checked as well.
        YwSDK.getInstance().setLoginCallback((result, info, msg, restart) -> results.add(result + " " + info + " " + msg));
        YwSDK.getInstance().login(game);
        Loop.settle(50);
        assertEquals(List.of("NOT_NETWORK null 没有网络"), results);
        assertNull(shadowOf(game).peekNextStartedActivity());
    }

    @Test
    public void logoutCallsTheGameBackAndForgetsThePlayer() throws Exception {
        Activity game = start();
        login(game, 1002);
        fx().setLogoutCallback(() -> calls.add("logout"));
        // Logging out after a login calls the game back once and opens no page.
        fx().logout(false);
        assertEquals(List.of("logout"), calls);
        assertNull(shadowOf(game).peekNextStartedActivity()); // no restart of the login

        // A second logout has no player left, so it only toasts, and calls stays at the single
        // entry.
        fx().logout(false);
        assertEquals("您还未登录", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("logout"), calls);
    }

    @Test
    public void switchingAccountAsksThenTellsTheGameAndLogsOut() throws Exception {
        Activity game = start();
        login(game, 1003);
        fx().setSwitchingAccountListener(() -> calls.add("switch"));
        fx().setLogoutCallback(() -> calls.add("logout"));
        fx().switchingAccount(game);
        Loop.settle(50);
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(popup.isShowing());
        // Pressing the switch button fires the switching listener first and the logout callback
        // second, and the popup closes.
        popup.findViewById(R.id.sy_start_switch_btn_switch).performClick();
        Loop.settle(50);
        assertEquals(List.of("switch", "logout"), calls);
        assertFalse(popup.isShowing());
    }

    @Test
    public void initUserInfoAfterLoginFetchesTheExitNoticeBubblesAndVouchersAndShowsTheFloatBall() throws Exception {
        Activity game = start();
        login(game, 1004);
        fx().initUserInfo(game, "game-token", "1004", "player4");
        // Waits until each of the three after-login requests has arrived exactly once for this
        // user, so a duplicate fetch would keep the wait from ending.
        Loop.until(() -> requests("/pay/voucher/show/list", 1004).size() == 1
                && requests("/game/sdk-float/bubble", 1004).size() == 1 && requests("/game/notice/exit", 1004).size() == 1);
        StandInServer.Request vouchers = requests("/pay/voucher/show/list", 1004).get(0);
        assertEquals("T1004", vouchers.param("access_token")); // the login page's token
        assertEquals("3001", vouchers.param("appkey"));
        assertEquals("3001", requests("/game/sdk-float/bubble", 1004).get(0).param("appkey"));
        // The float ball counts as shown once an ActionFloatView is among the views attached to
        // the game's window manager.
        Loop.until(() -> ((ShadowWindowManagerImpl) Shadow.extract(game.getWindowManager())).getViews().stream().anyMatch(v -> v instanceof ActionFloatView));
    }

    @Test
    public void cancellationIsNotOpenWithoutAnAppStore() {
        start();
        // No Loop wait follows, so the "not opened" answer must arrive before cancellationAccount
        // returns.
        fx().cancellationAccount(new RoleMessage().setRoleId("r1").setServerId("s1"),
                (code, msg) -> calls.add(code + " " + msg));
        assertEquals(List.of("-1 SDK暂未开通此功能"), calls);
    }

    // the rules these rest on

    @Test
    public void backOnTheLoginPageIsACancel() throws Exception {
        Activity game = start();
        fx().setLoginCallback((result, info, msg, restart) -> calls.add(result + " " + info + " " + msg));
        fx().login(game);
        Activity login = (Activity) loginPage(game).getContext();
        // The back press alone produces the cancel result, and the user info is null.
        login.onBackPressed();
        returnResult(game, login);
        assertEquals(List.of("CANCEL null 取消登录"), calls);
    }

    @Test
    public void aSecondLoginWhileTheLoginPageIsOnTopOpensNothing() {
        Activity game = start();
        // Claims that the login page is already on top of the task, even though no such activity
        // exists.
        onTop(game, new ComponentName(game, LoginRegisterActivity.class));
        fx().setLoginCallback((result, info, msg, restart) -> calls.add(result + " " + msg));
        fx().login(game);
        Loop.settle(50);
        assertNull(shadowOf(game).peekNextStartedActivity());
        // No page is opened and no callback fires: the second request is dropped silently.
        assertTrue(calls.isEmpty());
    }

    @Test
    public void initUserInfoForAPlayerTheLoginPageDidNotSignInLogsOut() throws Exception {
        Activity game = start();
        login(game, 1005);
        // The callback installed by login() is still in place, so this cancel is recorded as
        // "CANCEL" plus its message.
        fx().login(game); // the player leaves the next login page
        Activity login = (Activity) loginPage(game).getContext();
        login.onBackPressed();
        returnResult(game, login);

        fx().setLogoutCallback(() -> calls.add("logout"));
        // The user id matches the earlier login, but the last login page ended in a cancel.
        // initUserInfo then logs out instead of fetching.
        fx().initUserInfo(game, "game-token", "1005", "player5");
        Loop.settle(200);
        assertEquals(List.of("CANCEL 取消登录", "logout"), calls);
        // Proves that the voucher fetch, one of the after-login requests, never started for this
        // player.
        assertTrue(requests("/pay/voucher/show/list", 1005).isEmpty());
    }

    @Test
    public void continuingInTheSwitchPopupKeepsThePlayer() throws Exception {
        Activity game = start();
        login(game, 1006);
        fx().setSwitchingAccountListener(() -> calls.add("switch"));
        fx().setLogoutCallback(() -> calls.add("logout"));
        fx().switchingAccount(game);
        Loop.settle(50);
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        // The continue button only closes the popup; neither listener fires.
        popup.findViewById(R.id.sy_start_switch_btn_continue).performClick();
        Loop.settle(50);
        assertFalse(popup.isShowing());
        assertTrue(calls.isEmpty());
    }
}
