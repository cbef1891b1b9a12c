package com.torritor.sy.sdk.core.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.torritor.lib.jsbridge.SyWebView;
import com.torritor.sy.sdk.core.entity.SyInitConfig;
import com.torritor.sy.sdk.core.factory.SdkFactory;
import com.torritor.sy.sdk.plugin.propocol.view.UserProtocolActivity;
import com.torritor.sy.sdk.yw.YwSDK;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;

import standin.server.StandInServer;
import testsupport.Loop;
import testsupport.ServerTest;
import testsupport.SyPage;

/**
 * Base of the plugin tests: plays the game and the player around the sy SDK (on the sy platform of SyApp) against the
 * stand-in server: the game's activity, the SDK pages it opens and what the pages' scripts send.
 */
abstract class SyGame extends ServerTest {

    private static volatile boolean initDone;

    static SdkFactory sdk() {
        return YwSDK.getInstance();
    }

    /** The game's activity on top of its task; the player agreed to the privacy policy on an earlier run. */
    static <T extends Activity> T game(Class<T> type) {
        UserProtocolActivity.setAgree(RuntimeEnvironment.getApplication(), true);
        T game = Robolectric.buildActivity(type).setup().get();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = game.getComponentName();
        shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
        return game;
    }

    /**
     * The game's activity of this test, the SDK's init done with it or with the activity of an earlier test of the
     * class: the sy SDK inits once a process (a later init replays the first one's arguments), and the SDK's
     * singletons live for the class's JVM.
     */
    static Activity start() {
        Activity game = game(Activity.class);
        if (!initDone) {
            sdk().init(game, new SyInitConfig().setShowSplash(false), () -> initDone = true);
            Loop.until(() -> initDone);
        }
        return game;
    }

    /** The activity the given one started last (set up), once it has started one. */
    static Activity opened(Activity from) {
        Loop.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A page's web view once loaded, its bridge in place. */
    static SyWebView page(Activity activity) {
        SyWebView view = SyPage.await(activity);
        SyPage.loaded(view);
        return view;
    }

    /** Hands a finished SDK activity's result back to the activity that started it. */
    static void returnResult(Activity from, Activity finished) {
        shadowOf(from).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        Loop.settle(50);
    }

    /** The last script native code sent to a page. */
    static String lastSent(SyWebView view) {
        return shadowOf(view).getLastEvaluatedJavascript();
    }

    /** Logs the player in on the SDK's login page: the page reports the server's verified login. */
    static void login(Activity game, int userId) {
        sdk().login(game);
        Activity login = opened(game);
        SyPage.call(page(login), "registLoginVerifySuccessFunction", "{\"session_id\":\"S" + userId
                + "\",\"access_token\":\"T" + userId + "\",\"user_id\":" + userId + ",\"user_name\":\"u" + userId
                + "\",\"activityLink\":{}}");
        returnResult(game, login);
    }

    static List<StandInServer.Request> requests(String path) {
        return server.requests().stream().filter(r -> r.path.equals(path)).collect(Collectors.toList());
    }
}
