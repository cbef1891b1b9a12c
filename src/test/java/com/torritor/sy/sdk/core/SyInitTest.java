/*
 * Follows the sy SDK's start as a game sees it. The application start sends the status and
 * client-URL requests and installs a crash handler. sdk().init with a splash opens the splash
 * activity, then the privacy page, and finishes only once that page agrees. The server URL reaches
 * the SDK through the sdk.host property, set before the tests and cleared after them. Robolectric
 * only records started activities, so the opened and returnResult helpers build the next started
 * activity and hand its result back to the game.
 */
package com.torritor.sy.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.torritor.lib.jsbridge.SyWebView;
import com.torritor.sy.sdk.core.entity.SyInitConfig;
import com.torritor.sy.sdk.core.entity.URLType;
import com.torritor.sy.sdk.core.factory.SdkFactory;
import com.torritor.sy.sdk.core.fun.splash.impl.SplashScreenActivity;
import com.torritor.sy.sdk.core.web.login.LoginRegisterActivity;
import com.torritor.sy.sdk.core.web.third.ThirdApplicationContainerActivity;
import com.torritor.sy.sdk.yw.YwSDK;
import com.torritor.wx.fx.sdk.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;
import testsupport.Loop;
import testsupport.SyApp;
import testsupport.SyPage;

