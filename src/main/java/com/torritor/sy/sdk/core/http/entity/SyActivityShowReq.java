/*
 * Builds the activity-show query body. Each fluent setter stores one value under the JSON key
 * named in its SerializedName annotation and returns this, so a caller can fill the whole body in
 * one chained expression.
 */
package com.torritor.sy.sdk.core.http.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 活动展示查询请求体（/activity/show）
 */
public class SyActivityShowReq {
    /**
     * The JSON key is lowercase appkey while the Java field is appKey; the annotation, not the
     * field name, decides the key that is sent.
     */
    @SerializedName("appkey")
    private String appKey;
    @SerializedName("user_id")
    private Integer userId;
    /**
     * The server creation time, the role id and the two ids below are held as Strings, while
     * userId and level are Integers.
     */
    @SerializedName("server_created_at")
    private String serverCreatedAt;
    @SerializedName("level")
    private Integer level;
    @SerializedName("role_id")
    private String roleId;
    @SerializedName("show_flash_id")
    private String showFlashId;
    @SerializedName("click_sum_id")
    private String clickSumId;

    public SyActivityShowReq setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public SyActivityShowReq setUserId(Integer userId) {
        this.userId = userId;
        return this;
    }

    public SyActivityShowReq setServerCreatedAt(String serverCreatedAt) {
        this.serverCreatedAt = serverCreatedAt;
        return this;
    }

    public SyActivityShowReq setLevel(Integer level) {
        this.level = level;
        return this;
    }

    public SyActivityShowReq setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public SyActivityShowReq setShowFlashId(String showFlashId) {
        this.showFlashId = showFlashId;
        return this;
    }

    public SyActivityShowReq setClickSumId(String clickSumId) {
        this.clickSumId = clickSumId;
        return this;
    }
}
