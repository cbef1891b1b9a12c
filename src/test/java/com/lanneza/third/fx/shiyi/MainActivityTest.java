/*
 * Drives each button of the demo page on the manifest's platform, where Plugins sits over
 * QuickSDK. It checks server requests, toasts, controller log lines and the role data QuickSDK's
 * User records. setUp resets the fx user singleton and empties User's lists, which otherwise
 * persist between tests. Tests that show a feature does nothing here take a count before the click
 * and compare it afterwards. login returns the platform user id cut out of the authorize code the
 * server received.
 */
package com.lanneza.third.fx.shiyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.google.android.material.textfield.TextInputLayout;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.User;
import com.torritor.fx.sdk.core.entity.FxUserBean;
import com.torritor.fx.sdk.core.utils.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import standin.server.StandInServer;
import testsupport.Loop;
import testsupport.ServerTest;

/** The SDK demo page's buttons, through the fx controller on the manifest's platform (Plugins, QuickSDK). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ServerTest {

    /**
     * The controller's log lines for the five reports, in button order. They are compared with
     * equals, so both order and count matter.
     */
    static final List<String> FIVE_REPORTS = List.of("reportedData: SELECT_SERVER_PAGE",
            "reportedData: CREATE_ROLE_PAGE", "reportedData: CREATE_ROLE", "reportedData: ENTER_GAME",
            "reportedData: UPGRADE_LEVEL");


    private MainActivity page;

    @Before
    public void setUp() {
        // each test starts as a fresh app: not initialised, nobody logged in
        FxUserBean.getInstance().setIsInit(false).setFxUserId(null);
        page = Robolectric.buildActivity(MainActivity.class).setup().get();
        // User keeps createFlags and roleInfos across tests, so both lists are emptied after the
        // page has started. This also drops anything recorded while the page was starting.
        User.getInstance().createFlags.clear();
        User.getInstance().roleInfos.clear();
    }

    private void click(int id) {
        page.findViewById(id).performClick();
        Loop.settle(100);
    }

    private void type(int id, String text) {
        ((TextInputLayout) page.findViewById(id)).getEditText().setText(text);
    }

    private int count(String path) {
        // Counts requests to exactly this path over the whole test so far.
        return (int) server.requests().stream().filter(r -> r.path.equals(path)).count();
    }

    private static long userInfoAnswers() {
        // Each answered user-info call logs a line starting with onResponse: under the
        // controller's tag. Counting these lines shows when a new answer has arrived.
        return logs("fx-core-AbsFxController").stream().filter(m -> m.startsWith("onResponse: ")).count();
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    /** Logs in on the page and waits for the page's second check and the user info it starts, answered. */
    private String login() {
        // Both counts are taken before the click. The wait needs a new /oauth/user request and a
        // new answer, so login returns only after the user info has come back.
        int users = count("/oauth/user");
        long answers = userInfoAnswers();
        page.findViewById(R.id.btn_login).performClick();
        Loop.until(() -> count("/oauth/user") > users && userInfoAnswers() > answers);
        // The authorize code has the form token-<uid>__sy__<uid>__sy__2668. Splitting on __sy__
        // puts the uid at index 1, so token-qk1__sy__qk1__sy__2668 gives qk1.
        return server.last("/oauth/token").param("authorize_code").split("__sy__")[1];
    }

    @Test
    public void initFinishesAndTheSdkInfoArrives() {
        assertTrue(FxUserBean.getInstance().isInit());
        assertTrue(page.getSharedPreferences(Plugins.USER_PROTOCOL_SP_NAME, 0)
                .getBoolean(Plugins.USER_PROTOCOL_AGREE_KEY, false)); // the player agreed to the privacy policy
        assertTrue(logs(MainActivity.TAG).stream().anyMatch(m -> m.startsWith("loadMsg: ")));
        // release build: the environment buttons show their labels and are not wired
        Button env = page.findViewById(R.id.btn_config_switch);
        assertEquals("当前环境：正式", env.getText().toString());
        assertFalse(env.hasOnClickListeners());
        assertFalse(page.findViewById(R.id.btn_config_switch_platform).hasOnClickListeners());
    }

    @Test
    public void loginChecksAtOauthTokenThenInitsTheUser() {
        String uid = login();

        StandInServer.Request token = server.last("/oauth/token");
        assertEquals("token-" + uid + "__sy__" + uid + "__sy__2668", token.param("authorize_code"));
        assertEquals("1001", token.param("xx_game_id"));
        assertEquals("12", token.param("channel"));
        // the server checked the signature and answered fx_<uid>; initUserInfo sent it on to /oauth/user
        assertEquals("fx_" + uid, server.last("/oauth/user").param("user_id"));
        assertEquals("fx_" + uid, FxUserBean.getInstance().getFxUserId());
        assertTrue(FxUserBean.getInstance().isInitUserInfo());
        // The flag stays false because the user info went through /oauth/user, not the newer
        // route.
        assertFalse(FxUserBean.getInstance().isFxNewVersion());
    }

    @Test
    public void logoutForgetsTheUser() {
        login();
        click(R.id.btn_logout);
        assertNull(FxUserBean.getInstance().getFxUserId());
        click(R.id.btn_report);
        // After logout, the report button stops at the not-logged-in toast, which shows the user
        // id is really gone.
        assertEquals("还未登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void switchAccountOnlyLogsOnThisPlatform() {
        login();
        int tokens = count("/oauth/token");
        click(R.id.btn_switch_account);
        assertTrue(logs("fx-third-十一").contains("switchingAccount: "));
        // The unchanged /oauth/token count shows that switching started no new login.
        assertEquals(tokens, count("/oauth/token"));
        // the page registers no switch listener, so the SDK's own switch UI has nobody to tell
        assertNull(QuickSDK.getInstance().switchAccountNotifier);
    }

    @Test
    public void payOrdersTheTypedAmountOrTheDefault() throws Exception {
        login();
        Thread.sleep(1100); // the controller drops a pay within a second of the last one
        // The first pay is set to fail, so the default amount of 100 is checked on the failure
        // path; the second pay is set to succeed.
        Payment.getInstance().setPaid(false);
        int orders = count("/pay/pay");
        click(R.id.btn_pay);
        Loop.until(() -> count("/pay/pay") > orders && "demo:支付失败未支付".equals(ShadowToast.getTextOfLatestToast()));
        StandInServer.Request order = server.last("/pay/pay");
        assertEquals("100", order.param("total_fee"));
        assertEquals("6", order.param("product_id"));
        // notify_url is built on the server's base url, so it must equal url() followed by
        // pay/demoNotify.
        assertEquals(server.url() + "pay/demoNotify", order.param("notify_url"));

        // Without this second wait, the next pay would fall within a second of the first one and
        // be dropped.
        Thread.sleep(1100);
        Payment.getInstance().setPaid(true);
        // The typed 600 replaces the default 100 as total_fee.
        type(R.id.edit_money, "600");
        click(R.id.btn_pay);
        Loop.until(() -> "demo:支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("600", server.last("/pay/pay").param("total_fee"));
    }

    @Test
    public void vipCheckAndWindowGetNoAnswerOnThisPlatform() {
        // Counted before the clicks; an unchanged count shows neither button raised any toast.
        int toasts = ShadowToast.shownToastCount();
        click(R.id.btn_vip_check);
        click(R.id.btn_vip);
        // Plugins has no VIP feature: the check never answers, so no "当前账号 … VIP" toast, and no window
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void floatShowAndHideDoNothingOnThisPlatform() {
        int requests = server.requests().size();
        click(R.id.btn_float_show);
        click(R.id.btn_float_dismiss);
        assertNull(ShadowDialog.getLatestDialog());
        // An unchanged request count shows that neither click reached the server.
        assertEquals(requests, server.requests().size());
    }

    @Test
    public void reportAllNeedsALoginThenSendsFiveReports() {
        click(R.id.btn_report);
        assertEquals("还未登录", ShadowToast.getTextOfLatestToast());
        // Without a login, the report stops at the toast before any role data reaches QuickSDK.
        assertTrue(User.getInstance().createFlags.isEmpty());

        login();
        // Clears the log lines left by login, so only this click's controller lines are compared.
        ShadowLog.reset();
        click(R.id.btn_report);
        // five reports reach the controller; QuickSDK takes create role, enter game and level up
        assertEquals(FIVE_REPORTS, logs("fx-core-AbsFxController"));
        // Only three of the five reports reach QuickSDK, giving three flags in call order; create
        // role comes first and is the only true one.
        assertEquals(List.of(true, false, false), User.getInstance().createFlags);
        assertTrue(FxUserBean.getInstance().isEnterGame());
    }

    @Test
    public void eachReportButtonSendsItsReportWithTheTypedVipLevel() {
        // No login is done in this test, yet each single report button still reaches the
        // controller.
        type(R.id.edit_level, "7");
        for (int id : new int[]{R.id.btn_report_server_page, R.id.btn_report_create_role_page,
                R.id.btn_report_create_role, R.id.btn_report_enter_game, R.id.btn_report_upgrade_level}) {
            click(id);
        }
        assertEquals(FIVE_REPORTS, logs("fx-core-AbsFxController"));
        assertEquals(List.of(true, false, false), User.getInstance().createFlags);
        // roleInfos.get(0) is the first role QuickSDK received. The typed 7 appears in its JSON as
        // the string vipLevel "7".
        assertTrue(AppUtil.toJson(User.getInstance().roleInfos.get(0)).contains("\"vipLevel\":\"7\""));
    }

    @Test
    public void rewardAdReadsItsAdCodeAndShowsNothingOnThisPlatform() {
        int requests = server.requests().size();
        click(R.id.btn_stimulate_ad);
        assertTrue(logs(MainActivity.TAG).contains("广告ID：null")); // no TT_PANGOLIN_AD_CODE in the manifest
        assertNull(ShadowDialog.getLatestDialog());
        // An unchanged request count shows the ad button sent nothing to the server.
        assertEquals(requests, server.requests().size());
    }

    @Test
    public void uriTipAndPlatformTipShowNothingInARelease() {
        click(R.id.btn_host_show);
        click(R.id.btn_host_show_platform);
        // no debug config in a release build, and Plugins has no platform tip
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(page.getSupportFragmentManager().getFragments().isEmpty());
    }
}
