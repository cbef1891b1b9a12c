/*
 * Small replacement of okhttputils (com.zhy.http.okhttp, not served by the registry), written over okhttp3 with the
 * members this program calls: a form POST sent asynchronously, answered on the main thread with id 0.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.FormBody;
import okhttp3.Request;

public class PostFormBuilder {
    private String url;
    private final FormBody.Builder form = new FormBody.Builder();

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostFormBuilder addParams(String key, String value) {
        // Each repeat of a key is sent here, while okhttputils keeps only the last value given for
        // a key.
        form.add(key, value == null ? "" : value);
        return this;
    }

    public RequestCall build() {
        return new RequestCall(new Request.Builder().url(url).post(form.build()).build());
    }
}
