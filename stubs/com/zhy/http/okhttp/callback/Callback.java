/*
 * Small replacement of okhttputils (com.zhy.http.okhttp, not served by the registry), written over okhttp3 with the
 * members this program calls: a form POST sent asynchronously, answered on the main thread with id 0.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
