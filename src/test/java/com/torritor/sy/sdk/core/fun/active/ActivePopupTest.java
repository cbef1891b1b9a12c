package com.torritor.sy.sdk.core.fun.active;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torritor.fx.sdk.FWxSDK;
import com.torritor.fx.sdk.core.entity.FxInitConfig;
import com.torritor.fx.sdk.core.entity.Report;
import com.torritor.fx.sdk.core.entity.RoleMessage;
import com.torritor.lib.jsbridge.SyWebView;
import com.torritor.sy.sdk.core.utils.activity.ActUtil;
import com.torritor.sy.sdk.core.web.login.LoginRegisterActivity;
import com.torritor.sy.sdk.core.web.third.LoadConfig;
import com.torritor.sy.sdk.plugin.propocol.view.UserProtocolActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.stream.Collectors;

import standin.server.StandInServer;
import standin.server.StandInServer.Request;
import standin.server.StandInServer.Response;
import testsupport.Loop;
import testsupport.SyApp;
import testsupport.SyPage;

/**
 * The activity popups of the sy platform, entered as the game does through the fx controller: the activity flash
 * page and icon after a role enters the game, and the enterprise-WeChat page by the rules the server gives at login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SyApp.class)
public class ActivePopupTest {
    /**
     * An effective window wide enough to cover any run of these tests, so only a rule's other
     * fields decide whether it shows.
     */
    private static final String WINDOW = "\"effective_time_begin\":\"2000-01-01 00:00:00\",\"effective_time_end\":\"2099-12-31 23:59:59\"";

    private static StandInServer server;
    /** What the server answers to /activity/show, and the enterprise-WeChat rules it hands out at login. */
    private static volatile String activityShow = "null";
    /**
     * "[]" hands out no rules, so a login opens no enterprise-WeChat page unless a test sets some.
     */
    private static volatile String corpRules = "[]";
    /** The activity the SDK was initialised with; it keeps it for the JVM, and opens its popups from it. */
    private static Activity initActivity;
    /** Where this test's requests begin in the server's record. */
    private static int mark;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
        System.setProperty("sdk.host", server.url());
        // The field is read at each request, so a test changes the answer by assigning it before
        // the request goes out.
        server.route("/activity/show", r -> answer(activityShow));
        // registerMinutes 120 makes every player two hours old, which is 0 whole days and so
        // inside a rule for days 0 to 1.
        server.route("/activity/wechat-enterprise-drainage/detail",
                r -> answer("{\"registerMinutes\":120,\"configs\":" + corpRules + "}"));
    }

    @Before
    public void noActivityNorRules() {
        // These fields are static, so each test starts with no activity and no rules, whatever the
        // last test set.
        activityShow = "null";
        corpRules = "[]";
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("sdk.host");
    }

    @Test
    public void enterGameOpensTheActivityFlashPageAndShowsTheIcon() {
        login(11);
        activityShow = "{\"sum_id\":5,\"activity_id\":6,\"activity_name\":\"春节\",\"sum_name\":\"汇总\",\"flash\":1,"
                + "\"float_type\":3,\"float_background\":\"" + server.url() + "icon.png\"}";
        FWxSDK.getInstance().reportedData(Report.ENTER_GAME, role(30));
        JsonObject sent = await("/activity/show").get(0).json();
        assertEquals("3001", sent.get("appkey").getAsString());
        assertEquals(11, sent.get("user_id").getAsInt());
        assertEquals("r1", sent.get("role_id").getAsString());
        assertEquals(30, sent.get("level").getAsInt());
        assertEquals("2024-05-01", sent.get("server_created_at").getAsString());

        // the icon's exposure is reported once the answer is taken in
        Loop.until(() -> sent("/noncore/event-track/extra").stream().anyMatch(r ->
                "SDK_FLOAT_ACTIVITY_EXPOSE".equals(r.param("event")) && r.param("extra_data").contains("\"sum_id\":5")));
        // Four seconds in, the 5 s delay has not run out, so nothing may be open yet.
        advance(4);
        assertNull(takeOpened());
        advance(1); // the enter-game delay: 5 s unless the server's rules say otherwise
        // The flash URL is the one handed in with activityLink at login.
        assertEquals(server.url() + "h5sdk/flash", opened());
        // The float info carries the role's server id, "s1", as server_num.
        assertEquals("s1", await("/sdkPackets/v2/float-info").get(0).param("server_num"));
    }

    @Test
    public void loginRuleOpensTheCorpWechatPage() {
        corpRules = "[{\"condition_type\":1,\"status\":1,\"target_user\":1,\"newly_registered_displayed\":1,"
                + "\"show_frequency\":2," + WINDOW + "}]";
        login(12);
        Request detail = await("/activity/wechat-enterprise-drainage/detail").get(0);
        assertEquals("3001", detail.param("appkey"));
        // The sign is the MD5 of appkey and user_id joined as a query string, in that order.
        assertEquals(StandInServer.md5("appkey=3001&user_id=12"), detail.param("sign"));
        // Gives the detail answer time to arrive before the main-looper clock is moved.
        Loop.settle(300);
        advance(2);
        assertEquals(server.url() + "h5sdk/corp", opened());
    }

    /** A rule for players registered up to a day ago reaches one registered two hours ago. */
    @Test
    public void loginRuleForRecentPlayersCountsWholeDays() {
        // A player registered 120 minutes ago counts as day 0, which lies between 0 and 1.
        corpRules = "[{\"condition_type\":1,\"status\":1,\"target_user\":2,\"registered_day_begin\":0,"
                + "\"registered_day_end\":1,\"show_frequency\":2," + WINDOW + "}]";
        login(17);
        await("/activity/wechat-enterprise-drainage/detail");
        Loop.settle(300);
        advance(2);
        assertEquals(server.url() + "h5sdk/corp", opened());
    }

    @Test
    public void loginRuleOutsideItsEffectiveTimeShowsNothing() {
        // This window ended in 2020, so the rule is never in effect now.
        corpRules = "[{\"condition_type\":1,\"status\":1,\"target_user\":1,\"show_frequency\":2,"
                + "\"effective_time_begin\":\"2020-01-01 00:00:00\",\"effective_time_end\":\"2020-12-31 23:59:59\"}]";
        login(15);
        await("/activity/wechat-enterprise-drainage/detail");
        Loop.settle(300);
        advance(2);
        // takeOpened, not opened: opened would wait forever for a page that must not come.
        assertNull(takeOpened());
    }

    /** A level-up rule shows the page from its level on, and at most once a day with frequency 3. */
    @Test
    public void levelUpRuleShowsFromItsLevelOncePerDay() {
        // Levels 9, 10 and 11 follow. Level 9 is under the threshold, 10 opens the page, and 11
        // falls on the same day as 10, so frequency 3 holds it back.
        corpRules = "[{\"condition_type\":3,\"status\":1,\"threshold\":10,\"show_frequency\":3," + WINDOW + "}]";
        login(13);
        Loop.settle(300);
        for (int level : new int[]{9, 10, 11}) {
            FWxSDK.getInstance().reportedData(Report.UPGRADE_LEVEL, role(level));
            Loop.settle(200);
            advance(2);
            assertEquals("level " + level, level == 10 ? server.url() + "h5sdk/corp" : null, takeOpened());
        }
    }

    /** The server's timing asks for a re-check when the role reaches its online target, never sooner than 120 s. */
    @Test
    public void timedActivityIsCheckedAgainAtTheOnlineTargetNoSoonerThanTwoMinutes() {
        login(14);
        // 130 - 100 leaves 30 s to the target, which is below the 120 s floor, so the re-check
        // falls due at 120 s.
        activityShow = "{\"sum_id\":7,\"flash\":0,\"float_type\":0,\"timing\":1,\"target_online_time\":130,\"role_online_time\":100}";
        FWxSDK.getInstance().reportedData(Report.ENTER_GAME, role(5));
        await("/activity/show");
        Loop.settle(300);
        // One second short of 120 s, so only the first request may be there.
        advance(119);
        Loop.settle(300);
        assertEquals(1, sent("/activity/show").size());
        advance(1);
        Loop.until(() -> sent("/activity/show").size() == 2);
    }

    /** A role entering the game again replaces the pending re-check rather than adding a second one. */
    @Test
    public void enteringAgainKeepsOneTimedCheck() {
        login(16);
        activityShow = "{\"sum_id\":7,\"flash\":0,\"float_type\":0,\"timing\":1,\"target_online_time\":130,\"role_online_time\":100}";
        FWxSDK.getInstance().reportedData(Report.ENTER_GAME, role(5));
        // Each report asks the server again, giving two requests, but the second replaces the
        // first one's pending re-check.
        FWxSDK.getInstance().reportedData(Report.ENTER_GAME, role(5));
        Loop.until(() -> sent("/activity/show").size() == 2);
        Loop.settle(300);
        advance(120);
        // Leaves room for a second re-check to show up if one were still pending. Exactly one may
        // come: 2 + 1 = 3.
        Loop.settle(1000);
        assertEquals(3, sent("/activity/show").size());
    }

    /**
     * serverId "s1" is sent as server_num. GregorianCalendar months count from 0, so 4 is May and
     * the created time goes out as "2024-05-01".
     */
    private static RoleMessage role(int level) {
        return new RoleMessage().setRoleId("r1").setRoleName("勇者").setServerId("s1").setServerName("一区")
                .setLevel(level).setServerCreatedTime(new GregorianCalendar(2024, 4, 1, 12, 0).getTime());
    }

    private static Response answer(String content) {
        // content goes into the envelope as is, so "null" answers with a JSON null content.
        return Response.json(JsonParser.parseString("{\"ret\":1,\"msg\":\"success\",\"content\":" + content + "}"));
    }

    /** The requests to a path since the test's mark, once there is one. */
    private static List<Request> await(String path) {
        // Returns every matching request since the mark, not only the first one.
        Loop.until(() -> !sent(path).isEmpty());
        return sent(path);
    }

    private static List<Request> sent(String path) {
        List<Request> all = server.requests();
        // Requests before the mark belong to earlier tests and are left out.
        return all.subList(mark, all.size()).stream().filter(r -> r.path.equals(path)).collect(Collectors.toList());
    }

    private static void advance(int seconds) {
        // Runs whatever falls due on the main looper within the given seconds of its clock; no
        // real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Marks where the test's requests begin; a game activity of this test on top of its task (the SDK initialised
     * once for the JVM) logs the player in on the SDK's login page, which reports the server's verified login with
     * its activity links.
     */
    private static void login(int userId) {
        // Taken before login, so the login's own requests count for this test.
        mark = server.requests().size();
        UserProtocolActivity.setAgree(RuntimeEnvironment.getApplication(), true);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric reports no running tasks until told; this puts the game activity on top of
        // one.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = game.getComponentName();
        shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
        // The SDK is initialised once for the JVM. Later tests log in from new activities, but
        // popups still open from this first one.
        if (initActivity == null) {
            boolean[] done = {false};
            FWxSDK.getInstance().init(game, new FxInitConfig(), () -> done[0] = true);
            Loop.until(() -> done[0]);
            initActivity = game;
        }
        FWxSDK.getInstance().login(game);
        // The login page is only recorded as started; it is built from its intent below.
        Loop.until(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent intent = shadowOf(game).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(LoginRegisterActivity.class, intent).setup().get();
        SyWebView view = SyPage.await(page);
        SyPage.loaded(view);
        // The verified login the page reports: session "S" and token "T" each followed by the user
        // id, plus the activity links that opened() later returns.
        SyPage.call(view, "registLoginVerifySuccessFunction", "{\"session_id\":\"S" + userId + "\",\"access_token\":\"T"
                + userId + "\",\"user_id\":" + userId + ",\"user_name\":\"u" + userId + "\",\"activityLink\":{\"flash\":\""
                + server.url() + "h5sdk/flash\",\"corpWeChat\":\"" + server.url() + "h5sdk/corp\"}}");
        // Hands the page's result back to the game, as the system would when the page finishes.
        shadowOf(game).receiveResult(intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        Loop.settle(50);
    }

    /**
     * The URL of the page the SDK opened next from the activity it keeps. That activity belongs to the first test of
     * the class, so its starts are recorded by that test's instrumentation, not the current one.
     */
    private static String peekOpened() {
        // Called reflectively because recorder() yields an untyped shadow. The result is null once
        // no start is left.
        Intent intent = ReflectionHelpers.callInstanceMethod(recorder(), "peekNextStartedActivity");
        return intent == null ? null : ActUtil.getSerializable(LoadConfig.class, intent).getUrl();
    }

    private static String opened() {
        Loop.until(() -> peekOpened() != null);
        return takeOpened();
    }

    private static String takeOpened() {
        String url = peekOpened();
        // Consumes the start, so the next check sees only later ones.
        ReflectionHelpers.callInstanceMethod(recorder(), "getNextStartedActivity");
        return url;
    }

    private static Object recorder() {
        // The instrumentation of the activity the SDK keeps, not the current test's.
        return shadowOf(ReflectionHelpers.<Instrumentation>getField(initActivity, "mInstrumentation"));
    }
}
