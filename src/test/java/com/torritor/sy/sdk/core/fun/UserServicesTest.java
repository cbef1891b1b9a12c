/*
 * Exercises the sy platform's services for a logged-in player through the fx controller: the force
 * gift page, the voucher cache, the VIP check, and the exit popup with its notice and event
 * tracking. The SDK is initialised once per JVM by start(), guarded by initDone. Each login goes
 * through the real login activity, whose web page is fed a verified-login JSON. The voucher and
 * exit-notice routes read volatile fields that a test sets, while the VIP route always answers
 * 502. Before each test, newMark records where the request log stands, so sent() sees only that
 * test's requests, and resets both routes' content.
 */
package com.torritor.sy.sdk.core.fun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.google.gson.JsonParser;
import com.torritor.fx.sdk.FWxSDK;
import com.torritor.fx.sdk.core.FxSdkController;
import com.torritor.fx.sdk.core.entity.FxInitConfig;
import com.torritor.lib.jsbridge.SyWebView;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.utils.activity.ActUtil;
import com.torritor.sy.sdk.core.web.login.LoginRegisterActivity;
import com.torritor.sy.sdk.core.web.third.LoadConfig;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import standin.server.StandInServer;
import standin.server.StandInServer.Request;
import standin.server.StandInServer.Response;
import testsupport.Loop;
import testsupport.SyApp;
import testsupport.SyPage;

