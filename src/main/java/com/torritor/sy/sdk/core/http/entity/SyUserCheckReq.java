/*
 * Carries only user_id; the fluent setter returns this, and the field stays null until it is set.
 */
package com.torritor.sy.sdk.core.http.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 用户状态查询请求体（/user/info/status）
 */
public class SyUserCheckReq {
    @SerializedName("user_id")
    private Integer userId;

    public SyUserCheckReq setUserId(Integer userId) {
        this.userId = userId;
        return this;
    }
}
