/*
 * Runs the game activity end to end under Robolectric against the server that ServerTest provides.
 * Each test launches through GameHost and waits for an engine that has loaded its page. It then
 * feeds page messages through fromPage and checks what native code appended to sentToPage, what
 * requests the server recorded, and what the SDK classes recorded. start() sets the shared fields
 * controller, game and engine, so it must run before content() or login(). Tests that point the
 * sdk.host property at an unreachable port restore it to server.url() in a finally block, so that
 * later tests reach the server again.
 */
package com.welrebex.Src;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.UserInfo;
import com.torritor.fx.sdk.core.entity.FxUserBean;
import com.welrebex.Src.View.SplashView;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import standin.server.GameRoutes;
import standin.server.StandInServer;
import testsupport.GameHost;
import testsupport.Loop;
import testsupport.ServerTest;

/** The game shell from the launcher through the engine bridge, down the SDK chain to the QuickSDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest extends ServerTest {

    /**
     * Kept after start() so that lifecycleReachesQuickSdk can drive the same activity through
     * pause, stop and destroy.
     */
    private ActivityController<? extends Activity> controller;
    private Activity game;
    private EgretNativeAndroid engine;

    /**
     * Records the latest engine before launching, so that awaitEngine waits for a different
     * instance rather than returning one left over from an earlier test.
     */
    private void start() throws Exception {
        EgretNativeAndroid before = EgretNativeAndroid.latest();
        controller = GameHost.launch();
        game = controller.get();
        engine = GameHost.awaitEngine(game, before);
    }

    /**
     * Root searched by GameHost.find and findButton; it is only valid once game has been set.
     */
    private ViewGroup content() {
        return game.findViewById(android.R.id.content);
    }

    private String login() throws Exception {
        // Counts the messages already sent, so that only a callback arriving after this request
        // ends the wait; an OC_CallBack_Logined from an earlier login would otherwise satisfy it
        // at once.
        int sent = engine.sentToPage.size();
        engine.fromPage("SDK_LOGIN", "");
        Loop.until(() -> engine.sentToPage.subList(sent, engine.sentToPage.size()).stream()
                .anyMatch(m -> m[0].equals("OC_CallBack_Logined")));
        // Reads data.uid from the newest login callback's JSON, and throws JSONException if either
        // key is missing.
        return new JSONObject(engine.lastSent("OC_CallBack_Logined")).getJSONObject("data").getString("uid");
    }

    @Test
    public void launcherHandsOverToMainAct() throws Exception {
        // launch builds whatever class the splash's started intent names, so this checks the
        // splash's hand-over target.
        assertSame(GameActivity.class, GameHost.launch().get().getClass());
    }

    @Test
    public void sdkInitShowsTheSplashView() throws Exception {
        game = GameHost.launch().get();
        // Checked right after launch, without waiting for an engine to load.
        assertTrue(FxUserBean.getInstance().isInit());
        assertNotNull(GameHost.find(content(), SplashView.class));
    }

    @Test
    public void hotUpdateDownloadsWithProgressThenTheEngineLoadsTheCdnPage() throws Exception {
        game = GameHost.launch().get();
        Loop.until(() -> GameHost.findButton(content(), "更新") != null);
        GameHost.findButton(content(), "更新").performClick();
        // Steps the main looper one task at a time instead of idling it, so that intermediate
        // progress values can be sampled. The highest value seen is kept because the bar may
        // already be gone when the page loads. The loop ends without failing after 10 s; the
        // assertions below then fail instead.
        int progress = 0;
        long end = System.currentTimeMillis() + 10_000;
        while ((EgretNativeAndroid.latest() == null || EgretNativeAndroid.latest().url == null)
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            ProgressBar bar = GameHost.find(content(), ProgressBar.class);
            progress = Math.max(progress, bar == null ? 0 : bar.getProgress());
        }
        engine = EgretNativeAndroid.latest();

        assertEquals(100, progress);
        // The page URL is the server's cdn path with the sdkType query appended.
        assertEquals(server.url() + "cdn/ProjectNet_web/assets/game/index_android_wan_xin.html?sdkType=33", engine.url);
        // The engine's root frame layout must become the first child of the content view.
        Loop.until(() -> content().getChildAt(0) == engine.getRootFrameLayout());
        // A file under the external files directory shows that the download was written to disk.
        File preload = new File(game.getExternalFilesDir(null), "ProjectNet_web/assets/game");
        assertTrue(new File(preload, "index_android_wan_xin.html").isFile());

        // A second launch finds the files already there: once a new engine has a URL, no update
        // button may be present.
        EgretNativeAndroid first = engine;
        game = GameHost.launch().get();
        Loop.until(() -> EgretNativeAndroid.latest() != first && EgretNativeAndroid.latest().url != null);
        assertNull(GameHost.findButton(content(), "更新"));
    }

    @Test
    public void networkFailureOffersReconnect() throws Exception {
        EgretNativeAndroid before = EgretNativeAndroid.latest();
        // The SDK host is aimed at a local port with nothing answering, so the network request
        // fails and a dialog is shown.
        System.setProperty("sdk.host", "http://127.0.0.1:9/");
        try {
            game = GameHost.launch().get();
            Loop.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        } finally {
            System.setProperty("sdk.host", server.url());
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("网络连接异常", shadowOf(dialog).getTitle().toString());
        // The positive button retries, and a new engine distinct from the one before must then
        // load.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNotSame(before, GameHost.awaitEngine(game, before));
    }

    @Test
    public void sdkInitSyncsTheConfigThenTellsThePageInited() throws Exception {
        start();
        engine.fromPage("SDK_INIT", "");
        String config = engine.lastSent("OC_SYNC_CONFIG");

        // The config is a run of key#value pairs, each followed by a comma (e.g. "spid#sya,"), so
        // the string ends with a comma.
        assertTrue(config.endsWith(","));
        assertTrue(config.startsWith("serverListUrl#" + server.url() + "serverlist/list.php?spid=sya,"
                + "rechargeListUrl#" + server.url() + "serverlist/product.php?"));
        // statusBarHeightRatio depends on the screen, so only its key is checked.
        assertTrue(config.contains(",spid#sya,tpuid#1,version#1,noGuide#0,allOpen#0,versionCheck#1,DRAINAGE#1,"
                + "statusBarHeightRatio#"));
        List<String[]> sent = engine.sentToPage;
        // Inited must be the last message sent, after the config sync.
        assertEquals("OC_CallBack_Inited", sent.get(sent.size() - 1)[0]);
    }

    @Test
    public void loginPassesTheSecondCheckAndARefusedCheckLogsOut() throws Exception {
        start();
        String uid = login();
        // A uid such as fx_qk12 gives qk12 after substring(3) drops "fx_", and the check request's
        // authorize_code must contain __sy__qk12.
        assertTrue(uid.matches("fx_qk\\d+"));
        assertTrue(server.last("/wanxin/check_v2.php").param("authorize_code").contains("__sy__" + uid.substring(3)));
        Loop.until(() -> uid.equals(FxUserBean.getInstance().getFxUserId()));

        // substring(5) drops "fx_qk"; adding 1 bans the next number (fx_qk12 bans qk13), which the
        // second login is expected to get.
        GameRoutes.banned.add("qk" + (Integer.parseInt(uid.substring(5)) + 1));
        int sent = engine.sentToPage.size();
        engine.fromPage("SDK_LOGIN", "");
        Loop.until(() -> engine.sentToPage.size() > sent);
        // The refused check makes REGAME the first message after the second login, and a toast
        // with the check prefix is shown.
        assertEquals("OC_CallBack_REGAME", engine.sentToPage.get(sent)[0]);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("二次验证："));
    }

    @Test
    public void anUnreachableSecondCheckLogsOut() throws Exception {
        start();
        // Taken before sdk.host is redirected, so the first message after it is the one the failed
        // check produces.
        int sent = engine.sentToPage.size();
        System.setProperty("sdk.host", "http://127.0.0.1:9/"); // the check server does not answer
        try {
            engine.fromPage("SDK_LOGIN", "");
            Loop.until(() -> engine.sentToPage.size() > sent);
        } finally {
            System.setProperty("sdk.host", server.url());
        }
        // A check that cannot be reached logs out the same way a refused one does.
        assertEquals("OC_CallBack_REGAME", engine.sentToPage.get(sent)[0]);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("二次验证："));
    }

    @Test
    public void payGetsAnOrderNumberThenPaysItInFen() throws Exception {
        start();
        String uid = login();
        // Pay needs the user info loaded after login, so this waits for it before sending SDK_PAY.
        Loop.until(() -> FxUserBean.getInstance().isInitUserInfo());
        engine.fromPage("SDK_PAY", new JSONObject().put("serverId", "s1").put("serverName", "S1").put("RoleId", "r1")
                .put("RoleName", "role").put("RoleLevel", 3).put("productId", "p6").put("ProductName", "月卡")
                .put("Price", "6").put("payType", "card").put("notifyUrl", "http://notify.example/n").toString());
        // Waits for the create-order request, which follows getOrderNumber.
        Loop.until(() -> server.last("/api/v1/create/order/c") != null);

        assertEquals(uid, server.last("/getOrderNumber.php").param("userid"));
        StandInServer.Request order = server.last("/api/v1/create/order/c");
        // Price "6" is sent as total_fee in fen: 6 × 100 = 600.
        assertEquals("600", order.param("total_fee"));
        // The app order id begins with spid, server id and uid joined by dashes, e.g.
        // sya-s1-fx_qk12-.
        assertTrue(order.param("app_order_id").startsWith("sya-s1-" + uid + "-"));
        // tp joins spid and payType with "_@@_".
        assertEquals("sya_@@_card", order.param("tp"));
    }

    @Test
    public void reportReachesQuickSdk() throws Exception {
        start();
        // Cleared so that only this report's entries remain in the list.
        User.getInstance().createFlags.clear();
        engine.fromPage("SDK_REPORT", new JSONObject().put("Type", 3).put("serverId", "s1").put("serverName", "S1")
                .put("roleId", "r1").put("roleName", "role").put("roleLevel", "1").put("serverOpenTime", 1700000000)
                .put("roleCreateTime", 1700000100).put("roleLevelUpTime", 1700000200).toString());
        // There is nothing to wait for here, so the looper runs for a fixed time.
        Loop.settle(50);
        // One Type 3 report must produce exactly one entry, true.
        assertEquals(List.of(true), User.getInstance().createFlags);
    }

    @Test
    public void switchingAccountRestartsTheGameAndLogsTheNewUserIn() throws Exception {
        start();
        login();
        int sent = engine.sentToPage.size();
        engine.fromPage("SWITCH_ACCOUNT", "");
        Loop.settle(50);
        assertEquals(sent, engine.sentToPage.size()); // the QuickSDK platform only logs the page's request

        // Fires the switch notifier directly, as if the user switched; the game uid becomes "fx_"
        // plus the first argument, so qk-s gives fx_qk-s.
        QuickSDK.getInstance().switchAccountNotifier.onSuccess(new UserInfo("qk-s", "token-s", "s"));
        Loop.until(() -> "fx_qk-s".equals(FxUserBean.getInstance().getFxUserId()));
        // REGAME must be the first message after the switch, before the new login callback.
        assertEquals("OC_CallBack_REGAME", engine.sentToPage.get(sent)[0]);
        assertTrue(engine.lastSent("OC_CallBack_Logined").contains("fx_qk-s"));
    }

    @Test
    public void regameRebuildsTheEngineView() throws Exception {
        start();
        EgretNativeAndroid first = engine;
        first.fromPage("REGAME", "");
        engine = GameHost.awaitEngine(game, first);
        Loop.until(() -> content().getChildAt(0) == engine.getRootFrameLayout());
        // The old engine's view is detached from the content view and the old engine is marked
        // exited.
        assertTrue(first.getRootFrameLayout().getParent() == null);
        assertTrue(first.exited);
    }

    @Test
    public void stringCopyFillsTheClipboard() throws Exception {
        start();
        // The message text goes into the clipboard verbatim.
        engine.fromPage("SDK_STRINGCOPY", "code-123");
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code-123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void drainageAndBackToLoginHaveNoEffectOnThisPlatform() throws Exception {
        start();
        // Both counts are taken before the two messages; after settling, neither may have grown.
        int sent = engine.sentToPage.size();
        int requests = server.requests().size();
        engine.fromPage("DRAINAGE", new JSONObject().put("serverId", "s1").put("roleId", "r1").put("guideKey", "k").toString());
        engine.fromPage("BACK_TO_LOGIN", "");
        Loop.settle(100);
        assertEquals(sent, engine.sentToPage.size());
        assertEquals(requests, server.requests().size());
    }

    @Test
    public void backKeyRunsTheSdkExitWithoutClosingTheActivity() throws Exception {
        start();
        // The pid is set so that wasKilled can tell whether the back key killed this process.
        ShadowProcess.setPid(4343);
        // onKeyDown must report the key as handled; the exit then kills the process while the
        // activity is not finishing.
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Loop.settle(50);
        assertTrue(ShadowProcess.wasKilled(4343));
        assertFalse(game.isFinishing());
    }

    @Test
    public void withoutTheChannelsExitDialogTheBackKeyShowsTheGamesOwn() throws Exception {
        start();
        ShadowProcess.setPid(4344);
        // The QuickSDK instance is shared across tests, so the channel's exit dialog is turned
        // back on in the finally block.
        QuickSDK.getInstance().setShowExitDialog(false);
        try {
            game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            Loop.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        } finally {
            QuickSDK.getInstance().setShowExitDialog(true);
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否退出游戏?", shadowOf(dialog).getMessage().toString());
        // The negative button cancels: the dialog closes, the process is not killed and the
        // activity keeps running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Loop.settle(50);
        assertFalse(dialog.isShowing());
        assertFalse(ShadowProcess.wasKilled(4344));
        assertFalse(game.isFinishing());
    }

    @Test
    public void lifecycleReachesQuickSdk() throws Exception {
        start();
        Sdk.getInstance().lifecycle.clear();
        // restart also delivers onStart, which is filtered out below so that the order of the
        // remaining callbacks can be compared exactly.
        controller.pause().stop().restart().resume().newIntent(new Intent()).pause().stop().destroy();
        Loop.settle(50);
        assertEquals(List.of("onPause", "onStop", "onRestart", "onResume", "onNewIntent", "onPause", "onStop",
                "onDestroy"), Sdk.getInstance().lifecycle.stream().filter(s -> !s.equals("onStart")).toList());
    }
}
