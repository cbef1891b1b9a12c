package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.prinodor.baselibrary.interfaces.LWCallBackListener;
import com.prinodor.lssuedsdk.bean.info.Orientation;
import com.torritor.lib.jsbridge.SyWebView;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.entity.URLType;
import com.torritor.sy.sdk.core.factory.SdkFactory;
import com.torritor.sy.sdk.plugin.propocol.view.UserProtocolActivity;
import com.torritor.sy.sdk.yw.YwSDK;
import com.wx.fx.core.WXinSDK;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import standin.server.StandInServer;

/**
 * The game around the sy SDK, as the game drives it through WXinSDK: its activity and init, a player's login, and the
 * SDK pages it opens (against the stand-in server of ServerTest).
 */
public final class SyGameHost {
    /**
     * Static, so it outlives each test: only the first start() in a process runs the init, and
     * later ones skip it.
     */
    private static final AtomicInteger initsHeard = new AtomicInteger();

    private SyGameHost() {
    }

    /** The sy SDK under the platform. */
    public static SdkFactory sdk() {
        return YwSDK.getInstance();
    }

    /** The game's activity on top of its task; the player agreed to the privacy policy on an earlier run. */
    public static <T extends Activity> T game(Class<T> type) {
        // Set before the activity is built, so the agreement already stands when the game's
        // activity starts.
        UserProtocolActivity.setAgree(RuntimeEnvironment.getApplication(), true);
        T game = Robolectric.buildActivity(type).setup().get();
        // A one-task list with the game on top, as ActivityManager will report it to whoever asks
        // for running tasks.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = game.getComponentName();
        shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
        return game;
    }

    /** The game's activity, the SDK's init done through WXinSDK (once a process). */
    public static Activity start() {
        Activity game = game(Activity.class);
        // Init runs once a process; later tests only wait for their own client URLs below.
        if (initsHeard.get() == 0) {
            WXinSDK.getInstance().init(game, false, Orientation.PORTRAIT, new LWCallBackListener<Object>() {
                @Override
                public void onSuccess(Object o) {
                    initsHeard.incrementAndGet();
                }

                // A failure is not counted, so initsHeard stays at zero and the wait below keeps
                // waiting.
                @Override
                public void onFailure(int code, String msg) {
                }
            });
            Loop.until(() -> initsHeard.get() > 0);
        }
        // Runs on every start, not only the first, since each test's fresh Application fetches the
        // URLs again.
        awaitClientUrls();
        return game;
    }

    /**
     * Robolectric gives each test a new Application and empty preferences, so the SDK's init of the Application asks
     * the server for its client URLs again: waits until this test has them.
     */
    public static void awaitClientUrls() {
        Loop.until(() -> SyGlobalUtils.config().webUrl().getSp().contains(URLType.LOGIN.toSpKey()));
    }

    /** The activity the given one started last (set up), once it has started one. */
    public static Activity opened(Activity from) {
        // Peeking leaves the intent in place; getNextStartedActivity on the next line is the one
        // that takes it.
        Loop.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // The intent goes to the builder, so the opened activity sees the extras it was
            // started with.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A started class missing from the test classpath fails the test.
            throw new AssertionError(e);
        }
    }

    /** A page's web view once loaded, its bridge in place. */
    public static SyWebView page(Activity activity) {
        SyWebView view = SyPage.await(activity);
        SyPage.loaded(view);
        return view;
    }

    /** Hands a finished SDK activity's result back to the activity that started it. */
    public static void returnResult(Activity from, Activity finished) {
        // Robolectric does not hand results back by itself; this passes the finished activity's
        // result code and data to from.
        shadowOf(from).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        Loop.settle(50);
    }

    /** The last script native code sent to a page. */
    public static String lastSent(SyWebView view) {
        return shadowOf(view).getLastEvaluatedJavascript();
    }

    /** Logs in on the sy login page, then hands the game-checked user to the SDK as the game does. */
    public static void login(Activity game, int uid, boolean showFloat) {
        Heard heard = new Heard();
        WXinSDK.getInstance().setAccountCallBackLister(game, heard);
        WXinSDK.getInstance().login(game, null);
        Activity loginPage = opened(game);
        // Plays the login page reporting a verified login; uid 7 gives session S7, token T7,
        // user_id 7 and user_name u7.
        SyPage.call(page(loginPage), "registLoginVerifySuccessFunction", "{\"session_id\":\"S" + uid + "\",\"access_token\":\"T"
                + uid + "\",\"user_id\":" + uid + ",\"user_name\":\"u" + uid + "\",\"activityLink\":{}}");
        // The login page's result must reach the game before the account callback set above can
        // fire.
        returnResult(game, loginPage);
        Loop.until(() -> !heard.got.isEmpty());
        if (showFloat) {
            WXinSDK.getInstance().showFloatView(game);
        }
        WXinSDK.getInstance().initUserInfo(game, "{\"user_name\":\"u" + uid + "\",\"access_token\":\"T" + uid
                + "\",\"fx_user_id\":\"fx_" + uid + "\",\"unique_flag\":\"uf" + uid + "\"}");
        // Login counts as done only once the server has a bubble request for this uid; user_id is
        // compared as text.
        Loop.until(() -> ServerTest.server.requests().stream().anyMatch(
                r -> r.path.equals("/game/sdk-float/bubble") && String.valueOf(uid).equals(r.param("user_id"))));
    }

    /** What the stand-in server was asked at a path, oldest first. */
    public static List<StandInServer.Request> requests(String path) {
        return ServerTest.server.requests().stream().filter(r -> r.path.equals(path)).collect(Collectors.toList());
    }
}
