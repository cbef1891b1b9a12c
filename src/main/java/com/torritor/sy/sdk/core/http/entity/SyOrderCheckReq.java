/*
 * Identifies one order by its order_sn, together with the user id, access token and app key; each
 * setter returns this for chaining.
 */
package com.torritor.sy.sdk.core.http.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 订单支付状态查询请求体（/pay/order/show）
 */
public class SyOrderCheckReq {
    @SerializedName("user_id")
    private Integer userId;
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("appkey")
    private String appKey;
    /**
     * orderSn is a String, so it is sent exactly as given, leading zeros included.
     */
    @SerializedName("order_sn")
    private String orderSn;

    public SyOrderCheckReq setUserId(Integer userId) {
        this.userId = userId;
        return this;
    }

    public SyOrderCheckReq setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    public SyOrderCheckReq setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public SyOrderCheckReq setOrderSn(String orderSn) {
        this.orderSn = orderSn;
        return this;
    }
}
