package com.torritor.sy.sdk.core.http.api;

import com.torritor.sy.sdk.core.http.entity.AdReportCheckMessage;
import com.torritor.sy.sdk.core.http.entity.AdResp;

import java.math.BigDecimal;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 广告服务（AD_SERVER）接口：上报前检查与广告上报，响应 code 为 0 表示成功
 */
public interface AdApi {

    /**
     * 渠道上报检查
     *
     * @param type  上报类型值
     * @param price 金额（元）
     */
    @FormUrlEncoded
    @POST("/sdk/report-check")
    Call<AdResp<AdReportCheckMessage>> sdkReportCheck(
            @Field("channel") int channel,
            @Field("appkey") String appKey,
            @Field("type") int type,
            @Field("channel_id") String channelId,
            @Field("imei") String imei,
            @Field("oaid") String oaid,
            @Field("user_id") String userId,
            @Field("price") BigDecimal price,
            @Field("order_sn") String orderSn
    );

    /**
     * 广告上报
     *
     * @param time 秒级时间戳，与 sign 一致
     */
    @FormUrlEncoded
    @POST("/sdk/log")
    Call<AdResp<String>> sdkLog(
            @Field("type") Integer type,
            @Field("channel_type") Integer channelType,
            @Field("time") long time,
            @Field("imei") String imei,
            @Field("oaid") String oaid,
            @Field("channel_id") String channelId,
            @Field("uid") Integer uid,
            @Field("order_sn") String orderSn,
            @Field("content") String content,
            @Field("uuid") String uuid,
            @Field("sign") String sign
    );
}
