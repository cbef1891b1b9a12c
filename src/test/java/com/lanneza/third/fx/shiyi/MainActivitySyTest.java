/*
 * Drives each button of the demo page on the sy platform under Robolectric, then checks what
 * reached the server, the sy SDK's stored state and the toasts. Before each test, setUp clears the
 * shared fx user singleton, records privacy consent, makes the page the top task and waits for
 * init. The login helper clicks, builds the started login screen, calls its verify handler and
 * hands the result back to the page. Slices of server.requests() taken from a saved index let each
 * check ignore traffic from earlier steps.
 */
package com.lanneza.third.fx.shiyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.torritor.fx.sdk.core.entity.FxUserBean;
import com.torritor.lib.jsbridge.SyWebView;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.config.ConfigFactory;
import com.torritor.sy.sdk.core.fun.floatball.view.ActionFloatView;
import com.torritor.sy.sdk.core.web.login.LoginRegisterActivity;
import com.torritor.sy.sdk.core.web.pay.PayActivity;
import com.torritor.sy.sdk.core.web.third.ThirdApplicationContainerActivity;
import com.torritor.sy.sdk.plugin.propocol.view.UserProtocolActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import standin.server.StandInServer;
import standin.server.SyRoutes;
import testsupport.GameHost;
import testsupport.Loop;
import testsupport.ServerTest;
import testsupport.SyApp;
import testsupport.SyPage;

