package com.torritor.sy.sdk.core.fun.inner.ad;

import com.torritor.sy.sdk.core.http.SyResp;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 内置广告接口（SY 服务）
 */
public interface InnerAdApi {

    /**
     * 开始广告：后台校验次数与充值后给出订单号
     */
    @POST("/ad/pangolin/begin")
    Call<SyResp<SyInnerAdResp>> pangolinBegin(@Body SyInnerAdReq req);
}
