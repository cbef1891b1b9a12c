/*
 * Holds the user id, app key, SDK version and access token for the voucher list query; each setter
 * returns this for chaining.
 */
package com.torritor.sy.sdk.core.http.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 代金券列表请求体（/pay/voucher/show/list）
 */
public class SyVoucherShowListReq {
    @SerializedName("user_id")
    private Integer userId;
    @SerializedName("appkey")
    private String appKey;
    /**
     * sdkVersion is a String sent exactly as given; this class does not read it from the build.
     */
    @SerializedName("sdk_version")
    private String sdkVersion;
    @SerializedName("access_token")
    private String accessToken;

    public SyVoucherShowListReq setUserId(Integer userId) {
        this.userId = userId;
        return this;
    }

    public SyVoucherShowListReq setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public SyVoucherShowListReq setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
        return this;
    }

    public SyVoucherShowListReq setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }
}
