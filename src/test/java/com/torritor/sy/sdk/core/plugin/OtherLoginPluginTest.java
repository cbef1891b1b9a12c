/*
 * Checks that, with the other-login plugin switched on, login first opens
 * ThirdApplicationContainerActivity on the server's authorize page. Choosing other ways to sign in
 * there finishes that activity and opens LoginRegisterActivity. loginPage runs that path and
 * returns the login page's web view. The tests then call thirdClientLogin with wechat and read the
 * last script the bridge sent to the page. Whether a code comes back depends on the WeChat package
 * being installed in Robolectric's package manager.
 */
package com.torritor.sy.sdk.core.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.SyGameHost.lastSent;
import static testsupport.SyGameHost.opened;
import static testsupport.SyGameHost.page;
import static testsupport.SyGameHost.sdk;
import static testsupport.SyGameHost.start;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.torritor.lib.jsbridge.SyWebView;
import com.torritor.sy.sdk.core.web.login.LoginRegisterActivity;
import com.torritor.sy.sdk.core.web.third.ThirdApplicationContainerActivity;
import com.torritor.sy.sdk.plugin.other.login.OtherLoginPluginSingle;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import testsupport.GameHost;
import testsupport.ServerTest;
import testsupport.SyApp;
import testsupport.SyPage;

/** WeChat sign-in (stand-in, switched on) gives the sy SDK's login page a WeChat code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SyApp.class)
public class OtherLoginPluginTest extends ServerTest {

    @BeforeClass
    public static void weChatOn() {
        OtherLoginPluginSingle.switchOn();
    }

    /**
     * The login page: with WeChat sign-in there, the server's login type becomes WeChat, so the login opens the
     * authorisation page first (the one the server's client URLs name, and it serves), where the player picks the
     * other ways to sign in.
     */
    private static SyWebView loginPage(Activity game) throws Exception {
        sdk().login(game);
        Activity authorise = opened(game);
        assertEquals(ThirdApplicationContainerActivity.class, authorise.getClass());
        SyWebView authorisation = page(authorise);
        String url = shadowOf(authorisation).getLastLoadedUrl();
        assertEquals(server.url() + "h5sdk/box/authorize", url);
        // Opens the loaded URL over HTTP to show that the server answers the page the web view was
        // pointed at.
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
        SyPage.call(authorisation, "registOtherLoginMethod", "");
        // The authorisation activity must be finishing before the next opened activity is taken as
        // the login page.
        assertTrue(authorise.isFinishing());
        Activity login = opened(game);
        assertEquals(LoginRegisterActivity.class, login.getClass());
        return page(login);
    }

    @Test
    public void theLoginPageGetsAWeChatCode() throws Exception {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Installing a package of that name in Robolectric's package manager is what lets the SDK
        // find WeChat present; the test without it gets the toast instead.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        SyWebView page = loginPage(start());
        SyPage.call(page, "thirdClientLogin", "wechat");
        // The last script sent must be a SyBridge._handle call for the thirdClientCode handler.
        assertTrue(lastSent(page).matches(
                "SyBridge\\._handle\\(.*\"handlerName\":\"thirdClientCode\".*"));
        // The pattern allows up to a few characters between type, wechat, code and the wx-code-
        // number, so quoting or escaping inside the sent JSON does not matter.
        assertTrue(lastSent(page).matches(".*type.{0,4}:.{0,4}wechat.{0,6}code.{0,4}:.{0,4}wx-code-\\d+.*"));
    }

    // the rules these rest on

    @Test
    public void withoutTheWeChatAppNoCodeIsAsked() throws Exception {
        SyWebView page = loginPage(start());
        // Keeps the last script sent before the call, to show after the toast that nothing new
        // reached the page.
        String before = lastSent(page);
        SyPage.call(page, "thirdClientLogin", "wechat");
        assertEquals("请先安装微信App", GameHost.find(ShadowToast.getLatestToast().getView(), TextView.class).getText().toString());
        assertEquals(before, lastSent(page));
    }
}
