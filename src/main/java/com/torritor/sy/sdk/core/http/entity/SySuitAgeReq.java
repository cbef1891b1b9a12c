/*
 * Carries only the app key; its setter returns void, so it cannot be chained.
 */
package com.torritor.sy.sdk.core.http.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 适龄提示查询请求体（/game/info/suit-age）
 */
public class SySuitAgeReq {
    @SerializedName("appkey")
    private String appKey;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
