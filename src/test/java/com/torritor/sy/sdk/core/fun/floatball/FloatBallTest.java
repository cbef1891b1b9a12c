package com.torritor.sy.sdk.core.fun.floatball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.torritor.sy.sdk.core.fun.floatball.popup.AirBubblesShowView;
import com.torritor.sy.sdk.core.fun.floatball.view.ActionFloatView;
import com.torritor.sy.sdk.core.fun.floatball.view.FloatMoveHidePrompt;
import com.torritor.sy.sdk.core.web.third.ThirdApplicationContainerActivity;
import com.torritor.wx.fx.sdk.R;
import com.wx.fx.core.WXinSDK;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.stream.Stream;

import standin.server.StandInServer;
import testsupport.GameHost;
import testsupport.Loop;
import testsupport.SyGameHost;
import testsupport.ServerTest;
import testsupport.SyApp;
import testsupport.SyPage;

/** The float ball on the sy platform, once the game has its user (WXinSDK login and initUserInfo). */
@RunWith(RobolectricTestRunner.class)
@Config(application = SyApp.class)
public class FloatBallTest extends ServerTest {


    /**
     * Registered once for the class, before any activity starts, so the ball's first remind and
     * bubble requests already get these answers.
     */
    @BeforeClass
    public static void floatAnswers() {
        // one unread message (a weak remind), and a bubble to show for a minute once a day
        server.route("/game/sdk-float/remind", r -> ok("{\"remind\":0,\"message_article_list\":[7]}"));
        // The text_color here is what the bubble's colour check compares with, and id 5 is the
        // bubble_id the exposure report is searched for.
        server.route("/game/sdk-float/bubble", r -> ok("{\"float_bubble_list\":[{\"id\":5,\"name\":\"gift\","
                + "\"text\":\"领取今日礼包\",\"text_color\":\"#FFFFFF\",\"bg_color\":\"#FF5722\",\"single_time\":60,"
                + "\"count\":1,\"interval_time\":600,\"target_type\":1,\"updated_at\":\"2024-01-01\"}]}"));
    }

    /**
     * Wraps content in the envelope the SDK reads (ret 1, msg success). Content goes in as raw
     * JSON text, so it must itself be valid JSON.
     */
    private static StandInServer.Response ok(String content) {
        return StandInServer.Response.json(JsonParser.parseString("{\"ret\":1,\"msg\":\"success\",\"content\":" + content + "}"));
    }

    /**
     * The ball is one view for the process, made with the first game activity that shows it, and Robolectric gives
     * each test a new window manager: the ball's jobs (show, bubble, drag to hide, tap) share this one test.
     */
    @Test
    public void theBallOfASignedInPlayerShowsHidesOnThePromptAndOpensItsPage() throws Exception {
        Activity game = SyGameHost.start();
        SyGameHost.login(game, 4001, true);
        // shown at the left edge, half hidden, with the red dot of the server's unread message
        ActionFloatView ball = ball();
        // The ball is added through the window manager, so its layout params are
        // WindowManager.LayoutParams.
        WindowManager.LayoutParams at = (WindowManager.LayoutParams) ball.getLayoutParams();
        int size = ball.getWidth();
        int w = game.getResources().getDisplayMetrics().widthPixels;
        int h = game.getResources().getDisplayMetrics().heightPixels;
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION, at.type);
        // Example: w 320 and size 48 give x = -160 + 24 = -136. If x counts from the screen
        // centre, that puts the ball's left edge on the screen's left edge.
        assertEquals(-w / 2 + size / 2, at.x);
        // The translation is a float left by an animation, so it is compared within half a pixel.
        // At size 48 it is -24, half the ball.
        assertEquals(-size / 2f, ball.findViewById(R.id.sy_float_container).getTranslationX(), 0.5f);
        assertEquals(View.VISIBLE, ball.findViewById(R.id.sy_float_red_point).getVisibility());

        // the server's bubble beside it, its showing reported
        Loop.until(() -> window(AirBubblesShowView.class) != null);
        AirBubblesShowView bubble = window(AirBubblesShowView.class);
        assertEquals("领取今日礼包", bubble.getText().toString());
        assertEquals(Color.parseColor("#FFFFFF"), bubble.getCurrentTextColor());
        StandInServer.Request asked = server.last("/game/sdk-float/bubble");
        assertEquals(new JsonPrimitive(3001), asked.json().get("appkey")); // a number, not text
        assertEquals("4001", asked.param("user_id"));
        // The exposure report is sent in the background, so it is waited for rather than read at
        // once.
        Loop.until(() -> events("SDK_FLOAT_BUBBLE_EXPOSE").anyMatch(r -> r.param("extra_data").contains("\"bubble_id\":5")));

