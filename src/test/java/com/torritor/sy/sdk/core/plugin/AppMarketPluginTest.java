package com.torritor.sy.sdk.core.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.SyGameHost.lastSent;
import static testsupport.SyGameHost.login;
import static testsupport.SyGameHost.opened;
import static testsupport.SyGameHost.page;
import static testsupport.SyGameHost.sdk;
import static testsupport.SyGameHost.start;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torritor.fx.sdk.core.entity.RoleMessage;
import com.torritor.lib.jsbridge.SyWebView;
import com.torritor.sy.am.AppMarketExpend;
import com.torritor.sy.sdk.core.fun.auth.Result;
import com.torritor.sy.sdk.core.fun.pay.PayInfo;
import com.torritor.sy.sdk.core.web.login.LoginRegisterActivity;
import com.torritor.wx.fx.sdk.R;
import com.wx.fx.core.WXinSDK;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import testsupport.Heard;
import testsupport.Loop;
import testsupport.ServerTest;
import testsupport.SyApp;
import testsupport.SyPage;

/** An app store's SDK (stand-in, switched on) takes over the sy SDK's splash, login, pay, logout and exit. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SyApp.class)
public class AppMarketPluginTest extends ServerTest {

    @BeforeClass
    public static void storeOn() {
        // Switching the store on in BeforeClass means every host started in these tests already
        // sees it.
        AppMarketExpend.switchOn();
    }

    /** The data of the last call native code made to the page, as JSON. */
    private static JsonObject lastCallData(SyWebView page, String handler) {
        String js = lastSent(page);
        // The evaluated script wraps one JSON message in parentheses; the text between the first
        // "(" and the last ")" is that message.
        JsonObject message = JsonParser.parseString(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')'))).getAsJsonObject();
        assertEquals(handler, message.get("handlerName").getAsString());
        // data is itself a JSON string, so it is parsed a second time.
        return JsonParser.parseString(message.get("data").getAsString()).getAsJsonObject();
    }

    @Test
    public void theStoreShowsTheSplashOncePerRun() {
        Activity game = start();
        // the game asked for no splash at init, but with a store the splash is the store's
        assertEquals(1, Collections.frequency(AppMarketExpend.CALLS, "splash"));
        List<String> finished = new ArrayList<>();
        // The callback is checked right after the call with no waiting, so the second splash must
        // finish synchronously.
        sdk().showSplashView(game, () -> finished.add("finish"));
        // a second splash ends at once: neither the store's nor the SDK's own shows again
        assertEquals(List.of("finish"), finished);
        assertEquals(1, Collections.frequency(AppMarketExpend.CALLS, "splash"));
        // No started activity means the SDK did not open a splash screen of its own either.
        assertNull(shadowOf(game).peekNextStartedActivity());
    }

    @Test
    public void theLoginPageHandsTheStoresUserToThePage() {
        Activity game = start();
        sdk().login(game);
        Activity login = opened(game);
        SyWebView page = page(login);
        // An empty payload on this handler asks the native side to sign in through the store.
        SyPage.call(page, "normalThirdSdkLogin", "");

        JsonObject info = lastCallData(page, "thirdPartyLoginsNew");
        assertEquals(1, info.get("isNew").getAsInt());
        // params is a JSON string inside the message and is parsed again to read the store user's
        // open_id.
        JsonObject user = JsonParser.parseString(info.get("params").getAsString()).getAsJsonObject();
        assertTrue(user.get("open_id").getAsString().startsWith("store-user-"));
        assertFalse(login.isFinishing()); // the page goes on to sign the store's user in
    }

    @Test
    public void payOnThePageIsTheStoresBillingUnpaidUntilPaid() {
        Activity game = start();
        login(game, 2001, false);
        // Each call returns its own results list, read with no wait, so the store's answer reaches
        // the callback before pay returns.
        assertEquals(List.of(Result.FAILURE + " 未支付"), pay(game, false));
        assertEquals(List.of(Result.SUCCESS + " 支付成功"), pay(game, true));
    }

    private static List<String> pay(Activity game, boolean paid) {
        // setPaid chooses the store's billing outcome for this one pay, and the order id differs
        // between the two calls.
        AppMarketExpend.setPaid(paid);
        PayInfo info = new PayInfo();
        info.setOrderId("cp-" + paid);
        info.setProductId("p6");
        info.setProductName("月卡");
        info.setAmount(BigDecimal.valueOf(600));
        List<String> results = new ArrayList<>();
        sdk().pay(game, info, (result, msg) -> results.add(result + " " + msg));
        Activity payPage = opened(game);
        // The page asks native code for an in-app purchase of p6; the store answers and the page
        // is finished whether or not it was paid.
        SyPage.call(page(payPage), "registInnerPurchaseFunction", "{\"product_id\":\"p6\"}");
        assertTrue(payPage.isFinishing());
        return results;
    }

    @Test
    public void logoutAndExitAreTheStores() {
        Activity game = start();
        login(game, 2002, false);
        List<String> logouts = new ArrayList<>();
        sdk().setLogoutCallback(() -> logouts.add("logout"));
        sdk().logout(false, true);
        // The logout callback ran exactly once and synchronously, from the store's logout.
        assertEquals(List.of("logout"), logouts);

        sdk().exitApp(game);
        assertTrue(AppMarketExpend.CALLS.contains("exit"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog()); // no exit popup of the SDK's own
    }

    @Test
    public void theGamesAccountCancellationIsTheStores() {
        Activity game = start();
        login(game, 2004, false);
        Heard heard = new Heard();
        // Cancellation takes the role id, which the store records as "cancel r2004", and Heard
        // receives the result as "ok" plus its message.
        WXinSDK.getInstance().cancellationAccount(new RoleMessage().setRoleId("r2004").setServerId("s1"), heard);
        Loop.until(() -> !heard.got.isEmpty());
        assertEquals("cancel r2004", AppMarketExpend.CALLS.get(AppMarketExpend.CALLS.size() - 1));
        assertEquals(List.of("ok 账户注销成功"), heard.got);
    }

    // the rules these rest on

    @Test
    public void withAStoreSwitchingTellsTheStoreAndOpensTheLoginAgain() {
        Activity game = start();
        login(game, 2003, false);
        sdk().switchAccount(game);
        // The short settle lets the switch dialog show before its button is looked up.
        Loop.settle(50);
        // Clicking the dialog's switch button is what hands the switch to the store.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.sy_start_switch_btn_switch).performClick();
        assertEquals("switch", AppMarketExpend.CALLS.get(AppMarketExpend.CALLS.size() - 1));
        // no logout of the SDK's own: the login page opens at once over the game
        assertEquals(LoginRegisterActivity.class.getName(), opened(game).getClass().getName());
    }
}
