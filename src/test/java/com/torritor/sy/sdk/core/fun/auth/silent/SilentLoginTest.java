/*
 * Checks silent login, turned on by the status config the server returns with login_type 4,
 * together with its side effects. The class starts a server whose status reply selects the silent
 * type, waits for the application to store that choice, initialises the SDK, and then walks one
 * login: the silent page, the greeting popup, the result handed back to the game, and the
 * after-login fetch with no float ball. Everything happens in one test method, because a silent
 * login leaves state behind for the rest of the process.
 */
package com.torritor.sy.sdk.core.fun.auth.silent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torritor.fx.sdk.FWxSDK;
import com.torritor.fx.sdk.core.FxSdkController;
import com.torritor.fx.sdk.core.entity.FxInitConfig;
import com.torritor.lib.jsbridge.SyWebView;
import com.torritor.sy.sdk.core.fun.floatball.view.ActionFloatView;
import com.torritor.sy.sdk.plugin.propocol.view.UserProtocolActivity;
import com.torritor.wx.fx.sdk.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;
import testsupport.Loop;
import testsupport.SyApp;
import testsupport.SyPage;

/**
 * The silent login the server turns on (login_type 4), in a process of its own: a silent login keeps the float ball
 * off for the rest of the process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SyApp.class)
public class SilentLoginTest {
    /**
     * Shared by the single test. Its status route is set before the SDK starts.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
        // The status content. login_type 4 is what selects the silent login; the other fields fill
        // out the reply the SDK parses.
        JsonObject content = new JsonObject();
        content.addProperty("os", "android");
        content.addProperty("full_screen", 1);
        content.addProperty("auto_login", 0);
        content.addProperty("login_type", 4);
        content.addProperty("use_ysdk_day_status", false);
        content.addProperty("ysdk_status", 1);
        content.addProperty("ysdk_day_status", 1);
        JsonObject reply = new JsonObject();
        // ret 1 with the content object under "content" is the reply shape the status route
        // returns here.
        reply.addProperty("ret", 1);
        reply.add("content", content);
        // The route's last segment is the app key 3001 that the SDK reports elsewhere as the sy
        // app key.
        server.route("/game/info/status/3001", r -> StandInServer.Response.json(reply));
        System.setProperty("sdk.host", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("sdk.host");
    }

    @Test
    public void aSilentLoginOpensTheSilentPageGreetsThePlayerAtTheTopAndKeepsTheFloatBallOff() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        UserProtocolActivity.setAgree(app, true);
        // No init is called before this wait, so the flag has to come from the application's own
        // startup fetch of the status, stored in shared preferences.
        Loop.until(() -> app.getSharedPreferences("silent_login_cache_key", Context.MODE_PRIVATE)
                .getBoolean("silent_login", false)); // the server's login type, kept for the next start
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = game.getComponentName();
        // Puts the game on top of the task, as the SDK expects when it opens its login page.
        shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
        FxSdkController fx = FWxSDK.getInstance();
        List<String> calls = new ArrayList<>();
        // The "init" entry also anchors the order of the later assertion on calls.
        fx.init(game, new FxInitConfig(), () -> calls.add("init"));
        Loop.until(() -> calls.contains("init"));

        // This callback reads info.getUserName(), so a successful silent login must hand a
        // non-null user info to the game.
        fx.setLoginCallback((result, info, msg, restart) -> calls.add(result + " " + info.getUserName()));
        fx.login(game);
        Loop.until(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent intent = shadowOf(game).getNextStartedActivity();
        Activity login = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        SyWebView page = SyPage.await(login);
        SyPage.loaded(page);
        // The login type from the status reply sends the player to the silent login URL, not to
        // the usual v2 login.
        assertEquals(server.url() + "h5sdk/client/silent/login", shadowOf(page).getLastLoadedUrl());

        SyPage.call(page, "registLoginVerifySuccessFunction", "{\"session_id\":\"S2001\",\"access_token\":\"T2001\","
                + "\"user_id\":2001,\"user_name\":\"u2001\",\"activityLink\":{},\"is_silent_login\":true}");
        // The greeting is shown by the page itself, before its result ever reaches the game.
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(tip.isShowing());
        assertEquals("用户（u2001），欢迎进入游戏。",
                ((TextView) tip.getContentView().findViewById(R.id.sy_txt_silent_login_tip)).getText().toString());
        // Delivers the login page's result to the game, which fires the success callback.
        shadowOf(game).receiveResult(intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        Loop.settle(50);
        assertEquals(List.of("init", "SUCCESS u2001"), calls);

        fx.initUserInfo(game, "game-token", "2001", "player1");
        // The voucher request shows that the after-login work has run. The extra settle lets any
        // float ball attach before the check.
        Loop.until(() -> server.last("/pay/voucher/show/list") != null);
        Loop.settle(100);
        assertFalse(((ShadowWindowManagerImpl) Shadow.extract(game.getWindowManager())).getViews().stream()
                .anyMatch(v -> v instanceof ActionFloatView));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(tip.isShowing()); // the tip leaves after two seconds
    }
}
