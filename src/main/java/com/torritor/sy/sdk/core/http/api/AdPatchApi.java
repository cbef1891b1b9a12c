package com.torritor.sy.sdk.core.http.api;

import com.torritor.sy.sdk.core.http.entity.AdResp;
import com.torritor.sy.sdk.core.http.entity.AdSDKPayReportResp;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 广告补报服务（AD_PATCH_SERVER）接口
 */
public interface AdPatchApi {

    /**
     * 获取需要补报的订单
     */
    @GET("/sdk/patch-order/list")
    Call<AdResp<AdSDKPayReportResp>> patchOrderList(
            @Query("user_id") String userId,
            @Query("channel") String channel,
            @Query("appkey") String appKey
    );
}
