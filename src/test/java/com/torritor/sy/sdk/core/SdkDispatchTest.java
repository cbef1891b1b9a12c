package com.torritor.sy.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.torritor.lib.jsbridge.SyWebView;
import com.torritor.sy.sdk.core.entity.Report;
import com.torritor.sy.sdk.core.entity.SyInitConfig;
import com.torritor.sy.sdk.core.factory.SdkFactory;
import com.torritor.sy.sdk.core.fun.pay.PayInfo;
import com.torritor.sy.sdk.core.web.login.LoginRegisterActivity;
import com.torritor.sy.sdk.plugin.propocol.view.UserProtocolActivity;
import com.torritor.sy.sdk.yw.YwSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import standin.server.StandInServer;
import testsupport.Loop;
import testsupport.ServerTest;
import testsupport.SyApp;
import testsupport.SyPage;

/**
 * Rules of the sy SDK's P-layer, through the SdkFactory proxy the program makes (YwSDK.getInstance(), on the sy
 * platform of SyApp): a call goes to the modules registered under the interface that declares the method, after the
 * factory's own method; an exception other than a SyFunctionException, the factory's or a module's, stays inside the
 * SDK and the rest of the call goes on. (A SyFunctionException from the factory keeping a call from the modules, login
 * before the privacy policy is agreed: SyInitTest.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SyApp.class)
public class SdkDispatchTest extends ServerTest {

    private final SdkFactory sdk = YwSDK.getInstance();

    /** A game activity on top of its task. */
    private static Activity game() {
        // The game is made top of its task so code that reads the running task's top activity
        // finds it.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = game.getComponentName();
        shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
        return game;
    }

    /**
     * The request paths the server has received from index `from` on.
     */
    private static List<String> paths(int from) {
        List<StandInServer.Request> all = server.requests();
        return all.subList(from, all.size()).stream().map(r -> r.path).collect(Collectors.toList());
    }

    @Test
    public void eachCallReachesTheModuleOfTheInterfaceThatDeclaresIt() {
        Activity game = game();
        sdk.isVIP(vip -> { });                                          // Vip -> VipModel
        sdk.pay(game, new PayInfo(), (result, msg) -> { });             // Pay -> PayImpl
        sdk.logout(false, false);                                       // LoginAuth -> LoginAuthImpl
        // Gives the three modules time to show their toasts.
        Loop.settle(100);
        // the factory's own methods do nothing here; each module answers a player who is not logged in, once
        assertEquals(3, ShadowToast.shownToastCount());
        // Each of the three calls must show its module's answer exactly once.
        for (String answer : List.of("尚未登录", "尚未登录，请在登录后发起支付", "您还未登录")) {
            assertTrue(answer, ShadowToast.showedToast(answer));
        }
    }

    @Test
    public void oneInitReachesTheFactoryAndEveryModulesInitStep() {
        Activity game = game();
        // Privacy is agreed first so the init runs past the privacy step.
        UserProtocolActivity.setAgree(game, true);
        int from = server.requests().size();
        AtomicBoolean finished = new AtomicBoolean();
        // No splash, so the init does not wait on a splash activity.
        sdk.init(game, new SyInitConfig().setShowSplash(false), () -> finished.set(true));
        Loop.until(finished::get);   // the factory's init
        // the lifecycle module under ActivityInit hands the same call to every module's init step
        Loop.until(() -> paths(from).containsAll(List.of("/game/info/suit-age", "/game/sdk-float/remind")));
    }

    @Test
    public void anExceptionInTheFactoryOrAModuleStaysInsideAndTheCallGoesOn() {
        Activity game = game();
        UserProtocolActivity.setAgree(game, true);
        // The player signs in as user 5 through the login page so the reports below carry a user.
        sdk.login(game);
        Loop.until(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent intent = shadowOf(game).getNextStartedActivity();
        Activity login = Robolectric.buildActivity(LoginRegisterActivity.class, intent).setup().get();
        SyWebView view = SyPage.await(login);
        SyPage.loaded(view);
        SyPage.call(view, "registLoginVerifySuccessFunction", "{\"session_id\":\"S5\",\"access_token\":\"T5\","
                + "\"user_id\":5,\"user_name\":\"u5\",\"activityLink\":{}}");
        // Hands the login page's result back to the game as the system would.
        shadowOf(game).receiveResult(intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        try {
            int from = server.requests().size();
            // a report without a role: the factory's part throws (it adds the app key to the role), the module still
            // reports the server page
            sdk.reportedData(Report.SELECT_SERVER_PAGE, null);
            Loop.until(() -> paths(from).contains("/data/server-page"));
            // The module's report carries the signed-in user 5.
            assertEquals("5", server.last("/data/server-page").param("user_id"));
            // a level-up without a role throws in DataReportImpl too: the SDK reports it and the game goes on
            sdk.reportedData(Report.UPGRADE_LEVEL, null);
            Loop.until(() -> paths(from).contains("/data/exception"));
            assertTrue(server.last("/data/exception").param("message").contains("DataReportImpl.roleChange"));
        } finally {
            // The SDK instance is shared, so the player is signed out even when an assertion
            // fails.
            sdk.logout(false, false);
        }
    }
}
