package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.prinodor.baselibrary.interfaces.LWCallBackListener;
import com.prinodor.lssuedsdk.bean.info.Orientation;
import com.torritor.lib.jsbridge.SyWebView;
import com.torritor.sy.sdk.plugin.propocol.view.UserProtocolActivity;
import com.wx.fx.core.WXinSDK;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** The game around the sy SDK, as the game drives it through WXinSDK: its activity and init, and a player's login. */
public final class SyGameHost {
    private static final AtomicInteger initsHeard = new AtomicInteger();

    private SyGameHost() {
    }

    /** The game's activity on top of its task, the SDK's init done through WXinSDK (once a process). */
    public static Activity start() {
        UserProtocolActivity.setAgree(RuntimeEnvironment.getApplication(), true);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = game.getComponentName();
        shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
        if (initsHeard.get() == 0) {
            WXinSDK.getInstance().init(game, false, Orientation.PORTRAIT, new LWCallBackListener<Object>() {
                @Override
                public void onSuccess(Object o) {
                    initsHeard.incrementAndGet();
                }

                @Override
                public void onFailure(int code, String msg) {
                }
            });
            Loop.until(() -> initsHeard.get() > 0);
        }
        return game;
    }

    /** Logs in on the sy login page, then hands the game-checked user to the SDK as the game does. */
    public static void login(Activity game, int uid, boolean showFloat) throws Exception {
        boolean[] heard = {false};
        WXinSDK.getInstance().setAccountCallBackLister(game, new LWCallBackListener<Object>() {
            @Override
            public void onSuccess(Object o) {
                heard[0] = true;
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        WXinSDK.getInstance().login(game, null);
        Loop.until(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent intent = shadowOf(game).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        SyWebView view = SyPage.await(page);
        SyPage.loaded(view);
        SyPage.call(view, "registLoginVerifySuccessFunction", "{\"session_id\":\"S" + uid + "\",\"access_token\":\"T"
                + uid + "\",\"user_id\":" + uid + ",\"user_name\":\"u" + uid + "\",\"activityLink\":{}}");
        shadowOf(game).receiveResult(intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        Loop.until(() -> heard[0]);
        JSONObject checked = new JSONObject().put("user_name", "u" + uid).put("access_token", "T" + uid)
                .put("fx_user_id", "fx_" + uid).put("unique_flag", "uf" + uid);
        if (showFloat) {
            WXinSDK.getInstance().showFloatView(game);
        }
        WXinSDK.getInstance().initUserInfo(game, checked.toString());
        Loop.until(() -> ServerTest.server.requests().stream().anyMatch(
                r -> r.path.equals("/game/sdk-float/bubble") && String.valueOf(uid).equals(r.param("user_id"))));
    }
}