/**
 * The sy SDK's start on the sy platform: the program's Application starts it (WXinSDK -> FWxSDK -> SyPlatform ->
 * YwSDK), the game's activity inits it (splash, privacy page, init), against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SyApp.class)
public class SyInitTest {
    /**
     * The preferences file holding the agreement; its userAgreementResult flag decides whether
     * login may proceed.
     */
    private static final String PRIVACY_AGREED = "AgreementResult-key-name";

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
        // Set in the class setup, before any test builds an activity, so the SDK's requests go to
        // this server.
        System.setProperty("sdk.host", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("sdk.host");
    }

    private static SdkFactory sdk() {
        return YwSDK.getInstance();
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** The server's config and client URLs of this start have come in. */
    private static void configured() {
        // The server config (full_screen) and the stored privacy URL both arrive after the
        // application start; each test waits for both so the privacy page it expects is the
        // server's web page.
        Loop.until(() -> SyGlobalUtils.config().isFullScreen()
                && prefs("sy-url-config").contains(URLType.PERSONAL_INFORMATION_PROTECTION.toSpKey()));
    }

    /** The activity the given one started (set up). */
    private static Activity opened(Activity from) throws ClassNotFoundException {
        // Peeking leaves the started intent queued; returnResult later takes it off the queue to
        // answer it.
        Loop.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).peekNextStartedActivity();
        // The class comes from the intent's component, so the helper builds whichever activity the
        // SDK started.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    private static void returnResult(Activity from, Activity finished) {
        // Taking the intent off the queue pairs the result with its request and lets the next
        // opened() see the following start.
        Intent started = shadowOf(from).getNextStartedActivity();
        shadowOf(from).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        // A short settle lets the SDK react to the result before the test looks for the next
        // activity.
        Loop.settle(50);
    }

    @Test
    public void theApplicationStartFetchesTheConfigStoresTheClientUrlsAndReportsCrashes() {
        configured();
        StandInServer.Request status = server.last("/game/info/status/3001");
        // Requests to the config path carry the encryption version in this header.
        assertEquals("v1", status.headers.get("encrypt-version"));
        assertTrue(status.json().has("data")); // sealed with the timestamp header: the server read it
        StandInServer.Request urls = server.last("/game/info/game-client-url");
        assertEquals("3001", urls.param("appkey"));
        assertEquals("1", urls.param("is_native"));
        // The stored privacy URL is the server's own URL plus the page path and app key, so it
        // follows sdk.host.
        assertEquals(server.url() + "h5sdk/privacy?appkey=3001",
                prefs("sy-url-config").getString(URLType.PERSONAL_INFORMATION_PROTECTION.toSpKey(), null));

        // Calling the default handler directly mimics an uncaught exception on a game thread
        // without throwing in the test; the next line reads the report without waiting, so it must
        // already be sent.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(new Thread("game-loop"),
                new IllegalStateException("boom in the game loop"));
        StandInServer.Request crash = server.last("/data/exception");
        assertTrue(crash.body.contains("boom in the game loop"));
        assertEquals("3001", crash.param("appkey"));
    }

    @Test
    public void activityInitShowsTheSplashPictureThenThePrivacyPageAndFinishesOnceAgreed() throws Exception {
        configured();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> finished = new ArrayList<>();
        sdk().init(game, new SyInitConfig().setShowSplash(true), () -> finished.add("initFinish"));

        Activity splash = opened(game);
        assertEquals(SplashScreenActivity.class, splash.getClass());
        ImageView picture = splash.findViewById(R.id.sy_splash_iv);
        // The picture arrives after the splash starts, so the test waits for the image view to get
        // one.
        Loop.until(() -> picture.getDrawable() != null);
        assertEquals(64, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth()); // assets/splash/splashscreen_1.png
        assertEquals(Color.WHITE, ((ColorDrawable) picture.getBackground()).getColor()); // no colour in its name
        // The splash finishes itself; passing its result back is what moves the SDK on to the
        // privacy step.
        Loop.until(splash::isFinishing);
        returnResult(game, splash);

        // full_screen from the server: the privacy page is the server's web page
        Activity privacy = opened(game);
        assertEquals(ThirdApplicationContainerActivity.class, privacy.getClass());
        SyWebView page = SyPage.await(privacy);
        SyPage.loaded(page);
        assertEquals(server.url() + "h5sdk/privacy?appkey=3001", shadowOf(page).getLastLoadedUrl());
        // The init callback has not run while the privacy page is open; it waits for agreement.
        assertTrue(finished.isEmpty());

        // Calling the page's userProtocolAgree bridge handler is what agreeing on the web page
        // does.
        SyPage.call(page, "userProtocolAgree", "");
        Loop.until(() -> !finished.isEmpty());
        assertEquals(List.of("initFinish"), finished);
        // Agreeing also closes the privacy page.
        assertTrue(privacy.isFinishing());
        assertTrue(prefs(PRIVACY_AGREED).getBoolean("userAgreementResult", false)); // kept for the next start
    }

    // the rules these rest on

    @Test
    public void aSplashThatOutlastsItsTenSecondsStartsThePrivacyStepOnce() throws Exception {
        configured();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        sdk().init(game, new SyInitConfig().setShowSplash(true), () -> { });
        Loop.until(() -> shadowOf(game).peekNextStartedActivity() != null);
        // Taking the splash intent off the queue lets the next read see the privacy page that the
        // timeout starts.
        Intent toSplash = shadowOf(game).getNextStartedActivity();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // the splash has not finished: the helper goes on
        // After ten idle seconds on the main looper the privacy page is started while the splash
        // is still up.
        assertEquals(ThirdApplicationContainerActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());

        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, toSplash).setup().get();
        Loop.until(splash::isFinishing);
        // The late splash result comes back after the privacy step has already begun.
        shadowOf(game).receiveResult(toSplash, shadowOf(splash).getResultCode(), shadowOf(splash).getResultIntent());
        Loop.settle(50);
        assertNull(shadowOf(game).getNextStartedActivity()); // no second privacy page
    }

    @Test
    public void loginIsRefusedBeforeThePrivacyIsAgreedAndNoModuleSeesIt() throws Exception {
        configured();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // Registers the game as the top activity of its task in the shadow ActivityManager, as the
        // other sy tests do before login.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = game.getComponentName();
        shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
        List<String> results = new ArrayList<>();
        sdk().setLoginCallback((result, authInfo, msg, restart) -> results.add(result + " " + msg));

        sdk().login(game);
        // The settle gives any asynchronous activity start or callback time to show; neither may.
        Loop.settle(100);
        assertNull(shadowOf(game).peekNextStartedActivity()); // the login module never ran
        assertTrue(results.isEmpty());

        // Storing the flag the privacy page would store is enough for the next login to pass.
        prefs(PRIVACY_AGREED).edit().putBoolean("userAgreementResult", true).apply();
        sdk().login(game);
        assertEquals(LoginRegisterActivity.class, opened(game).getClass());
    }
}
