package com.torritor.sy.sdk.core.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.SyGameHost.game;
import static testsupport.SyGameHost.login;
import static testsupport.SyGameHost.requests;

import android.widget.TextView;

import com.lanneza.third.fx.shiyi.MainActivity;
import com.lanneza.third.fx.shiyi.R;
import com.torritor.fx.sdk.FWxSDK;
import com.torritor.fx.sdk.core.entity.FxUserBean;
import com.torritor.fx.sdk.core.entity.RequestParams;
import com.torritor.sy.sdk.plugin.inner.ad.InnerAdPluginSingle;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer.Request;
import testsupport.GameHost;
import testsupport.Loop;
import testsupport.ServerTest;
import testsupport.SyApp;

/** A reward-video ad network (stand-in, switched on) plays the ads the game asks for on the SDK demo page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SyApp.class)
public class InnerAdPluginTest extends ServerTest {

    private MainActivity page;

    /**
     * Runs once, before the demo page is created, so the SDK's init sees the ad network.
     */
    @BeforeClass
    public static void adNetworkOn() {
        InnerAdPluginSingle.switchOn();
    }

    /** The demo page, the SDK's init done, a player logged in. */
    @Before
    public void setUp() {
        page = game(MainActivity.class);
        // The login needs the SDK's init done, which FxUserBean reports.
        Loop.until(() -> FxUserBean.getInstance().isInit());
        login(page, 6001, false);
    }

    /**
     * One ad request per call; only the trade number varies, and the preload passes null.
     */
    private static RequestParams ad(String cpTradeSn) {
        return new RequestParams().setAdCodeId("ad-7").setRewardName("金币").setRewardAmount(10)
                .setRoleId("r1").setRoleName("role").setServerId("s1").setServerName("server").setCpTradeSn(cpTradeSn);
    }

    /**
     * Shows an ad and waits until its finish callback has run; the list holds whatever the
     * callback added by then.
     */
    private List<String> show(String cpTradeSn) {
        List<String> finished = new ArrayList<>();
        FWxSDK.getInstance().showStimulateAd(page, ad(cpTradeSn), () -> finished.add("finished"));
        Loop.until(() -> !finished.isEmpty());
        return finished;
    }

    @Test
    public void aRewardAdIsOrderedPlayedAndReportedFinished() {
        assertEquals(List.of("finished"), show("cp-1"));
        // The latest begin request is the order made for this show.
        Request begin = server.last("/ad/pangolin/begin");
        assertEquals("cp-1", begin.param("cp_trade_sn"));
        assertEquals("ad-7", begin.param("location_id"));
        assertEquals("6001", begin.param("user_id"));
        assertEquals("1", begin.param("type")); // the ad network's own type
    }

    @Test
    public void theDemoPagesAdButtonSendsNoTradeNumberSoNoAdIsAsked() {
        // Counted before the click, so begin requests from setUp are not mistaken for one from the
        // button.
        int begins = requests("/ad/pangolin/begin").size();
        page.findViewById(R.id.btn_stimulate_ad).performClick();
        // Gives the click time to send a begin request if it were going to.
        Loop.settle(200);
        // the SDK's toast (a utilcode toast: its text is in its view)
        assertEquals("缺少必须参数scpTradeSn", GameHost.find(ShadowToast.getLatestToast().getView(), TextView.class).getText().toString());
        assertEquals(begins, requests("/ad/pangolin/begin").size());
    }

    // the rules these rest on

    @Test
    public void aPreloadedAdServesTheNextShowOnlyOnce() {
        // Counted before the preload, so only the preload's own order is seen.
        int begins = requests("/ad/pangolin/begin").size();
        // Preloading orders an ad even with no trade number, unlike the demo button's show.
        FWxSDK.getInstance().preloadStimulateAd(page, ad(null));
        Loop.until(() -> requests("/ad/pangolin/begin").size() > begins);
        // Lets any late request from the preload arrive before the baseline is taken.
        Loop.settle(200);
        int afterPreload = requests("/ad/pangolin/begin").size();
        show("cp-2"); // played from the preloaded order: no new order
        assertEquals(afterPreload, requests("/ad/pangolin/begin").size());
        show("cp-3"); // the played order is gone: a new one is ordered
        assertEquals(afterPreload + 1, requests("/ad/pangolin/begin").size());
    }
}
