package com.torritor.sy.sdk.core.fun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

import com.torritor.fx.sdk.FWxSDK;
import com.torritor.fx.sdk.core.FxGlobalUtil;
import com.torritor.fx.sdk.core.entity.FxInitConfig;
import com.torritor.fx.sdk.core.entity.FxSdkInfo;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.listener.DebugConfig;
import com.torritor.sy.sdk.plugin.propocol.view.UserProtocolActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;
import testsupport.GameHost;
import testsupport.Loop;
import testsupport.SyApp;

/**
 * The SDK's description of itself and the device, before and after the game's init, and the debug URL tip of the sy
 * platform, entered as the game and the demo page do through the fx side.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SyApp.class)
public class SdkInfoAndUriTipTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
        System.setProperty("sdk.host", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("sdk.host");
    }

    /** Runs before any init of this JVM: no other test of the class inits the SDK. */
    @Test
    public void sdkInfoFailsBeforeInitAndDescribesTheAppAndDeviceAfter() {
        List<String> answers = new ArrayList<>();
        List<FxSdkInfo> infos = new ArrayList<>();
        // Before init the answer still carries an info object, but its app key is null.
        FWxSDK.getInstance().getSDkInfo((ok, info, msg) -> answers.add(ok + " " + info.getAppKey() + " " + msg));
        assertEquals(List.of("false null 还未初始化"), answers); // and the info module is not asked

        // Privacy is agreed so the init finishes without showing the privacy page.
        UserProtocolActivity.setAgree(RuntimeEnvironment.getApplication(), true);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] done = {false};
        FWxSDK.getInstance().init(game, new FxInitConfig(), () -> done[0] = true);
        Loop.until(() -> done[0]);
        // There is no wait before the assertion, so this callback runs before getSDkInfo returns.
        FWxSDK.getInstance().getSDkInfo((ok, info, msg) -> {
            answers.add(ok + " " + msg);
            infos.add(info);
        });
        assertEquals("true success", answers.get(1));
        FxSdkInfo info = infos.get(0);
        assertEquals("3001", info.getAppKey());
        assertEquals("12", info.getChannel());
        assertEquals("android", info.getOs());
        assertEquals("15", info.getOsVersion());
        assertEquals("1.0", info.getGameVersion());
        assertEquals("4.6.9", info.getSdkVersion());
        assertEquals("robolectric", info.getDeviceType());
    }

    /** A debug build hands its config to the SDK; the platform tip then shows the app key, login, hosts and environment. */
    @Test
    public void platformTipWithADebugConfigShowsTheAppAndItsHosts() {
        Activity demo = Robolectric.buildActivity(Activity.class).setup().get();
        // The debug config exists only for this call. The finally block clears it even when the
        // tip fails, so other tests see none.
        SyGlobalUtils.instance().setDebugConfig(new OneConfig());
        try {
            FxGlobalUtil.instance().showPlatformTip(demo);
        } finally {
            SyGlobalUtils.instance().setDebugConfig(null);
        }
        // The dialog's text was fixed when it was shown, so clearing the config afterwards does
        // not change it.
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(tip.isShowing());
        assertEquals("当前是：测试包，不可用于投放", shadowOf(tip).getTitle().toString());
        String text = GameHost.find(shadowOf(tip).getView(), TextView.class).getText().toString();
        assertTrue(text, text.startsWith("AppKey:3001\nlogin(false)"));
        assertTrue(text, text.contains("syServer  :" + server.url()));
        assertTrue(text, text.contains("loginUrl  :" + server.url() + "h5sdk/client/v2/login"));
        // The alias "dev" is shown upper-cased, followed by the host in brackets: "DEV(url)".
        assertTrue(text, text.endsWith("当前为 Debug 包 DEV(" + server.url() + ") 环境"));
    }

    /** A debug config of one environment, the stand-in server. */
    private static class OneConfig implements DebugConfig {
        /**
         * A single environment, alias "dev", whose host is the test server.
         */
        private final Config config = new Config().setAliasName("dev").setConfig(server.url());

        @Override
        public Config getConfig(String aliasName) {
            return config;
        }

        @Override
        public Config getConfig() {
            return config;
        }

        @Override
        public void setConfig(String config) {
        }

        @Override
        public List<Config> getDebugConfigSet() {
            // The set holds just this one environment.
            return List.of(config);
        }
    }
}