        // dragged onto the prompt at the bottom, it hides; the flip prompt's cancel brings it back
        touch(ball, MotionEvent.ACTION_DOWN, 10, h / 2f);
        // This first move only makes the prompt appear. It has no size yet, so the ball cannot
        // count as over it until a later move.
        touch(ball, MotionEvent.ACTION_MOVE, w / 2f, h - 30);
        FloatMoveHidePrompt prompt = window(FloatMoveHidePrompt.class);
        assertEquals("拖到这里隐藏悬浮球", ((TextView) prompt.findViewById(R.id.sy_float_prompt_tv_tip)).getText().toString());
        touch(ball, MotionEvent.ACTION_MOVE, w / 2f + 5, h - 30); // over the prompt, now laid out
        assertTrue(prompt.isSelectDismiss());
        touch(ball, MotionEvent.ACTION_UP, w / 2f + 5, h - 30);
        // Hiding removes both the ball and the prompt from the window manager, so window() finds
        // neither.
        assertNull(window(ActionFloatView.class));
        assertNull(window(FloatMoveHidePrompt.class));
        // The flip prompt is a Dialog, not a view added through the window manager, so it is found
        // through ShadowDialog.
        Dialog flip = ShadowDialog.getLatestDialog();
        assertTrue(flip.isShowing());
        GameHost.findButton(flip.getWindow().getDecorView(), "取消").performClick();
        // Cancel adds the ball again. ball() waits for it and lets it slide half out, so the tap
        // below lands on a resting ball.
        ball = ball();

        // a tap opens the ball's page and is counted
        touch(ball, MotionEvent.ACTION_DOWN, 10, 200);
        // A down and an up at the same point with no move between make a tap, not a drag.
        touch(ball, MotionEvent.ACTION_UP, 10, 200);
        Intent opened = shadowOf(game).getNextStartedActivity();
        // Robolectric does not run a started activity. Building it from the recorded intent is
        // what loads the page.
        Activity page = Robolectric.buildActivity(ThirdApplicationContainerActivity.class, opened).setup().get();
        assertEquals(server.url() + "h5sdk/floatWindow", shadowOf(SyPage.await(page)).getLastLoadedUrl());
        Loop.until(() -> events("SDK_FLOAT_NORMAL").findAny().isPresent());
        // The tap's count goes to /noncore/event-track, not to its /extra path, so it is read here
        // and not through events().
        StandInServer.Request click = server.last("/noncore/event-track");
        assertEquals("BALL_WITHOUT_STRONG_REMIND", click.param("event"));
        assertEquals("4001", click.param("user_id"));
        assertEquals("3001", click.param("appkey"));
    }

    /** Runs the main looper with its clock for a while (the ball's animations, posted work). */
    private static void idle(long ms) {
        // The clock advances in 50 ms steps with background work settling between them, so posted
        // frames run in order. For example, idle(500) is ten steps; ms of 0 or less runs nothing.
        for (long i = 0; i < ms; i += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Loop.settle(10);
        }
    }

    /** The ball once it has slid half out at the side. */
    private static ActionFloatView ball() {
        Loop.until(() -> window(ActionFloatView.class) != null);
        // 500 ms lets the slide-out finish, so position checks see the resting values, not a frame
        // mid-animation.
        idle(500);
        return window(ActionFloatView.class);
    }

    /** The player's reports of a float event. */
    private static Stream<StandInServer.Request> events(String event) {
        // Only /extra reports from user 4001 count.
        return server.requests().stream().filter(r -> r.path.equals("/noncore/event-track/extra")
                && event.equals(r.param("event")) && "4001".equals(r.param("user_id")));
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, so a down followed quickly by an up looks like a
        // short press.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        // After each event, 200 ms of looper time lets the ball move, animate and add or remove
        // its windows before the next check.
        idle(200);
    }

    /** The last window of a type added through the window manager, or null. */
    private static <T extends View> T window(Class<T> type) {
        // The loop keeps the last match, so the newest window wins when a type was added more than
        // once. It returns null when there is none.
        T found = null;
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(RuntimeEnvironment.getApplication()
                .getSystemService(WindowManager.class))).getViews()) {
            if (type.isInstance(v)) {
                found = type.cast(v);
            }
        }
        return found;
    }
}
