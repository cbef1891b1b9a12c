/*
 * Drives a pay through WXinSDK after a user-info step, then checks which order request reaches the
 * server and what the pay callback receives. The access version passed to userInfo picks the flow.
 * Version 1 ends user info at /oauth/user and orders at /pay/pay. Version 2 ends at the
 * after-login path and orders at /api/v1/create/order/c. The server and its request log come from
 * ServerTest, and setUp leaves the Payment singleton unpaid so a test opts in to success.
 */
package com.prinodor.lssuedsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.prinodor.lssuedsdk.bean.params.PayParams;
import com.quicksdk.Payment;
import com.wx.fx.core.WXinSDK;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.server.FxRoutes;
import standin.server.StandInServer;
import testsupport.Loop;
import testsupport.ServerTest;

/** Pay from the game API through the publisher's order paths to QuickSDK's billing. */
@RunWith(RobolectricTestRunner.class)
public class PayFlowTest extends ServerTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The Payment singleton outlives each test, so its paid flag is reset here; a test that
        // needs a successful billing sets it to true after this.
        Payment.getInstance().setPaid(false);
        Thread.sleep(1100); // the controller drops a pay within a second of the last one
    }

    private void userInfo(int version) throws Exception {
        FXSDKCoreTest.init(activity);
        // The access version the server answers with; 2 makes the SDK finish at the after-login
        // path, anything else at /oauth/user, as the wait below expects.
        FxRoutes.accessVersion = version;
        // Counting requests first lets the wait look only at requests made by this call, so an
        // earlier test's /oauth/user cannot end it early.
        int before = server.requests().size();
        WXinSDK.getInstance().initUserInfo(activity, new JSONObject().put("user_name", "p")
                .put("access_token", "t").put("fx_user_id", "fx_5").put("unique_flag", "u5").toString());
        String last = version == 2 ? "/api/v1/user/login/oauth/after/c" : "/oauth/user";
        Loop.until(() -> {
            List<StandInServer.Request> all = server.requests();
            return all.subList(before, all.size()).stream().anyMatch(r -> r.path.equals(last));
        });
    }

    /**
     * Builds one fixed order whose fields the tests read back on the server side (money 600
     * becomes total_fee "600", role level "9" becomes app_role_level) and returns the Recorder
     * that collects the callback's successes and failures.
     */
    private FXSDKCoreTest.Recorder pay(String order) {
        PayParams params = new PayParams();
        params.setGorder(order);
        params.setProductId("p6");
        params.setProductName("月卡");
        params.setProductDesc("desc");
        params.setMoney(600);
        params.setRate(10);
        params.setServerID("s1");
        params.setServerName("server");
        params.setRoleID("r1");
        params.setRoleName("role");
        params.setRoleLevel("9");
        params.setNotifyUrl("http://notify.example/n");
        params.setExtension("ext-1");
        FXSDKCoreTest.Recorder result = new FXSDKCoreTest.Recorder();
        WXinSDK.getInstance().pay(activity, params, result);
        return result;
    }

    @Test
    public void oldFlowOrdersAtPayPayAndIsUnpaidByDefault() throws Exception {
        userInfo(1);
        FXSDKCoreTest.Recorder result = pay("g-old");
        // With Payment unpaid the old flow ends in a failure, so waiting for one means the
        // /pay/pay request has already been made.
        Loop.until(() -> !result.failures.isEmpty());

        StandInServer.Request order = server.last("/pay/pay");
        assertEquals("g-old", order.param("app_order_id"));
        assertEquals("p6", order.param("product_id"));
        assertEquals("600", order.param("total_fee"));
        assertEquals("9", order.param("app_role_level")); // channel 12 sends the role level and body too
        assertTrue(result.failures.get(0).startsWith("113:"));
    }

    @Test
    public void newFlowOrdersAtCreateOrderAndSucceedsOncePaid() throws Exception {
        userInfo(2);
        Payment.getInstance().setPaid(true);
        FXSDKCoreTest.Recorder result = pay("g-new");
        // With paid set, the success reaches the recorder only after the create-order request,
        // which the next lines read.
        Loop.until(() -> !result.successes.isEmpty());

        assertEquals("g-new", server.last("/api/v1/create/order/c").param("app_order_id"));
        assertEquals("支付成功", ((JSONObject) result.successes.get(0)).getString("msg"));
    }

    @Test
    public void aSecondPayWithinASecondIsDropped() throws Exception {
        userInfo(1);
        // The two pays below run back to back, well inside the one-second window that setUp waited
        // out.
        int before = server.requests().size();
        pay("g-1");
        pay("g-2");
        // Nothing signals that the second pay was dropped, so pending work gets 500 ms before the
        // /pay/pay requests since the mark are counted.
        Loop.settle(500);
        List<StandInServer.Request> all = server.requests();
        assertEquals(1, all.subList(before, all.size()).stream().filter(r -> r.path.equals("/pay/pay")).count());
    }
}