/**
 * The SDK demo page's buttons on the sy platform (SyApp names SyPlatform): the fx controller over BaseSyPlatform and
 * YwSDK, the sy pages' scripts played through SyPage. The platform-independent parts are in MainActivityTest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SyApp.class)
public class MainActivitySyTest extends ServerTest {

    /**
     * Report paths in the same order as the five report buttons. The per-button test pairs the two
     * lists by index, so reordering either list breaks that test.
     */
    static final List<String> FIVE_REPORTS = List.of("/data/server-page", "/data/role-create-page",
            "/data/role-create-succeed", "/data/enter-game", "/data/role/level-up");

    private MainActivity page;

    /** A fresh page on top of its task, the sy init done; the player agreed to the privacy policy on an earlier run. */
    @Before
    public void setUp() {
        // FxUserBean is process-wide, so without this reset a test would inherit the previous
        // test's init and login, and the init wait below would pass at once.
        FxUserBean.getInstance().setIsInit(false).setFxUserId(null);
        UserProtocolActivity.setAgree(RuntimeEnvironment.getApplication(), true);
        page = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Listing the page as the top activity of the only running task lets code that asks
        // ActivityManager for the foreground task find this page.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = page.getComponentName();
        shadowOf((ActivityManager) page.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
        // The sy init finishes asynchronously, and every test assumes it is done before its first
        // click.
        Loop.until(() -> FxUserBean.getInstance().isInit());
    }

    private void click(int id) {
        page.findViewById(id).performClick();
        // Gives the work queued by the click time to run, so the following assertions see its
        // effects.
        Loop.settle(100);
    }

    private List<String> paths(int from) {
        // Returns the paths of requests from index from onward. For example, with from = 5 and
        // eight recorded requests, it returns the paths of the last three.
        List<StandInServer.Request> all = server.requests();
        return all.subList(from, all.size()).stream().map(r -> r.path).collect(Collectors.toList());
    }

    /** The sy screen the page started, set up, and its web page loaded. */
    private SyWebView opened(Class<? extends Activity> type) {
        // The page starts the sy screen asynchronously, so this waits until an intent is recorded.
        // peek leaves the intent queued so login can still take it later.
        Loop.until(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent intent = shadowOf(page).peekNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Robolectric does not launch started activities by itself, so the screen is built by hand
        // from the recorded intent.
        SyWebView view = SyPage.await(Robolectric.buildActivity(type, intent).setup().get());
        SyPage.loaded(view);
        return view;
    }

    /** Logs player 7 in on the sy login page and waits for the page's second check and the user info after it. */
    private SyWebView login() {
        // Only requests after this index count, so an earlier /oauth/user cannot satisfy the wait
        // at the end.
        int from = server.requests().size();
        click(R.id.btn_login);
        SyWebView view = opened(LoginRegisterActivity.class);
        // Plays the web page's successful verify for user 7, with session S7 and access token T7.
        SyPage.call(view, "registLoginVerifySuccessFunction", "{\"session_id\":\"S7\",\"access_token\":\"T7\","
                + "\"user_id\":7,\"user_name\":\"u7\",\"activityLink\":{}}");
        Activity login = (Activity) view.getContext();
        // The login screen's result code and intent are delivered back to the page by hand, paired
        // with the intent taken off the started queue. Only after this can the page run its second
        // check.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), shadowOf(login).getResultCode(),
                shadowOf(login).getResultIntent());
        Loop.until(() -> paths(from).contains("/oauth/user"));
        return view;
    }

    @Test
    public void initFinishesAndTheSyInfoArrives() {
        // the sy SDK read its app from the server, then answered the page's getSDkInfo
        assertNotNull(server.last("/game/info/status/3001"));
        // The same appkey 3001 appears in the logged FxSdkInfo checked below.
        assertEquals("3001", server.last("/game/info/game-client-url").param("appkey"));
        assertTrue(ShadowLog.getLogsForTag(MainActivity.TAG).stream()
                .anyMatch(l -> l.msg.startsWith("loadMsg: FxSdkInfo{appKey=3001, channel=12,")));
    }

    @Test
    public void loginOnTheSyPageThenOauthTokenThenTheUserInfoReachesTheSySdk() {
        SyWebView view = login();

        assertTrue(shadowOf(view).getLastLoadedUrl().endsWith("/h5sdk/client/v2/login"));
        // the page's session is the authorize code; the sy app key is the ext info
        StandInServer.Request token = server.last("/oauth/token");
        assertEquals("S7", token.param("authorize_code"));
        assertEquals("3001", token.param("ext_info"));
        assertEquals("1001", token.param("xx_game_id"));
        assertEquals("12", token.param("channel"));
        // The fx user id is fx_ followed by the session, so session S7 becomes fx_S7 on both the
        // request and the singleton.
        assertEquals("fx_S7", server.last("/oauth/user").param("user_id"));
        assertEquals("fx_S7", FxUserBean.getInstance().getFxUserId());
        // initUserInfo reached the sy SDK: the server's access token is stored with the sy user
        String stored = SyGlobalUtils.syUtil().activity().globalSP().getString(ConfigFactory.SP_CACHE_USER_INFO_KEY, "");
        // The access token the server returns for session S7 is md5 of S7, so the stored user JSON
        // must carry that digest as secondToken.
        assertTrue(stored.contains("\"secondToken\":\"" + StandInServer.md5("S7") + "\""));
    }

    @Test
    public void logoutForgetsTheUserOnBothSides() {
        login();
        click(R.id.btn_logout);
        // Both sides must clear: the fx singleton's user id and the sy config's login flag.
        // Checking only one of them would miss a half-done logout.
        assertNull(FxUserBean.getInstance().getFxUserId());
        assertFalse(SyGlobalUtils.config().isLogin());
    }

    @Test
    public void switchAccountAsksThenLogsTheSyUserOut() {
        login();
        click(R.id.btn_switch_account);
        // The switch prompt is a framework DialogFragment tagged show, so it is looked up through
        // getFragmentManager, not the support manager.
        DialogFragment popup = (DialogFragment) page.getFragmentManager().findFragmentByTag("show");
        // Opening the prompt alone must keep the player logged in; only its switch button logs
        // out.
        assertTrue(SyGlobalUtils.config().isLogin());
        popup.getDialog().findViewById(com.torritor.wx.fx.sdk.R.id.sy_start_switch_btn_switch).performClick();
        Loop.settle(100);
        assertFalse(SyGlobalUtils.config().isLogin());
        assertFalse(popup.isAdded());
    }

    @Test
    public void payOrdersThenTheSyPayPageTakesTheOrderAndReportsItPaid() throws Exception {
        login();
        Thread.sleep(1100); // the controller drops a pay within a second of the last one
        click(R.id.btn_pay);
        SyWebView view = opened(PayActivity.class);

        assertTrue(shadowOf(view).getLastLoadedUrl().endsWith("/h5sdk/charge"));
        String script = shadowOf(view).getLastEvaluatedJavascript();
        // The evaluated script wraps a single JSON object in a call. The text between the first
        // '(' and the last ')' is that object.
        JSONObject call = new JSONObject(script.substring(script.indexOf('(') + 1, script.lastIndexOf(')')));
        assertEquals("payInit", call.getString("handlerName"));
        // data is itself a JSON string inside the call object, so it is parsed a second time.
        JSONObject order = new JSONObject(call.getString("data"));
        // The pay page must receive the same order id that the server was given at /pay/pay.
        assertEquals(server.last("/pay/pay").param("app_order_id"), order.getString("orderId"));
        assertEquals("6", order.getString("productId"));
        assertEquals(100, order.getInt("amount"));
        assertEquals("T7", order.getString("accessToken"));

        // Plays the pay page reporting success for user 7 with order SN1, which leads the demo
        // page to show its success toast.
        SyPage.call(view, "registPayFinishFunction", "{\"uid\":7,\"order_sn\":\"SN1\"}");
        assertEquals("demo:支付成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void vipCheckAsksTheServerAndTheWindowOpensTheVipPage() {
        login();
        // Puts user 7 into the server's VIP set before the check, so the answer is positive.
        SyRoutes.VIP_USERS.add("7");
        click(R.id.btn_vip_check);
        Loop.until(() -> "当前账号 是 VIP".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("7", server.last("/user/vip/check").param("user_id"));

        click(R.id.btn_vip);
        SyWebView view = opened(ThirdApplicationContainerActivity.class);
        assertTrue(shadowOf(view).getLastLoadedUrl().endsWith("/h5sdk/apiYellowLogin/vip-customer?type=snmj"));
    }

    @Test
    public void floatShowsTheSyBallAndHideRemovesIt() {
        click(R.id.btn_float_show);
        // The ball is a single shared view, so the same object is checked before and after hiding.
        ActionFloatView ball = ActionFloatView.Single.INSTANCE.getFloatView();
        assertNotNull(ball.getParent());
        click(R.id.btn_float_dismiss);
        // Hiding detaches the ball from its parent rather than only making it invisible.
        assertNull(ball.getParent());
    }

    @Test
    public void reportAllSendsTheFiveSyReports() {
        login();
        // Captured before the click, so the wait only looks at requests made after it.
        int from = server.requests().size();
        click(R.id.btn_report);
        // containsAll ignores order and extra requests, so the five reports may arrive in any
        // order.
        Loop.until(() -> paths(from).containsAll(FIVE_REPORTS));
        assertEquals("7", server.last("/data/enter-game").param("user_id"));
    }

    @Test
    public void eachReportButtonSendsItsSyReportWithTheTypedVipLevel() {
        login();
        ((TextInputLayout) page.findViewById(R.id.edit_level)).getEditText().setText("9");
        int[] buttons = {R.id.btn_report_server_page, R.id.btn_report_create_role_page, R.id.btn_report_create_role,
                R.id.btn_report_enter_game, R.id.btn_report_upgrade_level};
        // Button i is paired with FIVE_REPORTS.get(i), so both arrays must keep the same order.
        for (int i = 0; i < buttons.length; i++) {
            // from is taken anew for each button, so each wait only sees requests made after that
            // click.
            int from = server.requests().size();
            String path = FIVE_REPORTS.get(i);
            click(buttons[i]);
            Loop.until(() -> paths(from).contains(path));
            // The path is passed as the assertion message, so a failure names the report it came
            // from.
            assertEquals(path, "9", server.last(path).param("vip_level"));
        }
    }

    @Test
    public void rewardAdStopsAtTheMissingTradeNumber() {
        // Captured before the click, so the last check covers only requests the click could have
        // caused.
        int from = server.requests().size();
        click(R.id.btn_stimulate_ad);
        // the page sets no cpTradeSn, so BaseSyPlatform stops before the sy ad module
        assertNotNull(GameHost.find(ShadowToast.getLatestToast().getView(), TextView.class));
        assertEquals("缺少必须参数scpTradeSn",
                GameHost.find(ShadowToast.getLatestToast().getView(), TextView.class).getText().toString());
        assertFalse(paths(from).contains("/ad/pangolin/begin"));
    }

    @Test
    public void uriTipAndPlatformTipShowNothingWithoutADebugConfig() {
        click(R.id.btn_host_show);
        click(R.id.btn_host_show_platform);
        // YwSDK gives no debug config, so the sy UriTipDialog behind the platform tip shows nothing
        assertNull(ShadowDialog.getLatestDialog());
        // The support fragment manager must also hold no fragments, so no tip is shown as a
        // fragment either.
        assertTrue(page.getSupportFragmentManager().getFragments().isEmpty());
    }
}
