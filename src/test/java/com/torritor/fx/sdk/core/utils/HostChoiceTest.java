/*
 * Checks HostUtil's stored host list: its starting order, how a reported failure moves a host to
 * the end, where new hosts go, and that a repeated initHosts keeps the stored order. The second
 * test points ApiManager's access-version request at a list whose first host refuses connections.
 * It checks that the request reaches the next host and that the answering host then leads the
 * list. Hosts are compared without a trailing slash, since the stored entries drop it.
 */
package com.torritor.fx.sdk.core.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.torritor.fx.sdk.core.api.AccessVersionResp;
import com.torritor.fx.sdk.core.api.ApiManager;
import com.torritor.fx.sdk.core.api.RequestCallback;
import com.torritor.fx.sdk.core.api.Resp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import retrofit2.Call;
import standin.server.StandInServer;
import testsupport.Loop;

/** The cached host list and the access-version request that walks it. */
@RunWith(RobolectricTestRunner.class)
public class HostChoiceTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void hostListKeepsOrderMovesFailuresLastAndInsertsNewHostsSecond() {
        HostUtil.initHosts(context);
        String a = "https://api.sdk-host-a.example", b = "https://api.sdk-host-b.example", c = "https://api.sdk-host-c.example";
        assertEquals(List.of(a, b, c), HostUtil.getAllHosts(context));

        // Reporting a with a trailing slash still matches it: the next host b is returned and a
        // moves last.
        assertEquals(b, HostUtil.reportFailedAndGetNext(context, a + "/"));
        assertEquals(List.of(b, c, a), HostUtil.getAllHosts(context));

        // A new host goes in second place, behind the current first, without its trailing slash;
        // y, added after x, therefore lands ahead of it.
        HostUtil.addNewHost(context, "https://x.example/");
        HostUtil.addNewHost(context, "https://y.example");
        assertEquals(List.of(b, "https://y.example", "https://x.example", c), HostUtil.getAllHosts(context));
        // Adding a host already listed moves it to second place rather than adding a copy.
        HostUtil.addNewHost(context, c);
        assertEquals(List.of(b, c, "https://y.example", "https://x.example"), HostUtil.getAllHosts(context));

        // A second initHosts keeps the stored list, so b, made first by the failure above, stays
        // the current host.
        HostUtil.initHosts(context);
        assertEquals(b, HostUtil.getHost(context));
    }

    @Test
    public void accessVersionFallsBackToTheNextHost() throws Exception {
        StandInServer server = StandInServer.start();
        String dead = "http://127.0.0.1:9/";
        HostUtil.addNewHost(context, dead);
        HostUtil.addNewHost(context, server.url());
        // No initHosts runs here, so the list holds only the two added hosts; reporting the server
        // as failed keeps it behind the dead host, and the request must fail over.
        HostUtil.reportFailedAndGetNext(context, server.url()); // [dead, server]
        Resp<?>[] answer = {null};
        // The callback keeps the answer; onFailure does nothing, so a request that reached no host
        // would leave answer empty and the wait below unmet.
        ApiManager.getInstance(context, new RequestCallback<AccessVersionResp>() {
            @Override
            public void onResponse(Call<Resp<AccessVersionResp>> call, Resp<AccessVersionResp> response) {
                answer[0] = response;
            }

            @Override
            public void onFailure(Call<Resp<AccessVersionResp>> call, Throwable throwable) {
            }
        }).compensateRequest("1001", "", "1", "bad-sign");
        Loop.until(() -> answer[0] != null);
        server.stop();

        assertEquals(0, answer[0].getRet()); // the server answered, and refused the sign
        // The answering host now leads and the dead one follows; server.url() ends in a slash,
        // hence the replaceAll.
        assertEquals(List.of(server.url().replaceAll("/$", ""), "http://127.0.0.1:9"), HostUtil.getAllHosts(context));
    }
}
