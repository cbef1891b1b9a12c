/*
 * Holds the access token, user id and app key for an authorize-code request; each setter returns
 * this, so all three values can be set in one chain.
 */
package com.torritor.sy.sdk.core.http.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 盒子授权码请求体（/user/authorize-code）
 */
public class SyBoxGetAuthCodeReq {
    @SerializedName("access_token")
    private String accessToken;
    /**
     * userId is boxed and stays null if setUserId is never called.
     */
    @SerializedName("user_id")
    private Integer userId;
    @SerializedName("appkey")
    private String appKey;

    public SyBoxGetAuthCodeReq setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    public SyBoxGetAuthCodeReq setUserId(Integer userId) {
        this.userId = userId;
        return this;
    }

    public SyBoxGetAuthCodeReq setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }
}
