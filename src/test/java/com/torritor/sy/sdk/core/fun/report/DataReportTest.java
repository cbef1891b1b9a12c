package com.torritor.sy.sdk.core.fun.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prinodor.baselibrary.interfaces.LWCallBackListener;
import com.prinodor.lssuedsdk.bean.info.Orientation;
import com.prinodor.lssuedsdk.bean.params.GameRoleParams;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.wx.fx.core.WXinSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import standin.server.StandInServer.Request;
import standin.server.StandInServer.Response;
import testsupport.Loop;
import testsupport.SyGameHost;
import testsupport.ServerTest;
import testsupport.SyApp;

/** The game's role reports and the SDK's activation on the sy platform, entered from WXinSDK as the game reports. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SyApp.class)
public class DataReportTest extends ServerTest {


    @Test
    public void roleReportsReachTheLogServerWithTheSignedInUser() throws Exception {
        Activity game = SyGameHost.start();
        // The assertions below expect user 3001 to carry the token T3001 and the user name u3001
        // that this login sets up.
        SyGameHost.login(game, 3001, false);
        // The loop covers every type whose report the assertions look for, from server selection
        // to the three game events.
        for (int type : new int[]{1, 2, 3, 4, 5, 9, 10, 11, 12}) {
            WXinSDK.getInstance().submitRoleInfo(game, role(type, "r3001"));
        }
        // The three game-event reports are the ones waited for; each other path is then checked
        // through one, which fails on a missing or a duplicate request.
        Loop.until(() -> sent("/data/game-event", "r3001").size() == 3);

        Request select = one("/data/server-page", "r3001");
        assertEquals("3001", select.param("user_id"));
        assertEquals("T3001", select.param("access_token"));
        assertEquals("3001", select.param("appkey"));
        assertEquals("勇者", select.param("role_name"));
        assertEquals("s1", one("/data/role-create-page", "r3001").param("server_id"));
        assertEquals("一区", one("/data/role-create-succeed", "r3001").param("server_name"));
        Request enter = one("/data/enter-game", "r3001");
        assertEquals("9", enter.param("level"));
        assertEquals("ROLE_CREATE_SUCCEED", enter.param("interval_event")); // a role was created before it entered
        Request levelUp = one("/data/role/level-up", "r3001");
        assertEquals("9", levelUp.param("role_level"));
        assertEquals("T3001", levelUp.param("access_token"));
        // The tutorial-finish report is found by user_id rather than role_id, so it goes through
        // its own filter and not through one.
        assertEquals("u3001", server.requests().stream().filter(r -> r.path.equals("/data/tutorial-finish")
                && "3001".equals(r.param("user_id"))).findFirst().orElseThrow().param("user_name"));
        // The server records requests as they arrive, so this also checks the order of the
        // section, quest and shop events.
        assertEquals(List.of("complete_section", "quest", "open_shop"), sent("/data/game-event", "r3001").stream()
                .map(r -> r.param("event")).collect(Collectors.toList()));
        // Index 1 is the quest event; its event_data is itself a JSON string, parsed to read the
        // quest id that role set.
        assertEquals("q7", JsonParser.parseString(sent("/data/game-event", "r3001").get(1).param("event_data"))
                .getAsJsonObject().get("quest_id").getAsString());
    }

    @Test
    public void activationIsReportedOnceAndNotAgainOnTheNextStart() {
        // No login here: starting the host alone is enough to trigger the activation report.
        SyGameHost.start();
        // The activation flag in the global preferences is waited on, so the request count below
        // is read only after the report was handled.
        Loop.until(() -> SyGlobalUtils.syUtil().activity().globalSP().getBoolean(DataReportImpl.SY_SP_KEY_IS_ACTIVE, false));
        List<Request> activations = server.requests().stream().filter(r -> r.path.equals("/data/attribute"))
                .collect(Collectors.toList());
        assertEquals(1, activations.size());
        Request active = activations.get(0);
        assertEquals("attribute", active.param("what"));
        assertEquals("3001", active.param("appkey"));
        assertEquals("com.welrebex", active.param("bundleid"));
        assertEquals("android", active.param("os"));

        // A fresh host activity stands in for the next launch; the callbacks stay empty because
        // only the recorded requests matter.
        WXinSDK.getInstance().init(SyGameHost.start(), false, Orientation.PORTRAIT, new LWCallBackListener<Object>() {
            @Override
            public void onSuccess(Object o) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        }); // the game's next start, which tells the server it is not the first open
        // Waiting for a "0" first_open means the second launch has reported; the oldest entry must
        // still be the "1" of the first launch.
        Loop.until(() -> opens().contains("0"));
        assertEquals("1", opens().get(0));
        // The extra second gives a late second activation time to arrive before the count is
        // checked.
        Loop.settle(1000);
        assertEquals(1, server.requests().stream().filter(r -> r.path.equals("/data/attribute")).count());
    }

    /** first_open of each app-open event, oldest first. */
    private static List<String> opens() {
        // extra_data is a JSON string, parsed per request to read first_open.
        return server.requests().stream().filter(r -> r.path.equals("/noncore/event-track/extra")
                && "LOGIN_OPEN_APP".equals(r.param("event")))
                .map(r -> JsonParser.parseString(r.param("extra_data")).getAsJsonObject().get("first_open").getAsString())
                .collect(Collectors.toList());
    }

    // the rules these rest on

    @Test
    public void aReportTheLogServerFailsIsSentAgainToItsOwnPath() throws Exception {
        AtomicInteger answered = new AtomicInteger();
        // The counter rises on each hit, so the first request gets a 500 and every later one an
        // empty JSON success.
        server.route("/data/role-create-succeed", r -> answered.incrementAndGet() == 1
                ? Response.status(500, "busy") : Response.json(new JsonObject()));
        Activity game = SyGameHost.start();
        SyGameHost.login(game, 3002, false);
        WXinSDK.getInstance().submitRoleInfo(game, role(3, "r3002"));
        Loop.until(() -> answered.get() == 1);
        // At most 20 steps of 200 ms of looper time, about four seconds, enough for the one-second
        // retry; the loop ends early once the second answer is in.
        for (int i = 0; i < 20 && answered.get() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the retry waits a second
            Loop.settle(50);
        }
        // Two requests in total: the failed one and a single retry, with no further resend after
        // the success.
        assertEquals(2, sent("/data/role-create-succeed", "r3002").size());
        // The retry goes to the failed report's own path; a type 3 report on its own produces no
        // enter-game request.
        assertTrue(sent("/data/enter-game", "r3002").isEmpty());
    }

    @Test
    public void reportsMadeWhileSignedOutAreDropped() throws Exception {
        Activity game = SyGameHost.start();
        SyGameHost.login(game, 3003, false);
        WXinSDK.getInstance().logout(game);
        // The pause lets the logout take effect before the reports are made.
        Loop.settle(200);
        for (int type : new int[]{1, 4, 5}) {
            WXinSDK.getInstance().submitRoleInfo(game, role(type, "r3003"));
        }
        Loop.settle(1000);
        // No recorded request carries the role id, so none of the three types reached the server.
        assertTrue(server.requests().stream().noneMatch(r -> "r3003".equals(r.param("role_id"))));
    }

    private static List<Request> sent(String path, String roleId) {
        return server.requests().stream().filter(r -> r.path.equals(path) && roleId.equals(r.param("role_id")))
                .collect(Collectors.toList());
    }

    private static Request one(String path, String roleId) {
        List<Request> found = sent(path, roleId);
        // The path is the assertion message, naming which report was missing or duplicated.
        assertEquals(path, 1, found.size());
        return found.get(0);
    }

    /** A role report as the game makes it (report type as in WXinSDK.submitRoleInfo). */
    private static GameRoleParams role(int type, String roleId) {
        // Every field is set for every type, so the same builder serves server, role, level,
        // tutorial and game-event reports alike.
        GameRoleParams p = new GameRoleParams();
        p.setReportType(type);
        p.setRoleId(roleId);
        p.setRoleName("勇者");
        p.setRoleLevel("9");
        p.setServerId("s1");
        p.setServerName("一区");
        p.setServerCreatedTime("2024-01-02");
        p.setFxSectionId("c1");
        p.setFxQuestId("q7");
        p.setFxShopId("shop1");
        return p;
    }
}
