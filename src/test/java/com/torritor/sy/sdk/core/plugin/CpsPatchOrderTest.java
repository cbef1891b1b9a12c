package com.torritor.sy.sdk.core.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static testsupport.SyGameHost.login;
import static testsupport.SyGameHost.requests;
import static testsupport.SyGameHost.start;

import android.content.Context;

import com.google.gson.JsonParser;
import com.torritor.sy.cps.CpsExpend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

import standin.server.StandInServer.Request;
import testsupport.Loop;
import testsupport.ServerTest;
import testsupport.SyApp;

/** After a login the sy SDK asks the ad server for orders to report again and hands them to the attribution SDK. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SyApp.class)
public class CpsPatchOrderTest extends ServerTest {

    /**
     * Runs once, before the first start(), so the login that follows sees attribution on.
     */
    @BeforeClass
    public static void attributionOn() {
        CpsExpend.switchOn();
    }

    @Test
    public void pendingPatchOrdersGoToTheChannelOneAnInterval() {
        // two orders the ad server asked for on an earlier run are still pending
        RuntimeEnvironment.getApplication().getSharedPreferences("ad_pay_again_key", Context.MODE_PRIVATE).edit()
                .putString("ad_patch_order_list", "[{\"order_sn\":\"P1\"},{\"order_sn\":\"P2\"}]").commit();
        login(start(), 5001, false);

        Loop.until(() -> CpsExpend.SENT.contains("patch P1"));
        Request list = requests("/sdk/patch-order/list").get(0);
        // The list query carries the manifest's channel 12, not the plugin's channel 7 that the
        // report checks use.
        assertEquals(Map.of("user_id", "5001", "channel", "12", "appkey", "3001"), list.query);
        Loop.until(() -> requests("/sdk/log").stream().anyMatch(r -> "P1".equals(r.form().get("order_sn"))));
        Map<String, String> log = requests("/sdk/log").stream().map(Request::form)
                .filter(f -> "P1".equals(f.get("order_sn"))).findFirst().get();
        // Type 4 is the pay report's log type; autoReport "1" is what this re-sent order's content
        // carries.
        assertEquals("4", log.get("type"));
        assertEquals("1", JsonParser.parseString(log.get("content")).getAsJsonObject().get("autoReport").getAsString());

        // the rules: one order an interval (the server's 300 s), and the server's auto_report false ends the asking
        Loop.settle(2500);
        assertFalse(CpsExpend.SENT.contains("patch P2"));
        assertEquals(1, requests("/sdk/patch-order/list").size());
    }
}
