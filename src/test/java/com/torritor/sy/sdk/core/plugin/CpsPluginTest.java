/*
 * Checks that, with the attribution plugin switched on, the SDK's activation, register, login and
 * pay events reach CpsExpend, whose SENT list records each as a text entry. Each event is also
 * sent to /sdk/log. Activation, register and pay are checked with /sdk/report-check first; login
 * is not. Tests wait on SENT through awaitSent and read the server's recorded forms through sent.
 * payPage walks the pay flow up to a created order, so the pay tests only add the finish call or,
 * in the last test, a paid mark on the server followed by resumes.
 */
package com.torritor.sy.sdk.core.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.SyGameHost.login;
import static testsupport.SyGameHost.opened;
import static testsupport.SyGameHost.page;
import static testsupport.SyGameHost.requests;
import static testsupport.SyGameHost.sdk;
import static testsupport.SyGameHost.start;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torritor.lib.jsbridge.SyWebView;
import com.torritor.sy.cps.CpsExpend;
import com.torritor.sy.sdk.core.fun.pay.PayInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import standin.server.StandInServer;
import standin.server.StandInServer.Request;
import standin.server.SyRoutes;
import testsupport.Loop;
import testsupport.ServerTest;
import testsupport.SyApp;
import testsupport.SyPage;

/**
 * An attribution SDK (stand-in, switched on) gets the sy SDK's activation, register, login and pay reports, each
 * checked with the ad server first where its method asks for it and logged to the ad server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SyApp.class)
public class CpsPluginTest extends ServerTest {

    @BeforeClass
    public static void attributionOn() {
        CpsExpend.switchOn();
    }

    /** The requests to a path whose form field has the value. */
    private static List<Map<String, String>> sent(String path, String field, String value) {
        // Keeps the forms of the path's requests whose field equals value; value goes first in
        // equals, so forms without the field drop out without a null check.
        return requests(path).stream().map(Request::form).filter(f -> value.equals(f.get(field)))
                .collect(Collectors.toList());
    }

    private static void awaitSent(String entry) {
        // Waits through Loop until the plugin has recorded the entry, instead of checking once
        // right after the triggering call.
        Loop.until(() -> CpsExpend.SENT.contains(entry));
    }

    @Test
    public void activationIsCheckedReportedAndLogged() {
        start();
        awaitSent("active");
        // Type 1 marks the activation in both the check and the log.
        Map<String, String> check = sent("/sdk/report-check", "type", "1").get(0);
        assertEquals("7", check.get("channel")); // the plugin's @Cps channel
        assertEquals("3001", check.get("appkey"));
        Loop.until(() -> !sent("/sdk/log", "type", "1").isEmpty());
        Map<String, String> log = sent("/sdk/log", "type", "1").get(0);
        assertEquals("7", log.get("channel_type"));
        JsonObject content = JsonParser.parseString(log.get("content")).getAsJsonObject();
        assertEquals("com.welrebex", content.get("packageName").getAsString());
        // The test recomputes the sign as the MD5 of the salt string followed by the log's own
        // time field, so the sign must be built from that same time value.
        assertEquals(StandInServer.md5("YOUR_SIGN_SALT" + log.get("time")), log.get("sign"));
    }

    @Test
    public void registerOnTheLoginPageIsReported() {
        Activity game = start();
        sdk().login(game);
        SyWebView page = page(opened(game));
        // The register callback carries user_id and user_name; the plugin's entry joins them, so
        // user 4001 named new4001 gives the entry awaited below.
        SyPage.call(page, "registScreenShotingFunction", "{\"user_id\":4001,\"user_name\":\"new4001\",\"password\":\"p\"}");
        awaitSent("register 4001 new4001");
        // Exactly one type-2 check is expected, so the register is checked once and not again.
        assertEquals(1, sent("/sdk/report-check", "type", "2").size());
        Loop.until(() -> !sent("/sdk/log", "type", "2").isEmpty());
    }

    @Test
    public void loginIsReportedWithoutACheck() {
        Activity game = start();
        login(game, 4002, false);
        awaitSent("login 4002 T4002");
        Loop.until(() -> !sent("/sdk/log", "uid", "4002").isEmpty());
        assertEquals("3", sent("/sdk/log", "uid", "4002").get(0).get("type"));
        // Login reaches the plugin and the log as type 3 but makes no report-check request of that
        // type.
        assertTrue(sent("/sdk/report-check", "type", "3").isEmpty());
    }

    @Test
    public void aPaymentFinishedOnThePageIsReportedInYuan() {
        Activity game = start();
        login(game, 4003, false);
        SyWebView page = payPage(game, 4003, "O4003");
        SyPage.call(page, "registPayFinishFunction", "{\"uid\":4003,\"order_sn\":\"O4003\"}");
        // The order was 600 in PayInfo and 600 as total_fee; the plugin gets 600 / 100 = 6.0000,
        // in yuan with four decimal places.
        awaitSent("pay O4003 6.0000");
        Map<String, String> check = sent("/sdk/report-check", "order_sn", "O4003").get(0);
        assertEquals("4", check.get("type"));
        assertEquals("6.0000", check.get("price")); // 600 fen, checked in yuan
        Loop.until(() -> !sent("/sdk/log", "order_sn", "O4003").isEmpty());
        assertEquals("4", sent("/sdk/log", "order_sn", "O4003").get(0).get("type"));
    }

    /** The pay page of a 6-yuan order, the order created on it. */
    private static SyWebView payPage(Activity game, int userId, String orderSn) {
        // Builds a 600-fen PayInfo and starts pay with an empty callback, which opens the pay
        // page.
        PayInfo info = new PayInfo();
        info.setOrderId("cp-" + orderSn);
        info.setProductId("p6");
        info.setProductName("月卡");
        info.setAmount(BigDecimal.valueOf(600));
        sdk().pay(game, info, (result, msg) -> {
        });
        Activity pay = opened(game);
        SyWebView page = page(pay);
        // Plays the page's create-order call with the same uid, order number and 600 total, so
        // later finish calls and order checks can refer to orderSn.
        SyPage.call(page, "registCreateOrderFunction", "{\"uid\":" + userId + ",\"pay_type\":\"wx\",\"order_info\":"
                + "{\"yw_order_sn\":\"" + orderSn + "\",\"product\":\"月卡\",\"product_id\":\"p6\",\"total_fee\":600}}");
        return page;
    }

    // the rules these rest on

    @Test
    public void anOrderLeftUnfinishedIsReportedOnceThePayServerSaysPaid() {
        Activity game = start();
        login(game, 4004, false);
        payPage(game, 4004, "O4004");
        // Marking the order paid on the server, with no registPayFinishFunction call, leaves the
        // resume check as the only way the payment can be noticed.
        SyRoutes.PAID_ORDERS.add("O4004");
        sdk().onResume(game); // the order check of the game's return to the front
        awaitSent("pay O4004 6.0000");
        // The report must follow a /pay/order/show query carrying the order's number.
        assertEquals("O4004", requests("/pay/order/show").stream().map(r -> r.param("order_sn"))
                .filter("O4004"::equals).findFirst().orElse(null));
        // A second resume must not report again: after settling, only one pay entry for O4004
        // exists.
        sdk().onResume(game);
        Loop.settle(500);
        assertEquals(1, CpsExpend.SENT.stream().filter(s -> s.startsWith("pay O4004")).count());
    }
}
