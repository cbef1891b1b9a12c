package com.welrebex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;

import com.quicksdk.QuickSDK;
import com.quicksdk.entity.UserInfo;
import com.torritor.fx.sdk.core.entity.FxUserBean;
import com.torritor.lib.jsbridge.SyWebView;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import testsupport.GameHost;
import testsupport.Loop;
import testsupport.ServerTest;
import testsupport.SyPage;

/**
 * The start: plays the host's part under Robolectric. Starts the stand-in server, launches the launcher activity,
 * follows the splash to MAIN_ACT, lets the app run, then plays the H5 page through the engine stand-in and prints the
 * app's log and each message native code sent to the page. Run it with the README's start command.
 * With {@code -Dstart.platform=sy} the app runs on the sy platform (SyPlatform over the sy SDK) and the player's and
 * the sy web pages' part is played too: the privacy screen, the login page, the pay page and the switch popup.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartExample.App.class)
public class StartExample extends ServerTest {

    /**
     * Read once when the class loads. Only the exact value "sy" selects the sy platform.
     */
    static final boolean SY = "sy".equals(System.getProperty("start.platform"));

    /** The program's Application; on the sy platform it names SyPlatform in FX_PLATFORM before the SDK starts. */
    public static class App extends com.lanneza.third.fx.shiyi.Application {
        @Override
        public void onCreate() {
            if (SY) {
                // Must be set before super.onCreate, since the SDK starts there and reads
                // FX_PLATFORM.
                shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).applicationInfo.metaData
                        .putString("FX_PLATFORM", "com.torritor.fx.platform.sy.SyPlatform");
            }
            super.onCreate();
        }
    }

    @Test
    public void play() throws Exception {
        // Sends the app's log to stdout so it appears in the run's output.
        ShadowLog.stream = System.out;
        EgretNativeAndroid before = EgretNativeAndroid.latest();
        Activity game = GameHost.launch().get();
        if (SY) {
            // Makes ActivityManager report the game as the top activity of the running task.
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.topActivity = game.getComponentName();
            shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
            agreePrivacy(game);
        }
        EgretNativeAndroid engine = GameHost.awaitEngine(game, before);

        page(engine, "LOAD_COMPLETE", "");
        page(engine, "SDK_INIT", "");
        page(engine, "SDK_LOGIN", "");
        if (SY) {
            // User 8 signs in with session "S8". The fx user id is "fx_" plus the session id, so
            // user 9 below gives "fx_S9".
            syLogin(game, 8);
        }
        Loop.until(() -> engine.lastSent("OC_CallBack_Logined") != null && FxUserBean.getInstance().isInitUserInfo());
        page(engine, "SDK_PAY", new JSONObject().put("serverId", "s1").put("serverName", "S1").put("RoleId", "r1")
                .put("RoleName", "role").put("RoleLevel", 3).put("productId", "p6").put("ProductName", "月卡")
                .put("Price", "6").put("payType", "card").put("notifyUrl", server.url() + "notify").toString());
        Loop.until(() -> server.last("/api/v1/create/order/c") != null);
        if (SY) {
            syPay(game, 8);
        }
        // Sends every report type from 1 to 5 once.
        for (int type = 1; type <= 5; type++) {
            page(engine, "SDK_REPORT", new JSONObject().put("Type", type).put("serverId", "s1")
                    .put("serverName", "S1").put("roleId", "r1").put("roleName", "role").put("roleLevel", "3")
                    .put("serverOpenTime", 1700000000).put("roleCreateTime", 1700000100)
                    .put("roleLevelUpTime", 1700000200).toString());
        }
        page(engine, "SWITCH_ACCOUNT", "");
        if (SY) {
            // the player confirms in the sy switch popup; the game is told of the logout and logs in again
            DialogFragment popup = (DialogFragment) game.getFragmentManager().findFragmentByTag("show");
            popup.getDialog().findViewById(com.torritor.wx.fx.sdk.R.id.sy_start_switch_btn_switch).performClick();
            Loop.until(() -> engine.lastSent("OC_CallBack_REGAME") != null);
            page(engine, "SDK_LOGIN", "");
            syLogin(game, 9);
            Loop.until(() -> "fx_S9".equals(FxUserBean.getInstance().getFxUserId()));
        } else {
            // the player switches account in QuickSDK's own UI
            QuickSDK.getInstance().switchAccountNotifier.onSuccess(new UserInfo("qk-switched", "token-s", "switched"));
            Loop.until(() -> "fx_qk-switched".equals(FxUserBean.getInstance().getFxUserId()));
        }
        // Gives late messages time to arrive before the printout.
        Loop.settle(300);

        System.out.println("\n==== native -> page ====");
        for (String[] message : engine.sentToPage) {
            System.out.println(message[0] + ": " + message[1]);
        }
    }

    /**
     * Prints each message before it is sent, then settles, so the log follows the exchange in
     * order.
     */
    private static void page(EgretNativeAndroid engine, String name, String message) {
        System.out.println("\n==== page -> native " + name + " " + message);
        engine.fromPage(name, message);
        Loop.settle(200);
    }

    /** The sy screen the game started, set up. */
    private static Activity opened(Activity game) {
        // Peeks rather than takes, so the intent stays queued for the caller to consume.
        Loop.until(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent intent = shadowOf(game).peekNextStartedActivity();
        try {
            // Built with the started intent so its extras reach the new screen.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The sy SDK asks before it inits: the player agrees on the privacy screen (native, or the full-screen page). */
    private static void agreePrivacy(Activity game) {
        Activity privacy = opened(game);
        // Consumes the intent so the next opened() sees the following start.
        shadowOf(game).getNextStartedActivity();
        System.out.println("\n==== player agrees on " + privacy.getClass().getSimpleName());
        // The privacy screen is either the native activity or a web page answered through the
        // bridge.
        if (privacy instanceof com.torritor.sy.sdk.plugin.propocol.view.UserProtocolActivity) {
            Loop.until(() -> privacy.findViewById(com.torritor.wx.fx.sdk.R.id.btn_agree) != null);
            privacy.findViewById(com.torritor.wx.fx.sdk.R.id.btn_agree).performClick();
        } else {
            SyWebView view = SyPage.await(privacy);
            SyPage.loaded(view);
            SyPage.call(view, "userProtocolAgree", "{}");
        }
        Loop.settle(200);
    }

    /** The sy login page signs the player in: what its script sends through the bridge, then the result goes back. */
    private static void syLogin(Activity game, int userId) {
        Activity login = opened(game);
        SyWebView view = SyPage.await(login);
        SyPage.loaded(view);
        // Mirrors the fields the login page's script sends. The number sets session "S<n>", token
        // "T<n>" and name "u<n>".
        String message = "{\"session_id\":\"S" + userId + "\",\"access_token\":\"T" + userId
                + "\",\"user_id\":" + userId + ",\"user_name\":\"u" + userId + "\",\"activityLink\":{}}";
        System.out.println("\n==== login page -> native registLoginVerifySuccessFunction " + message);
        SyPage.call(view, "registLoginVerifySuccessFunction", message);
        // Hands the login screen's result back to the game as the result of the activity it
        // started, and consumes that intent.
        shadowOf(game).receiveResult(shadowOf(game).getNextStartedActivity(), shadowOf(login).getResultCode(),
                shadowOf(login).getResultIntent());
        Loop.settle(200);
    }

    /** The sy pay page takes the order (payInit), creates it at the payment side and reports it paid. */
    private static void syPay(Activity game, int userId) {
        Activity pay = opened(game);
        shadowOf(game).getNextStartedActivity();
        SyWebView view = SyPage.await(pay);
        SyPage.loaded(view);
        // Shows the script the pay page received.
        System.out.println("\n==== native -> pay page " + shadowOf(view).getLastEvaluatedJavascript());
        String order = "{\"uid\":" + userId + ",\"pay_type\":\"wechat\",\"order_info\":{\"yw_order_sn\":\"SN" + userId
                + "\",\"product\":\"月卡\",\"product_id\":\"p6\",\"server_id\":\"s1\",\"app_role_id\":\"r1\","
                + "\"app_role_name\":\"role\",\"total_fee\":6}}";
        System.out.println("\n==== pay page -> native registCreateOrderFunction " + order);
        SyPage.call(view, "registCreateOrderFunction", order);
        String paid = "{\"uid\":" + userId + ",\"order_sn\":\"SN" + userId + "\"}";
        System.out.println("\n==== pay page -> native registPayFinishFunction " + paid);
        SyPage.call(view, "registPayFinishFunction", paid);
        Loop.settle(200);
    }
}
