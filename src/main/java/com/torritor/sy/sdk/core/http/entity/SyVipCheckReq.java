/*
 * Holds the app key and user id for the VIP check; both setters return this, so the body can be
 * built in one chain.
 */
package com.torritor.sy.sdk.core.http.entity;

import com.google.gson.annotations.SerializedName;

/**
 * VIP 查询请求体（/user/vip/check）
 */
public class SyVipCheckReq {
    @SerializedName("appkey")
    private String appKey;
    @SerializedName("user_id")
    private Integer userId;

    public SyVipCheckReq setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public SyVipCheckReq setUserId(Integer userId) {
        this.userId = userId;
        return this;
    }
}
