package com.welrebex;

import com.quicksdk.QuickSDK;
import com.quicksdk.entity.UserInfo;
import com.torritor.fx.sdk.core.entity.FxUserBean;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.server.StandInServer;
import testsupport.GameHost;
import testsupport.Loop;

/**
 * The start: plays the host's part under Robolectric. Starts the stand-in server, launches the launcher activity,
 * follows the splash to MAIN_ACT, lets the app run, then plays the H5 page through the engine stand-in and prints the
 * app's log and each message native code sent to the page. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void play() throws Exception {
        ShadowLog.stream = System.out;
        StandInServer server = StandInServer.start();
        System.setProperty("sdk.host", server.url());
        try {
            EgretNativeAndroid engine = GameHost.awaitEngine(GameHost.launch().get(), EgretNativeAndroid.latest());

            page(engine, "LOAD_COMPLETE", "");
            page(engine, "SDK_INIT", "");
            page(engine, "SDK_LOGIN", "");
            Loop.until(() -> engine.lastSent("OC_CallBack_Logined") != null && FxUserBean.getInstance().isInitUserInfo());
            page(engine, "SDK_PAY", new JSONObject().put("serverId", "s1").put("serverName", "S1").put("RoleId", "r1")
                    .put("RoleName", "role").put("RoleLevel", 3).put("productId", "p6").put("ProductName", "月卡")
                    .put("Price", "6").put("payType", "card").put("notifyUrl", server.url() + "notify").toString());
            Loop.until(() -> server.last("/api/v1/create/order/c") != null);
            for (int type = 1; type <= 5; type++) {
                page(engine, "SDK_REPORT", new JSONObject().put("Type", type).put("serverId", "s1")
                        .put("serverName", "S1").put("roleId", "r1").put("roleName", "role").put("roleLevel", "3")
                        .put("serverOpenTime", 1700000000).put("roleCreateTime", 1700000100)
                        .put("roleLevelUpTime", 1700000200).toString());
            }
            page(engine, "SWITCH_ACCOUNT", "");
            // the player switches account in QuickSDK's own UI
            QuickSDK.getInstance().switchAccountNotifier.onSuccess(new UserInfo("qk-switched", "token-s", "switched"));
            Loop.until(() -> "fx_qk-switched".equals(FxUserBean.getInstance().getFxUserId()));
            Loop.settle(300);

            System.out.println("\n==== native -> page ====");
            for (String[] message : engine.sentToPage) {
                System.out.println(message[0] + ": " + message[1]);
            }
        } finally {
            server.stop();
        }
    }

    private static void page(EgretNativeAndroid engine, String name, String message) {
        System.out.println("\n==== page -> native " + name + " " + message);
        engine.fromPage(name, message);
        Loop.settle(200);
    }
}
