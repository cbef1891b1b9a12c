/*
 * Builds the body for a third-party mapping login. The unique id, sdk id, channel and third app id
 * identify the external account, and the caller supplies time and sign. Each setter returns this
 * for chaining.
 */
package com.torritor.sy.sdk.core.http.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 第三方账号映射登录请求体（/third-service/sdk-login-mapper）
 */
public class SyThirdLoginReq {
    @SerializedName("unique_id")
    private String uniqueId;
    /**
     * sdkId and time are primitives and are always sent, as 0 when their setters were not called;
     * the String fields stay null instead.
     */
    @SerializedName("sdk_id")
    private int sdkId;
    @SerializedName("time")
    private long time;
    @SerializedName("appkey")
    private String appKey;
    /**
     * sign is stored as given; this class neither computes it nor checks it against the other
     * fields.
     */
    @SerializedName("sign")
    private String sign;
    @SerializedName("channel")
    private String channel;
    @SerializedName("third_app_id")
    private String thirdAppId;
    @SerializedName("extra_data")
    private String extraData;

    public SyThirdLoginReq setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
        return this;
    }

    public SyThirdLoginReq setSdkId(int sdkId) {
        this.sdkId = sdkId;
        return this;
    }

    public SyThirdLoginReq setTime(long time) {
        this.time = time;
        return this;
    }

    public SyThirdLoginReq setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public SyThirdLoginReq setSign(String sign) {
        this.sign = sign;
        return this;
    }

    public SyThirdLoginReq setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public SyThirdLoginReq setThirdAppId(String thirdAppId) {
        this.thirdAppId = thirdAppId;
        return this;
    }

    public SyThirdLoginReq setExtraData(String extraData) {
        this.extraData = extraData;
        return this;
    }
}
