package com.torritor.sy.sdk.core.fun.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prinodor.baselibrary.interfaces.LWCallBackListener;
import com.prinodor.lssuedsdk.bean.info.Orientation;
import com.prinodor.lssuedsdk.bean.params.PayParams;
import com.torritor.lib.jsbridge.SyWebView;
import com.torritor.sy.cps.CpsExpend;
import com.torritor.sy.sdk.core.web.pay.PayFragment;
import com.torritor.sy.sdk.plugin.propocol.view.UserProtocolActivity;
import com.wx.fx.core.WXinSDK;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import standin.server.StandInServer;
import testsupport.Loop;
import testsupport.ServerTest;
import testsupport.SyApp;
import testsupport.SyPage;

/** Pay on the sy platform, entered from WXinSDK as the game pays: the H5 pay page, its result, the order polling. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SyApp.class)
public class PayTest extends ServerTest {

    private static volatile boolean initDone;
    private static long lastPay;

    @BeforeClass
    public static void attributionOn() {
        CpsExpend.switchOn(); // the orders are kept and polled only with an attribution SDK in the package
    }

    /** What a game listener hears. */
    static class Heard implements LWCallBackListener<Object> {
        final List<String> got = new CopyOnWriteArrayList<>();

        @Override
        public void onSuccess(Object o) {
            got.add("ok " + o);
        }

        @Override
        public void onFailure(int code, String msg) {
            got.add(code + " " + msg);
        }
    }

    @Test
    public void aPaymentFinishedOnThePayPageReachesTheGame() throws Exception {
        Activity game = start();
        login(game, 2001);
        Heard heard = new Heard();
        pay(game, payParams("cp-2001"), heard);
        ActivityController<? extends Activity> page = opened(game);
        SyWebView view = SyPage.await(page.get());
        SyPage.loaded(view);
        // the page is handed the order the publisher's server made, with the signed-in player's token
        assertEquals("/api/v1/create/order/c", server.requests().stream()
                .filter(r -> "cp-2001".equals(r.param("app_order_id"))).findFirst().orElseThrow().path);
        JsonObject order = sent(view, "payInit");
        assertEquals("cp-2001", order.get("orderId").getAsString());
        assertEquals("p6", order.get("productId").getAsString());
        assertEquals(600, order.get("amount").getAsInt());
        assertEquals("T2001", order.get("accessToken").getAsString());

        createOrder(view, 2001, "O2001");
        SyPage.call(view, PayFragment.PAY_FINISHED, "{\"uid\":2001,\"order_sn\":\"O2001\"}");
        Loop.until(() -> !heard.got.isEmpty());
        assertEquals(List.of("ok {\"msg\":\"支付成功\"}"), heard.got);
        assertTrue(page.get().isFinishing());
    }

    // the rules these rest on

    @Test
    public void aPayTheSdksCheckRefusesShowsItsToastAndOpensNoPage() throws Exception {
        Activity game = start();
        login(game, 2003);
        PayParams noName = payParams("cp-2003");
        noName.setProductName(null);
        pay(game, noName, new Heard());
        Loop.until(() -> "支付参数异常，请查看日志".equals(ShadowToast.getTextOfLatestToast()));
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

    // --- the game around the SDK (private helpers) ---

    /** The game's activity on top of its task, the SDK's init done through WXinSDK (once a process). */
    private static Activity start() {
        UserProtocolActivity.setAgree(RuntimeEnvironment.getApplication(), true);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = game.getComponentName();
        shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
        if (!initDone) {
            WXinSDK.getInstance().init(game, false, Orientation.PORTRAIT, new LWCallBackListener<Object>() {
                @Override
                public void onSuccess(Object o) {
                    initDone = true;
                }

                @Override
                public void onFailure(int code, String msg) {
                }
            });
            Loop.until(() -> initDone);
        }
        return game;
    }

    /** Logs in on the sy login page, then hands the game-checked user to the SDK as the game does. */
    private static void login(Activity game, int uid) throws Exception {
        Heard login = new Heard();
        WXinSDK.getInstance().setAccountCallBackLister(game, login);
        WXinSDK.getInstance().login(game, null);
        Activity page = opened(game).get();
        SyWebView view = SyPage.await(page);
        SyPage.loaded(view);
        SyPage.call(view, "registLoginVerifySuccessFunction", "{\"session_id\":\"S" + uid + "\",\"access_token\":\"T"
                + uid + "\",\"user_id\":" + uid + ",\"user_name\":\"u" + uid + "\",\"activityLink\":{}}");
        Intent started = shadowOf(game).getNextStartedActivity();
        shadowOf(game).receiveResult(started, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        Loop.until(() -> !login.got.isEmpty());
        JSONObject checked = new JSONObject().put("user_name", "u" + uid).put("access_token", "T" + uid)
                .put("fx_user_id", "fx_" + uid).put("unique_flag", "uf" + uid);
        WXinSDK.getInstance().initUserInfo(game, checked.toString());
        Loop.until(() -> server.requests().stream().anyMatch(
                r -> r.path.equals("/game/sdk-float/bubble") && String.valueOf(uid).equals(r.param("user_id"))));
    }

    /**
     * The game pays through WXinSDK (the publisher's order first). The fx controller takes one pay a second, so a
     * pay waits for a second after the one before.
     */
    private static void pay(Activity game, PayParams params, Heard heard) {
        while (System.currentTimeMillis() - lastPay < 1100) {
            Loop.settle(50);
        }
        lastPay = System.currentTimeMillis();
        WXinSDK.getInstance().pay(game, params, heard);
    }

    /** The activity the given one started, set up. */
    private static ActivityController<? extends Activity> opened(Activity from) {
        Loop.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).peekNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
