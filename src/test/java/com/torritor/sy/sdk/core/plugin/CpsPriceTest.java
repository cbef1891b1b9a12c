/*
 * Checks the pay report when /sdk/report-check answers code 0 with can_report 1 and no price. A
 * 600-fen order created and finished on the pay page must still reach the plugin as 6.0000, so the
 * amount is divided by 100 exactly once. The route is replaced in @BeforeClass after switching the
 * plugin on, so it holds for every test in the class.
 */
package com.torritor.sy.sdk.core.plugin;

import static org.junit.Assert.assertTrue;
import static testsupport.SyGameHost.login;
import static testsupport.SyGameHost.opened;
import static testsupport.SyGameHost.page;
import static testsupport.SyGameHost.sdk;
import static testsupport.SyGameHost.start;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.torritor.sy.cps.CpsExpend;
import com.torritor.lib.jsbridge.SyWebView;
import com.torritor.sy.sdk.core.fun.pay.PayInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;

import standin.server.StandInServer.Response;
import testsupport.Loop;
import testsupport.ServerTest;
import testsupport.SyApp;
import testsupport.SyPage;

/** When the ad server's check gives no price, the attribution SDK still gets the paid amount in yuan, divided once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SyApp.class)
public class CpsPriceTest extends ServerTest {

    @BeforeClass
    public static void attributionOnAndCheckWithoutPrice() {
        CpsExpend.switchOn();
        // Answers every check with data holding only can_report, so any price the plugin reports
        // must come from the order itself rather than from the check.
        server.route("/sdk/report-check", r -> {
            JsonObject data = new JsonObject();
            data.addProperty("can_report", 1);
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 0);
            answer.add("data", data);
            return Response.json(answer);
        });
    }

    @Test
    public void aPaymentIsReportedInYuanOnce() {
        Activity game = start();
        login(game, 4101, false);
        PayInfo info = new PayInfo();
        info.setOrderId("cp-O4101");
        info.setProductId("p6");
        info.setProductName("月卡");
        info.setAmount(BigDecimal.valueOf(600));
        sdk().pay(game, info, (result, msg) -> {
        });
        SyWebView page = page(opened(game));
        SyPage.call(page, "registCreateOrderFunction", "{\"uid\":4101,\"pay_type\":\"wx\",\"order_info\":"
                + "{\"yw_order_sn\":\"O4101\",\"product\":\"月卡\",\"product_id\":\"p6\",\"total_fee\":600}}");
        SyPage.call(page, "registPayFinishFunction", "{\"uid\":4101,\"order_sn\":\"O4101\"}");
        // Waits for any pay entry for the order first, then checks its amount, so a wrong amount
        // fails with the SENT list as the message instead of timing out.
        Loop.until(() -> CpsExpend.SENT.stream().anyMatch(s -> s.startsWith("pay O4101 ")));
        assertTrue(CpsExpend.SENT.toString(), CpsExpend.SENT.contains("pay O4101 6.0000"));
    }
}
