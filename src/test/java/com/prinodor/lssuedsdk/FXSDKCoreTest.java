/*
 * Calls the game-facing WXinSDK singleton directly, without the demo page. It checks results
 * through Recorder listeners, QuickSDK's recorded state, shared preferences and the server's
 * requests. The static init and login helpers block until a Recorder gets its first success, and
 * login expects init to have run first. WXinSDK and FxUserBean are singletons, so the logout
 * callback, account listener and init flag carry over between calls within a test.
 */
package com.prinodor.lssuedsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.prinodor.baselibrary.interfaces.LWCallBackListener;
import com.prinodor.lssuedsdk.bean.info.Orientation;
import com.prinodor.lssuedsdk.bean.params.GameRoleParams;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.UserInfo;
import com.torritor.fx.sdk.core.entity.FxUserBean;
import com.torritor.fx.sdk.core.entity.RoleMessage;
import com.wx.fx.core.WXinSDK;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.List;

import standin.server.FxRoutes;
import standin.server.StandInServer;
import testsupport.Loop;
import testsupport.ServerTest;

/** The game-facing API down the fx controller and Plugins to the QuickSDK stand-in and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FXSDKCoreTest extends ServerTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Records what a listener receives. */
    static class Recorder implements LWCallBackListener<Object> {
        /**
         * Successes keep the raw data, while failures are flattened to code:msg; for example, code
         * 3 with msg bad becomes 3:bad.
         */
        final List<Object> successes = new ArrayList<>();
        final List<String> failures = new ArrayList<>();

        @Override
        public void onSuccess(Object data) {
            successes.add(data);
        }

        @Override
        public void onFailure(int code, String msg) {
            failures.add(code + ":" + msg);
        }
    }

    static Recorder init(Activity activity) {
        Recorder init = new Recorder();
        WXinSDK.getInstance().init(activity, Orientation.PORTRAIT, init);
        // Only a success ends the wait; a failure is recorded but leaves the wait running.
        Loop.until(() -> !init.successes.isEmpty());
        return init;
    }

    static JSONObject login(Activity activity) throws Exception {
        Recorder login = new Recorder();
        // The login JSON arrives through this account listener, not through login's own second
        // argument, which is passed as null. So the listener must be set before login is called.
        WXinSDK.getInstance().setAccountCallBackLister(activity, login);
        WXinSDK.getInstance().login(activity, null);
        Loop.until(() -> !login.successes.isEmpty());
        return (JSONObject) login.successes.get(0);
    }

    @Test
    public void initAsksPrivacyOnceThenKeepsTheAnswer() {
        // Starting from asked, two inits raise the count by exactly one: the first init asks, and
        // the second reuses the stored answer.
        int asked = Sdk.getInstance().privacyAsked;
        assertEquals("初始化成功", init(activity).successes.get(0));
        assertTrue(FxUserBean.getInstance().isInit());
        assertTrue(activity.getSharedPreferences("Quick-AgreementResult-key-name", Context.MODE_PRIVATE)
                .getBoolean("quickUserAgreementResult", false));

        init(activity);
        assertEquals(asked + 1, Sdk.getInstance().privacyAsked);
    }

    @Test
    public void loginGivesTheLoginJson() throws Exception {
        init(activity);
        JSONObject json = login(activity);

        String uid = json.getString("user_id");
        assertTrue(uid.startsWith("qk"));
        assertEquals("token-" + uid + "__sy__" + uid + "__sy__2668", json.getString("authorize_code"));
        assertEquals("1001", json.getString("xx_game_id"));
        assertEquals("wxfx-game-secret", json.getString("xx_game_secret"));
        assertEquals("12", json.getString("channel"));
        // ext_info equals xx_game_id on this platform, whereas the sy test expects the sy app key
        // there.
        assertEquals("1001", json.getString("ext_info"));
    }

    @Test
    public void initUserInfoTakesTheFlowTheServerGives() throws Exception {
        init(activity);
        JSONObject user = new JSONObject().put("user_name", "p1").put("access_token", "t1")
                .put("fx_user_id", "fx_77").put("unique_flag", "u77");

        // accessVersion selects the server's answer: 2 sends initUserInfo down the after/c route
        // and sets the new-version flag, while 1 sends it to /oauth/user.
        FxRoutes.accessVersion = 2;
        WXinSDK.getInstance().initUserInfo(activity, user.toString());
        Loop.until(() -> server.last("/api/v1/user/login/oauth/after/c") != null);
        StandInServer.Request after = server.last("/api/v1/user/login/oauth/after/c");
        assertEquals("fx_77", after.param("user_id"));
        assertEquals("u77", after.param("unique_flag"));
        assertTrue(FxUserBean.getInstance().isFxNewVersion());
        assertEquals("fx_77", FxUserBean.getInstance().getFxUserId());

        FxRoutes.accessVersion = 1;
        // put changes the same JSON object, so only the fx id differs in the second call.
        WXinSDK.getInstance().initUserInfo(activity, user.put("fx_user_id", "fx_78").toString());
        Loop.until(() -> server.last("/oauth/user") != null);
        assertEquals("fx_78", server.last("/oauth/user").param("user_id"));
        assertFalse(FxUserBean.getInstance().isFxNewVersion());
        assertTrue(FxUserBean.getInstance().isInitUserInfo());
    }

    @Test
    public void roleReportsReachQuickSdkForCreateEnterAndLevelOnly() {
        init(activity);
        // Both lists are emptied first, so the assertions see only this loop's reports.
        User.getInstance().roleInfos.clear();
        User.getInstance().createFlags.clear();
        // Report types 1 to 6 are each sent once, but only three reach QuickSDK, as the three
        // create flags below show.
        for (int type : new int[]{1, 2, 3, 4, 5, 6}) {
            GameRoleParams params = new GameRoleParams();
            params.setReportType(type);
            params.setRoleId("r1");
            params.setRoleName("role");
            params.setRoleLevel("3");
            WXinSDK.getInstance().submitRoleInfo(activity, params);
        }
        Loop.settle(50);
        assertEquals(List.of(true, false, false), User.getInstance().createFlags);
        assertTrue(FxUserBean.getInstance().isEnterGame());
    }

    @Test
    public void logoutAndSwitchReachTheGamesLogoutCallback() throws Exception {
        init(activity);
        // A one-element array lets the lambda increment a counter that it could not reassign as a
        // local.
        int[] logouts = {0};
        WXinSDK.getInstance().setLogoutCallback(() -> logouts[0]++);
        login(activity);

        WXinSDK.getInstance().logout(activity);
        Loop.settle(50);
        assertEquals(1, logouts[0]);

        Recorder relogin = new Recorder();
        WXinSDK.getInstance().setAccountCallBackLister(activity, relogin);
        // Fires QuickSDK's switch notifier directly, as if the player switched to qk-b. This
        // triggers the logout callback a second time and sends fresh login JSON to the newly set
        // listener.
        QuickSDK.getInstance().switchAccountNotifier.onSuccess(new UserInfo("qk-b", "token-b", "b"));
        Loop.until(() -> !relogin.successes.isEmpty());
        assertEquals(2, logouts[0]);
        assertEquals("qk-b", ((JSONObject) relogin.successes.get(0)).getString("user_id"));
    }

    @Test
    public void exitEndsTheProcessThroughTheSdkDialog() {
        init(activity);
        // A fixed pid lets the test check that exit killed exactly this process.
        ShadowProcess.setPid(4242);
        WXinSDK.getInstance().exit(activity);
        Loop.settle(50);
        assertTrue(ShadowProcess.wasKilled(4242));
    }

    @Test
    public void extrasOnAPlatformWithoutThemAnswerOnlySdkInfo() throws Exception {
        init(activity);
        Recorder vip = new Recorder();
        Recorder device = new Recorder();
        Recorder info = new Recorder();
        Recorder cancel = new Recorder();
        // The raw LWCallBackListener cast lets a Recorder satisfy isVip's parameter type.
        WXinSDK.getInstance().isVip("u", (LWCallBackListener) vip);
        WXinSDK.getInstance().getDeviceId(activity, device);
        WXinSDK.getInstance().getSDKInfo(activity, info);
        WXinSDK.getInstance().cancellationAccount(new RoleMessage(), cancel);
        Loop.settle(50);

        // getSDKInfo is the only one of the four that answers, and its imei is empty.
        assertEquals("", ((JSONObject) info.successes.get(0)).getString("imei"));
        // The other three neither succeed nor fail; they stay silent rather than reporting an
        // error.
        assertTrue(vip.successes.isEmpty() && device.successes.isEmpty() && cancel.successes.isEmpty());
        assertTrue(vip.failures.isEmpty() && device.failures.isEmpty() && cancel.failures.isEmpty());
    }
}
