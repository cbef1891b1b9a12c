/*
 * The request goes through OkHttp's asynchronous queue, and both outcomes are posted to the main
 * looper, so the callback can touch views directly.
 */
package com.welrebex.Src.Util;

import android.os.Handler;
import android.os.Looper;

import com.torritor.fx.sdk.core.utils.AppUtil;
import com.welrebex.Src.Interface.BiCallBack;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 游戏壳的 HTTP 请求：无参数时 GET，有参数时以表单 POST；结果在主线程回调 (成功, 响应体) 或 (失败, 错误)
 */
public class HttpUtil {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void httpRequest(String url, JSONObject params, BiCallBack<Boolean, String> callBack) {
        Request.Builder request = new Request.Builder().url(AppUtil.hostOverride(url));
        // A non-null params object, even an empty one, makes the request a POST; only null gives a
        // GET.
        if (params != null) {
            FormBody.Builder form = new FormBody.Builder();
            for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Each value is converted to a string: {"id":7,"tag":{"a":1}} sends id=7 and
                // tag={"a":1}.
                form.add(key, String.valueOf(params.opt(key)));
            }
            request.post(form.build());
        }
        CLIENT.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> callBack.accept(false, String.valueOf(e)));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on OkHttp's worker thread before posting, because string()
                // consumes the body and closes it.
                String body = response.body() == null ? "" : response.body().string();
                boolean ok = response.isSuccessful();
                // A non-2xx reply passes only "HTTP " plus the status code, for example "HTTP
                // 404", and not the body.
                MAIN.post(() -> callBack.accept(ok, ok ? body : "HTTP " + response.code()));
            }
        });
    }
}
