package com.torritor.sy.sdk.core.http.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 文件下载接口，url 为完整地址
 */
public interface AppApi {

    @Streaming
    @GET
    Call<ResponseBody> download(@Url String url);
}
