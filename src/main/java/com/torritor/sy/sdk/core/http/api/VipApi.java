package com.torritor.sy.sdk.core.http.api;

import com.torritor.sy.sdk.core.http.entity.SyVipCheckReq;
import com.torritor.sy.sdk.core.http.entity.SyVipResp;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * VIP 接口（SY_SERVER），响应不经 SyResp 包装
 */
public interface VipApi {

    @POST("/user/vip/check")
    Call<SyVipResp> checkVip(@Body SyVipCheckReq req);
}
