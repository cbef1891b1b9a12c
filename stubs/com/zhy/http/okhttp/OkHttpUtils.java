/*
 * Small replacement of okhttputils (com.zhy.http.okhttp, not served by the registry), written over okhttp3 with the
 * members this program calls: a form POST sent asynchronously, answered on the main thread with id 0.
 */
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static OkHttpClient client() {
        return CLIENT;
    }
}
