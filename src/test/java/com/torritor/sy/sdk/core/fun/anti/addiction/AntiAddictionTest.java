package com.torritor.sy.sdk.core.fun.anti.addiction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.JsonParser;
import com.torritor.sy.sdk.core.utils.activity.ActUtil;
import com.torritor.sy.sdk.core.web.third.LoadConfig;
import com.torritor.sy.sdk.core.web.third.ThirdApplicationContainerActivity;
import com.torritor.wx.fx.sdk.R;
import com.wx.fx.core.WXinSDK;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;
import standin.server.StandInServer.Request;
import testsupport.Loop;
import testsupport.SyGameHost;
import testsupport.ServerTest;
import testsupport.SyApp;

/** The anti-addiction heartbeat and the suit-age badge on the sy platform, the game entering from WXinSDK. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SyApp.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AntiAddictionTest extends ServerTest {

    /** The server's answers to the next heartbeats (result 0 once they are used up), and the beats received. */
    private static final Queue<String> answers = new ConcurrentLinkedQueue<>();
    /**
     * Concurrent collections, because the route lambda appends and polls them while the test
     * thread reads them in its polling loops.
     */
    private static final List<Request> beats = new CopyOnWriteArrayList<>();

    /**
     * Routes are registered once for the class, so every test shares the same answer queue and
     * beat list.
     */
    @BeforeClass
    public static void suitAgeAndHeartbeatAnswers() {
        server.route("/game/info/suit-age", r -> ok("{\"status\":1,\"suit_age\":12,\"content\":\"本游戏适合12周岁以上用户\"}"));
        server.route("/user/anti-addiction/beat", r -> {
            beats.add(r);
            // An empty queue gives null, so a beat with no queued answer gets {"result":0}; the
            // first test queues nothing and is answered this way.
            String answer = answers.poll();
            return ok(answer == null ? "{\"result\":0}" : answer);
        });
    }

    private static StandInServer.Response ok(String content) {
        // Wraps the content in the success envelope with ret 1, the form each route here answers
        // with.
        return StandInServer.Response.json(JsonParser.parseString("{\"ret\":1,\"msg\":\"success\",\"content\":" + content + "}"));
    }

    /** First by name: the badge goes on the activity the SDK starts with, once a process. */
    @Test
    public void aSuitAgeBadgeShowsTheServersAgeAndItsTipHidingWhileAPlayerIsIn() throws Exception {
        Activity game = SyGameHost.start();
        // The badge is added after the suit-age answer arrives, so it is polled for rather than
        // read at once.
        Loop.until(() -> badge(game) != null);
        ImageView badge = badge(game);
        assertEquals(R.drawable.sy_age_twelve, shadowOf(badge.getDrawable()).getCreatedFromResId());
        // Together with the next line, this places the badge in the bottom-right quadrant: x past
        // half the screen width and y past half its height.
        assertTrue(badge.getX() > game.getResources().getDisplayMetrics().widthPixels / 2f);
        assertTrue(badge.getY() > game.getResources().getDisplayMetrics().heightPixels / 2f);
        assertEquals("3001", server.last("/game/info/suit-age").param("appkey"));

        badge.performClick();
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("适龄提示", shadowOf(tip).getTitle().toString());
        assertEquals("本游戏适合12周岁以上用户", shadowOf(tip).getMessage().toString());
        // The negative button dismisses the tip; the settle lets the dismissal run before
        // isShowing is checked.
        tip.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Loop.settle(50);
        assertFalse(tip.isShowing());

        SyGameHost.login(game, 5001, false);
        Loop.until(() -> badge.getVisibility() == View.GONE);
        waitFor(() -> !beats.isEmpty()); // the player's first heartbeat is answered (result 0) before they leave
        Loop.settle(300);
        WXinSDK.getInstance().logout(game);
        Loop.until(() -> badge.getVisibility() == View.VISIBLE);
    }

    @Test
    public void theHeartbeatOfASignedInPlayerFollowsTheServersAnswers() throws Exception {
        // Queued answers are used in order: the first beat after the first login gets the packet,
        // and the first beat after the second login gets result 4.
        answers.add("{\"result\":0,\"packet\":{\"status\":1}}");
        answers.add("{\"result\":4}");
        // Beats from the earlier test are still in the list, so this test's first beat is at index
        // before.
        int before = beats.size();
        Activity game = SyGameHost.start();
        SyGameHost.login(game, 5002, false);
        waitFor(() -> beats.size() > before);
        Request beat = beats.get(before);
        assertEquals("5002", beat.param("user_id"));
        assertEquals("T5002", beat.param("access_token"));
        assertEquals("3001", beat.param("appkey"));
        assertNotNull(beat.param("device_id"));
        // a packet opens the welfare draw; result 0 ends the heartbeat until the next login
        assertEquals(server.url() + "h5sdk/client/drawDown", page(game).getUrl());

        // A second login restarts the heartbeat, and its first beat takes the next queued answer.
        SyGameHost.login(game, 5002, false);
        waitFor(() -> beats.size() > before + 1);
        // result 4: the real-name page, small, which the back key cannot close
        LoadConfig realName = page(game);
        assertEquals(server.url() + "h5sdk/client/antiIndulged?quit_type=1", realName.getUrl());
        assertEquals(LoadConfig.SizeType.SMALL, realName.getSizeType());
        assertFalse(realName.isCanBackToFinishActivity());
    }

    /** The next SDK page the program opened (skipping others), as the page's load settings. */
    private static LoadConfig page(Activity game) {
        // A one-slot array lets the polling lambda hand the found intent out.
        Intent[] found = {null};
        Loop.until(() -> {
            Intent next;
            // Each started intent is taken off the record as it is read, so skipped starts are
            // gone and a later call sees only newer ones.
            while ((next = shadowOf(game).getNextStartedActivity()) != null) {
                if (ThirdApplicationContainerActivity.class.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return ActUtil.getSerializable(LoadConfig.class, found[0]);
    }

    /** The heartbeat's first beat comes 0.5 to 10 s after it starts. */
    private static void waitFor(BooleanSupplier condition) {
        // The deadline is in wall-clock time: 15 s leaves room for a first beat that may take up
        // to 10 s.
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            assertTrue("no heartbeat in 15 s", System.currentTimeMillis() < end);
            Loop.settle(100);
        }
    }

    private static ImageView badge(Activity game) {
        // Only direct children of the decor view are searched; the first ImageView found is
        // returned, or null if there is none.
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof ImageView) {
                return (ImageView) decor.getChildAt(i);
            }
        }
        return null;
    }
}
