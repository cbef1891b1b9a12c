package com.torritor.sy.sdk.core.fun.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.SyGameHost.login;
import static testsupport.SyGameHost.opened;
import static testsupport.SyGameHost.page;
import static testsupport.SyGameHost.start;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prinodor.lssuedsdk.bean.params.PayParams;
import com.torritor.lib.jsbridge.SyWebView;
import com.torritor.sy.cps.CpsExpend;
import com.torritor.sy.sdk.core.web.pay.PayFragment;
import com.wx.fx.core.WXinSDK;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import testsupport.Heard;
import testsupport.Loop;
import testsupport.ServerTest;
import testsupport.SyApp;
import testsupport.SyPage;

/** Pay on the sy platform, entered from WXinSDK as the game pays: the H5 pay page, its result, the order polling. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SyApp.class)
public class PayTest extends ServerTest {

    /**
     * This is static, so the spacing also holds between tests of the class. It starts at 0, so the
     * first pay never waits.
     */
    private static long lastPay;

    @BeforeClass
    public static void attributionOn() {
        // This is switched on for the whole class, before any test starts the SDK.
        CpsExpend.switchOn(); // the orders are kept and polled only with an attribution SDK in the package
    }

    @Test
    public void aPaymentFinishedOnThePayPageReachesTheGame() throws Exception {
        Activity game = start();
        login(game, 2001, false);
        Heard heard = new Heard();
        pay(game, payParams("cp-2001"), heard);
        Activity payPage = opened(game);
        SyWebView view = page(payPage);
        // the page is handed the order the publisher's server made, with the signed-in player's token
        assertEquals("/api/v1/create/order/c", server.requests().stream()
                .filter(r -> "cp-2001".equals(r.param("app_order_id"))).findFirst().orElseThrow().path);
        // sent() reads only the last JavaScript evaluated, so payInit must be the latest call to
        // the page at this point.
        JsonObject order = sent(view, "payInit");
        assertEquals("cp-2001", order.get("orderId").getAsString());
        assertEquals("p6", order.get("productId").getAsString());
        // This is the 600 set by setMoney in payParams, passed on unchanged.
        assertEquals(600, order.get("amount").getAsInt());
        assertEquals("T2001", order.get("accessToken").getAsString());

        // The order must be reported as created before PAY_FINISHED. The uid matches the signed-in
        // player, 2001.
        createOrder(view, 2001, "O2001");
        SyPage.call(view, PayFragment.PAY_FINISHED, "{\"uid\":2001,\"order_sn\":\"O2001\"}");
        Loop.until(() -> !heard.got.isEmpty());
        // Heard records "ok" followed by the message JSON.
        assertEquals(List.of("ok {\"msg\":\"支付成功\"}"), heard.got);
        assertTrue(payPage.isFinishing());
    }

    // the rules these rest on

    @Test
    public void aPayTheSdksCheckRefusesShowsItsToastAndOpensNoPage() throws Exception {
        Activity game = start();
        login(game, 2003, false);
        PayParams noName = payParams("cp-2003");
        // A null product name is what makes the SDK's own check refuse the pay.
        noName.setProductName(null);
        pay(game, noName, new Heard());
        // The toast may come from posted work, so it is polled for.
        Loop.until(() -> "支付参数异常，请查看日志".equals(ShadowToast.getTextOfLatestToast()));
        // No page is started, so the check happens before anything opens.
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    /** The page's message that it created the order on the pay server. */
    private static void createOrder(SyWebView view, int uid, String orderSn) {
        SyPage.call(view, PayFragment.ORDER_CREATED, "{\"uid\":" + uid + ",\"pay_type\":\"wx\",\"order_info\":{\"yw_order_sn\":\""
                + orderSn + "\",\"product\":\"月卡\",\"product_id\":\"p6\",\"total_fee\":600}}");
    }

    /** The data of the last native call to the page, which must be to the given handler. */
    private static JsonObject sent(SyWebView view, String handler) {
        String js = shadowOf(view).getLastEvaluatedJavascript();
        // The JavaScript is one call with one JSON argument, taken from the first '(' to the last
        // ')'. Its data is itself a JSON string, parsed a second time below.
        JsonObject call = JsonParser.parseString(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')'))).getAsJsonObject();
        assertEquals(handler, call.get("handlerName").getAsString());
        return JsonParser.parseString(call.get("data").getAsString()).getAsJsonObject();
    }

    private static PayParams payParams(String order) {
        PayParams p = new PayParams();
        p.setGorder(order);
        p.setProductId("p6");
        p.setProductName("月卡");
        p.setProductDesc("30 天");
        p.setMoney(600);
        p.setRate(10);
        p.setServerID("s1");
        p.setServerName("一区");
        p.setRoleID("r1");
        p.setRoleName("勇者");
        p.setRoleLevel("9");
        p.setNotifyUrl("http://game.example/notify");
        return p;
    }

    /**
     * The game pays through WXinSDK (the publisher's order first). The fx controller takes one pay a second, so a
     * pay waits for a second after the one before.
     */
    private static void pay(Activity game, PayParams params, Heard heard) {
        // 1100 ms leaves 100 ms of margin over the one-a-second limit. This is wall-clock time,
        // not the looper's clock, so it really waits.
        while (System.currentTimeMillis() - lastPay < 1100) {
            Loop.settle(50);
        }
        // The time is taken before the call, so the next pay counts from the start of this one.
        lastPay = System.currentTimeMillis();
        WXinSDK.getInstance().pay(game, params, heard);
    }
}
