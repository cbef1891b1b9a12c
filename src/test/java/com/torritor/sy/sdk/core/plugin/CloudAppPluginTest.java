/*
 * Checks that, with the cloud-app plugin switched on, the SDK sends its page set-up, login and
 * cloud-screen calls to CloudAppPluginInstance. It also checks that SDK pages serve files from the
 * cache's cloud_app folder through the self-res scheme. The first test reads the plugin's CALLS
 * list: initWeb must be first, and the last four entries come from the explicit calls. The second
 * test writes a file into the cache, then calls the page's WebViewClient directly with GET
 * requests built by get. It compares the answer for a self-res URL with the null answer for a
 * server URL.
 */
package com.torritor.sy.sdk.core.plugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.SyGameHost.login;
import static testsupport.SyGameHost.opened;
import static testsupport.SyGameHost.page;
import static testsupport.SyGameHost.sdk;
import static testsupport.SyGameHost.start;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.torritor.lib.jsbridge.SyWebView;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.plugin.CloudAppPluginInstance;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import testsupport.ServerTest;
import testsupport.SyApp;

/** A cloud phone SDK (stand-in, switched on) gets the sy SDK's cloud-app calls. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SyApp.class)
public class CloudAppPluginTest extends ServerTest {

    @BeforeClass
    public static void cloudPhoneOn() {
        // Runs once before any test in the class, so the plugin is already on when start() brings
        // the SDK up.
        CloudAppPluginInstance.switchOn();
    }

    @Test
    public void pagesLoginAndTheCloudScreensGoToTheCloudPhone() {
        Activity game = start();
        login(game, 7001, false);
        // every SDK page sets the cloud phone up on its web view
        assertEquals("initWeb", CloudAppPluginInstance.CALLS.get(0));
        // The assertion below takes only the last four entries, so loginSuccess must be the entry
        // recorded right before the three cloud-app event calls, whatever the login itself added
        // earlier.
        sdk().initUserInfo("token-7001", "7001", "u7001");
        SyGlobalUtils.event().cloudAppShowSelectApplicationView(game);
        SyGlobalUtils.event().cloudAppStartDevice(game);
        SyGlobalUtils.event().cloudAppShowDelayTimePopup(game);
        // Compares the range from size − 4 to size: with nine entries, say, that is entries 5 to
        // 8, so extra initWeb entries from other pages opened earlier do not matter.
        assertEquals(List.of("loginSuccess", "showSelectApplicationView", "startTestDevice", "showDelayTimePopup"),
                CloudAppPluginInstance.CALLS.subList(CloudAppPluginInstance.CALLS.size() - 4, CloudAppPluginInstance.CALLS.size()));
    }

    // the rules these rest on

    @Test
    public void aPageGetsTheCloudPhonesOwnFilesAndTheWebForTheRest() throws Exception {
        Activity game = start();
        sdk().login(game);
        Activity login = opened(game);
        SyWebView page = page(login);
        // The file is written under the login activity's cache directory at
        // cloud_app/img/icon.png, the same relative path the self-res URL below names.
        File icon = new File(login.getCacheDir(), "cloud_app/img/icon.png");
        icon.getParentFile().mkdirs();
        Files.write(icon.toPath(), "png".getBytes(StandardCharsets.UTF_8));

        // Calls the client's interception directly, so the response can be checked without loading
        // the URL in the web view.
        WebResourceResponse own = shadowOf(page).getWebViewClient().shouldInterceptRequest(page, get("self-res://cloud_app/img/icon.png"));
        assertEquals(200, own.getStatusCode());
        // The wildcard origin header lets a page from any origin read the local file.
        assertEquals("*", own.getResponseHeaders().get("Access-Control-Allow-Origin"));
        assertArrayEquals("png".getBytes(StandardCharsets.UTF_8), own.getData().readAllBytes());
        // A server URL with the same path gets null, which by WebViewClient's contract leaves the
        // web view to fetch it from the network itself.
        assertNull(shadowOf(page).getWebViewClient().shouldInterceptRequest(page, get(server.url() + "img/icon.png")));
    }

    /**
     * A minimal GET with no headers, not for the main frame, with no redirect and no gesture; only
     * the URL varies between calls.
     */
    private static WebResourceRequest get(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return false;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Map.of();
            }
        };
    }
}
