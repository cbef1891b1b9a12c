package com.torritor.sy.sdk.core.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testsupport.SyGameHost.login;
import static testsupport.SyGameHost.requests;
import static testsupport.SyGameHost.sdk;
import static testsupport.SyGameHost.start;

import android.app.Activity;

import com.torritor.sy.sdk.core.entity.RequestParams;
import com.torritor.sy.sdk.core.entity.RoleMessage;
import com.torritor.sy.sdk.core.plugin.channel.ChannelMessage;
import com.torritor.sy.sdk.core.plugin.cloudapp.CloudApp;
import com.torritor.sy.sdk.core.plugin.inner.ad.InnerAD;
import com.torritor.sy.sdk.core.plugin.othinLogin.OtherLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import testsupport.Loop;
import testsupport.ServerTest;
import testsupport.SyApp;

/** The program's default run: every plugin stand-in is off, the facades fall back and the SDK's own paths run. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SyApp.class)
public class PluginsOffTest extends ServerTest {

    /**
     * No plugin is switched on in this class, so each facade reports off.
     */
    @Test
    public void everyFacadeFallsBackAndTheSdkAnswersItself() {
        Activity game = start();
        login(game, 8001, false); // the SDK's own login page, straight away
        // Off means the facades answer false or null rather than fail.
        assertFalse(AppMarket.isLive());
        assertNull(AppMarket.getAppMarketInstance());
        assertFalse(Cps.isLive());
        assertNull(Cps.getBaseCpsInvoke());
        assertFalse(InnerAD.isInstance());
        assertFalse(OtherLogin.otherLoginIsLive());
        assertFalse(CloudApp.isLive());
        assertNull(CloudApp.instanceNoProxy());
        assertFalse(ChannelMessage.isIntercept());

        List<String> answers = new ArrayList<>();
        sdk().cancellationAccount(new RoleMessage(), (code, msg) -> answers.add(code + " " + msg));
        sdk().showStimulateAd(game, new RequestParams().setAdCodeId("ad-7").setRewardName("金币").setRewardAmount(10)
                .setCpTradeSn("cp-1"), () -> answers.add("ad finished"));
        // Gives a late answer, such as an ad finishing, time to arrive before the list is
        // compared.
        Loop.settle(300);
        assertEquals(List.of("-1 SDK暂未开通此功能"), answers); // and no ad: no ad network
        // no CPS and no ad network: nothing goes to the ad servers or the ad order path; the manifest's channel
        assertTrue(server.requests().stream().noneMatch(r -> r.path.startsWith("/sdk/") || r.path.startsWith("/ad/")));
        Loop.until(() -> !requests("/data/attribute").isEmpty());
        assertEquals("12", requests("/data/attribute").get(0).json().get("channelid").getAsString());
        sdk().exitApp(game);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog()); // the SDK's own exit popup
    }
}
