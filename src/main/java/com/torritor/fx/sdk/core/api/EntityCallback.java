/*
 * Adapts Retrofit's Callback so that subclasses handle a parsed body and share a single failure
 * path.
 */
package com.torritor.fx.sdk.core.api;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * 请求回调：成功的响应体交给 onResponse(call, body)；非 2xx 响应与 onResponse 抛出的异常都进入 onFailure
 */
public abstract class EntityCallback<T> implements Callback<T> {
    private static final String TAG = "fx-http";

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Non-2xx responses become an HttpException, so the body overload is called only for
        // successful responses.
        if (!response.isSuccessful()) {
            onFailure(call, new HttpException(response));
            return;
        }
        try {
            onResponse(call, response.body());
        } catch (Exception e) {
            onFailure(call, e);
        }
    }

    public abstract void onResponse(Call<T> call, T body) throws Exception;

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // By default a failure is only logged, together with the request URL.
        Log.e(TAG, "请求异常: " + call.request().url(), t);
    }
}