/**
 * What the sy platform does for a signed-in player, entered as the game does through the fx controller: the force
 * gift page, the voucher cache, the VIP check and the exit popup with its notice, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SyApp.class)
public class UserServicesTest {
    private static StandInServer server;
    /**
     * Static so the once-per-JVM init carries over to later test instances; volatile as the init
     * callback sets it while the wait reads it.
     */
    private static volatile boolean initDone;
    /** The vouchers and the exit notice the server hands out (JSON content). */
    private static volatile String vouchers = "[]";
    /**
     * The text null makes the exit-notice content JSON null, so there is no notice unless a test
     * sets one.
     */
    private static volatile String exitNotice = "null";
    /** Where this test's requests begin in the server's record. */
    private static int mark;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
        System.setProperty("sdk.host", server.url());
        server.route("/pay/voucher/show/list", r -> answer(vouchers));
        server.route("/game/notice/exit", r -> answer(exitNotice));
        // The VIP route always fails, so the test can check that a server error becomes a not-VIP
        // answer rather than no answer.
        server.route("/user/vip/check", r -> Response.status(502, "bad gateway"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("sdk.host");
    }

    @Before
    public void newMark() {
        // The mark is taken before each test so checks such as size() == 2 below ignore earlier
        // tests' requests.
        mark = server.requests().size();
        vouchers = "[]";
        exitNotice = "null";
    }

    @Test
    public void forceGiftPageOpensWhenTheGameTakesTheUserOfTheLoginThatGaveIt() {
        Activity game = start();
        // The gift URL comes with the login's verified data; initUserInfo for that same user makes
        // the SDK open it.
        login(game, 21, "\"update_gift_url\":\"" + server.url() + "h5sdk/gift\"");
        fx().initUserInfo(game, "21", "game-token", "u21");
        assertEquals(server.url() + "h5sdk/gift", opened(game));

        // A second login with an empty gift URL replaces the first login's data, so the same
        // user's initUserInfo opens nothing.
        login(game, 21, "\"update_gift_url\":\"\"");
        fx().initUserInfo(game, "21", "game-token", "u21");
        Loop.settle(200);
        assertNull(shadowOf(game).getNextStartedActivity()); // the new login dropped the earlier gift page
    }

    @Test
    public void vouchersOfTheUserAreKeptAndAnEmptyListClearsThem() {
        Activity game = start();
        // Set before the login so the voucher request made after initUserInfo gets this list.
        vouchers = "[{\"id\":301,\"name\":\"满30减5\",\"amount\":5}]";
        login(game, 22, null);
        fx().initUserInfo(game, "22", "game-token", "u22");
        Loop.until(() -> !SyGlobalUtils.event().getVoucherContent().isEmpty());
        // Compared as parsed JSON so the cached copy may differ in spacing or key order.
        assertEquals(JsonParser.parseString(vouchers), JsonParser.parseString(SyGlobalUtils.event().getVoucherContent()));
        Request sent = sent("/pay/voucher/show/list").get(0);
        assertEquals("T22", sent.param("access_token"));
        assertEquals("4.6.9", sent.param("sdk_version"));

        vouchers = "[]";
        fx().initUserInfo(game, "22", "game-token", "u22");
        // Waiting for the second request and then settling lets its empty answer reach the cache.
        Loop.until(() -> sent("/pay/voucher/show/list").size() == 2);
        Loop.settle(200);
        assertEquals("", SyGlobalUtils.event().getVoucherContent()); // the user has none left
    }

    /** Without a player the check asks nothing and never answers; a failing server answers "not VIP". */
    @Test
    public void vipCheckNeedsAPlayerAndTakesAFailingServerAsNotVip() {
        Activity game = start();
        login(game, 23, null);
        // A logout after a login leaves no player, the state the first half checks.
        fx().logout(false);
        List<Boolean> answers = new ArrayList<>();
        fx().isVIP(answers::add);
        Loop.settle(200);
        assertEquals("尚未登录", ShadowToast.getTextOfLatestToast());
        assertTrue(answers.isEmpty());
        assertTrue(sent("/user/vip/check").isEmpty());

        login(game, 23, null);
        fx().isVIP(answers::add);
        Loop.until(() -> !answers.isEmpty());
        assertEquals(List.of(false), answers);
        // The VIP request carries the user id from the verified login.
        assertEquals("23", sent("/user/vip/check").get(0).param("user_id"));
    }

    @Test
    public void exitPopupShowsTheNoticeAndLeavesTheGameOnlyWhenAsked() {
        Activity game = start();
        // The notice's image and link both point to this server, so the popup's picture can load
        // and its link can be checked.
        exitNotice = "{\"image\":\"" + server.url() + "notice.png\",\"link\":\"" + server.url() + "h5sdk/notice\"}";
        login(game, 24, null);
        fx().initUserInfo(game, "24", "game-token", "u24");
        Loop.until(() -> !sent("/game/notice/exit").isEmpty());
        assertEquals("24", sent("/game/notice/exit").get(0).param("user_id"));
        // Lets the notice answer be kept before exitApp builds the popup.
        Loop.settle(200);

        fx().exitApp(game);
        AlertDialog popup = popup();
        // Clicking the picture opens the notice link in the SDK's container activity; building it
        // lets the test check later that exit closes it.
        popup.findViewById(R.id.sy_exit_iv_picture).performClick();
        Intent notice = shadowOf(game).getNextStartedActivity();
        assertEquals(server.url() + "h5sdk/notice", ActUtil.getSerializable(LoadConfig.class, notice).getUrl());
        Activity noticePage = Robolectric.buildActivity(ThirdApplicationContainerActivity.class, notice).setup().get();
        // Continue only dismisses the popup: the game activity stays open.
        popup.findViewById(R.id.sy_exit_btn_continue).performClick();
        Loop.settle(50);
        assertFalse(popup.isShowing());
        assertFalse(game.isFinishing());

        fx().exitApp(game);
        // Close ends the game activity and kills the process, which ShadowProcess records.
        popup().findViewById(R.id.sy_exit_btn_close).performClick();
        Loop.settle(50);
        assertTrue(noticePage.isFinishing()); // the SDK's own pages go first
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // The popup's show and both clicks are each reported as an event-track request.
        Loop.until(() -> events().containsAll(List.of("LOGIN_EXIT_SHOW", "LOGIN_EXIT_THINK_CLICK", "LOGIN_EXIT_EXIT_CLICK")));
    }

    private static AlertDialog popup() {
        // Waits until the latest dialog exists and is showing before returning it.
        Loop.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static List<String> events() {
        return sent("/noncore/event-track/extra").stream().map(r -> r.param("event")).collect(Collectors.toList());
    }

    private static FxSdkController fx() {
        return FWxSDK.getInstance();
    }

    private static Response answer(String content) {
        // Wraps content in the envelope the SDK reads, ret 1 and msg success; content is parsed as
        // JSON, so a list, an object or null all fit.
        return Response.json(JsonParser.parseString("{\"ret\":1,\"msg\":\"success\",\"content\":" + content + "}"));
    }

    /** This test's requests to a path. */
    private static List<Request> sent(String path) {
        List<Request> all = server.requests();
        // Starts at this test's mark so earlier tests' requests never count.
        return all.subList(mark, all.size()).stream().filter(r -> r.path.equals(path)).collect(Collectors.toList());
    }

    /** The game's activity on top of its task; the SDK initialised once for the JVM, privacy agreed earlier. */
    private static Activity start() {
        UserProtocolActivity.setAgree(RuntimeEnvironment.getApplication(), true);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = game.getComponentName();
        shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
        // The SDK keeps its state for the JVM, so only the first test to get here runs init and
        // waits for it.
        if (!initDone) {
            fx().init(game, new FxInitConfig(), () -> initDone = true);
            Loop.until(() -> initDone);
        }
        return game;
    }

    /** The player signs in on the SDK's login page: the page sends the server's verified login (and more fields). */
    private static void login(Activity game, int userId, String more) {
        fx().login(game);
        Loop.until(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent intent = shadowOf(game).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(LoginRegisterActivity.class, intent).setup().get();
        SyWebView view = SyPage.await(page);
        SyPage.loaded(view);
        // The JSON the login page sends once the server has verified the player: session S<id>,
        // token T<id>, name u<id>, and more appended as extra fields such as the gift URL; for id
        // 22 the token is T22, which the voucher test checks.
        SyPage.call(view, "registLoginVerifySuccessFunction", "{\"session_id\":\"S" + userId + "\",\"access_token\":\"T"
                + userId + "\",\"user_id\":" + userId + ",\"user_name\":\"u" + userId + "\",\"activityLink\":{}"
                + (more == null ? "" : "," + more) + "}");
        // Handing the login page's result back to the game is how the SDK learns of the login.
        shadowOf(game).receiveResult(intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        Loop.settle(50);
    }

    /** The URL of the SDK page the activity opened. */
    private static String opened(Activity from) {
        Loop.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        // Reads the page URL from the LoadConfig the SDK put in the intent, taking the intent off
        // the queue.
        return ActUtil.getSerializable(LoadConfig.class, shadowOf(from).getNextStartedActivity()).getUrl();
    }
}
