/*
 * Holds the app key and user id for the exit-notice request; setters return this, so both values
 * fit in one chain.
 */
package com.torritor.sy.sdk.core.http.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 退出公告请求体（/game/notice/exit）
 */
public class SyExitNoticeReq {
    @SerializedName("appkey")
    private String appKey;
    @SerializedName("user_id")
    private Integer userId;

    public SyExitNoticeReq setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public SyExitNoticeReq setUserId(Integer userId) {
        this.userId = userId;
        return this;
    }
}
