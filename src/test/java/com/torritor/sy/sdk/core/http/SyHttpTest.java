package com.torritor.sy.sdk.core.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.JsonObject;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.exception.SyHttpIoException;
import com.torritor.sy.sdk.core.http.api.AppApi;
import com.torritor.sy.sdk.core.http.download.DownloadTool;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.concurrent.CountDownLatch;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;
import standin.server.StandInServer.Response;
import testsupport.Loop;
import testsupport.ServerTest;
import testsupport.SyApp;

/** The sy SDK's HTTP client as the SDK builds it: encrypted answers, cookies, failed requests and downloads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SyApp.class)
public class SyHttpTest extends ServerTest {

    /** A POST with a body of the test's own choosing. */
    interface Post {
        @POST
        Call<ResponseBody> post(@Url String url, @Body RequestBody body);
    }

    /** The online config that turns the silent login on. */
    private static final String CONFIG = "{\"os\":\"android\",\"full_screen\":1,\"auto_login\":0,\"login_type\":4,"
            + "\"screen_bangs\":0,\"use_ysdk_day_status\":false,\"ysdk_status\":1,\"ysdk_day_status\":1}";

    @BeforeClass
    public static void routes() {
        // the server seals its answer to the online config the way it reads the request: key SHA-256 of the timestamp
        server.route("/game/info/status/3001", r -> {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The key is the 32-byte SHA-256 digest of the timestamp header, so each request's
            // timestamp gives its own AES-256 key.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("SHA-256")
                    .digest(r.headers.get("timestamp").getBytes(StandardCharsets.UTF_8)), "AES"), new IvParameterSpec(new byte[16]));
            JsonObject sealed = new JsonObject();
            sealed.addProperty("ret", 1);
            // msg and content are both Base64, and content holds the ciphertext of CONFIG.
            sealed.addProperty("msg", Base64.getEncoder().encodeToString("success".getBytes(StandardCharsets.UTF_8)));
            sealed.addProperty("content", Base64.getEncoder().encodeToString(cipher.doFinal(CONFIG.getBytes(StandardCharsets.UTF_8))));
            return Response.json(sealed).header("encrypt-version", "v1");
        });
        server.route("/test/sign-in", r -> Response.text("in").header("Set-Cookie", "sid=s-1"));
        // String.valueOf turns an absent Cookie header into the text "null" rather than failing
        // the route.
        server.route("/test/whoami", r -> Response.text(String.valueOf(r.headers.get("Cookie"))));
        server.route("/test/file.bin", r -> Response.bytes("application/octet-stream", new byte[]{1, 2, 3}));
    }

    @Test
    public void anEncryptedAnswerWithACharsetIsReadAtTheStart() {
        Context app = RuntimeEnvironment.getApplication();
        // Nothing in the test calls the config endpoint; the SDK fetches it at start, and the flag
        // is set only once the answer has been decrypted and read.
        Loop.until(() -> app.getSharedPreferences("silent_login_cache_key", Context.MODE_PRIVATE)
                .getBoolean("silent_login", false)); // login type 4 of the decrypted config
    }

    @Test
    public void aCookieSetOnOnePathGoesWithRequestsToOtherPaths() throws Exception {
        // download is used here as a plain GET; the first body is closed so its connection is
        // released before the second call.
        AppApi api = SyGlobalUtils.syUtil().create(ReqServer.SY_SERVER, AppApi.class);
        api.download(server.url() + "test/sign-in").execute().body().close();
        // The route echoes the Cookie header it received, so its body equals the cookie stored
        // from the sign-in answer.
        assertEquals("sid=s-1", api.download(server.url() + "test/whoami").execute().body().string());
    }

    @Test
    public void aFailedRequestWhoseBodyIsNotUrlEncodedKeepsItsNetworkError() {
        // Port 1 on the loopback host refuses the connection, and the body's "%" is not valid URL
        // encoding.
        Call<ResponseBody> call = SyGlobalUtils.syUtil().create(ReqServer.SY_SERVER, Post.class).post("http://127.0.0.1:1/x",
                RequestBody.create(MediaType.get("application/json"), "{\"rate\":\"5%\"}".getBytes(StandardCharsets.UTF_8)));
        SyHttpIoException e = assertThrows(SyHttpIoException.class, call::execute);
        // The network error's message must still end with the raw body text, unchanged.
        assertTrue(e.getMessage(), e.getMessage().endsWith("requestBody: {\"rate\":\"5%\"}"));
    }

    @Test
    public void aFinishedDownloadSubmittedTwiceAgainRunsOnce() {
        DownloadTool tool = SyGlobalUtils.syUtil().http().downloadFile(server.url() + "test/file.bin",
                new File(RuntimeEnvironment.getApplication().getCacheDir(), "file.bin"));
        tool.submit();
        // The first submit downloads the file and is complete before the workers are blocked.
        Loop.until(tool::isDone);
        CountDownLatch busy = new CountDownLatch(1); // the SDK's four worker threads wait, so the run is still queued
        for (int i = 0; i < 4; i++) {
            // Four blocking tasks fill the scheduled executor so the next submissions cannot start
            // until the latch opens.
            SyGlobalUtils.syUtil().async().getScheduled().execute(() -> {
                try {
                    busy.await();
                } catch (InterruptedException ignored) {
                }
            });
        }
        tool.submit();
        // The second resubmission comes while the first is still queued.
        tool.submit();
        busy.countDown();
        // getFuture is read after the release, so the wait covers the last queued run.
        Loop.until(() -> tool.getFuture().isDone());
        Loop.settle(200);
        // Two fetches in total: the first download and a single run for the two resubmissions.
        assertEquals(2, server.requests().stream().filter(r -> r.path.equals("/test/file.bin")).count());
    }
}
