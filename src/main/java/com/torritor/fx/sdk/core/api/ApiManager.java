/*
 * Fetches the access-version response with host fallback: it walks the host list from HostUtil,
 * tries each host twice with the 200 ms client, reports a host that fails both tries, and after
 * every host has failed makes one last request on the first host with the default client. Outcomes
 * go to one RequestCallback held by a lazily created singleton; a later getInstance call swaps in
 * a new callback, so requests still in flight report to the latest one.
 */
package com.torritor.fx.sdk.core.api;

import android.content.Context;
import android.util.Log;

import com.torritor.fx.sdk.core.utils.HostUtil;

import java.util.List;

import retrofit2.Call;

public class ApiManager {
    private static final String TAG = "fx-ApiManager";
    // 单例模式
    private static volatile ApiManager instance;
    /**
     * Application context, so the long-lived singleton keeps no Activity alive.
     */
    private final Context context;
    private RequestCallback<AccessVersionResp> mCallback;

    /**
     * HostUtil.initHosts runs only here, when the singleton is first built.
     */
    private ApiManager(Context context, RequestCallback<AccessVersionResp> callback) {
        this.context = context.getApplicationContext();
        this.mCallback = callback;
        HostUtil.initHosts(context);
    }
    /**
     * Double-checked locking on the volatile field creates one instance; later calls keep the
     * first context and only replace the callback.
     */
    public static ApiManager getInstance(Context context, RequestCallback<AccessVersionResp> callback) {
        if (instance == null) {
            synchronized (ApiManager.class) {
                if (instance == null) {
                    instance = new ApiManager(context, callback);
                }
            }
        } else {
            // 更新回调对象
            instance.mCallback = callback;
        }
        return instance;
    }

    /**
     * Compensation request
     */
    public void compensateRequest(String xxGameId, String ip, String timestamp,String sign) {
        // Read on each call; when null or empty it only logs, so the callback gets neither
        // onResponse nor onFailure.
        List<String> hostList = HostUtil.getAllHosts(context);
        if (hostList == null || hostList.isEmpty()) {
            Log.e(TAG, "compensateRequest: host list is empty");
            return;
        }
        attemptRequestWithHosts(hostList, xxGameId, ip, timestamp, sign, 0, 0);
    }

    /**
     * Attempt the request on each host of the list in turn, retrying each host once
     */
    private void attemptRequestWithHosts(List<String> hostList,
                                         String xxGameId, String ip, String timestamp,String sign,
                                         int index, int retryCount) {
        // All hosts have been attempted
        if (index >= hostList.size()) {
            // Use the first host again with the default timeout
            attemptDefaultTimeoutRequest(hostList.get(0), xxGameId, ip, timestamp,sign);
            return;
        }

        String currentHost = hostList.get(index);
        Api api = Api.createWithTimeout(currentHost);
        Call<Resp<AccessVersionResp>> call = api.accessVersion(xxGameId, ip, timestamp,sign,"android");
        call.enqueue(new EntityCallback<Resp<AccessVersionResp>>() {
            @Override
            public void onResponse(Call<Resp<AccessVersionResp>> call, Resp<AccessVersionResp> response) throws Exception {
                // Any onResponse ends the fallback at this host; only onFailure from
                // EntityCallback moves it on.
                mCallback.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<Resp<AccessVersionResp>> call, Throwable throwable) {
                handleShortTimeoutFailure(hostList, xxGameId, ip, timestamp,sign, index, retryCount, currentHost);
            }
        });
    }

    /**
     * Attempt to request using the default timeout
     */
    private void attemptDefaultTimeoutRequest(String host, String xxGameId, String ip, String timestamp,String sign) {
        // Default-timeout client; its failure is final and goes straight to the callback.
        Api api = Api.create(host);
        Call<Resp<AccessVersionResp>> call = api.accessVersion(xxGameId, ip, timestamp,sign,"android");
        call.enqueue(new EntityCallback<Resp<AccessVersionResp>>() {
            @Override
            public void onResponse(Call<Resp<AccessVersionResp>> call, Resp<AccessVersionResp> response) throws Exception {
                mCallback.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<Resp<AccessVersionResp>> call, Throwable throwable) {
                mCallback.onFailure(call, throwable);
            }
        });
    }

    /**
     * Handling Short Timeout Failure
     */
    private void handleShortTimeoutFailure(List<String> hostList,
                                           String xxGameId, String ip, String timestamp,String sign,
                                           int index, int retryCount, String currentHost) {
        // Each host gets two tries before moving on. With hosts [A, B]: A(0,0) fails, A(0,1)
        // fails, A reported, B(1,0) fails, B(1,1) fails, B reported, index 2 reaches the size, so
        // a default-timeout request goes to A; five requests at most.
        if (retryCount < 1) {
            attemptRequestWithHosts(hostList, xxGameId, ip, timestamp,sign, index, retryCount + 1);
        } else {
            // The returned value is ignored; the next host comes from the list captured at the
            // start, so HostUtil changes do not alter this pass.
            HostUtil.reportFailedAndGetNext(context, currentHost);
            attemptRequestWithHosts(hostList, xxGameId, ip, timestamp,sign, index + 1, 0);
        }
    }
}
