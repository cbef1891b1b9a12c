/*
 * Holds the client URL config query together with a sign supplied by the caller; this class only
 * stores the sign and does not compute it.
 */
package com.torritor.sy.sdk.core.http.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 客户端网页地址配置请求体（/game/info/game-client-url），sign = md5(secret + appkey + sdk_version + timestamp)
 */
public class SyClientUrlConfigReq {
    @SerializedName("appkey")
    private String appKey;
    @SerializedName("sdk_version")
    private String sdkVersion;
    /**
     * timeStamp and isNative are primitives, so they are always written, as 0 when their setters
     * were never called; the String fields default to null instead.
     */
    @SerializedName("timestamp")
    private long timeStamp;
    @SerializedName("is_native")
    private int isNative;
    @SerializedName("sign")
    private String sign;

    public SyClientUrlConfigReq setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public SyClientUrlConfigReq setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
        return this;
    }

    /**
     * The value set here must equal the timestamp used to compute sign, because the sign formula
     * includes it.
     */
    public SyClientUrlConfigReq setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
        return this;
    }

    public SyClientUrlConfigReq setIsNative(int isNative) {
        this.isNative = isNative;
        return this;
    }

    public SyClientUrlConfigReq setSign(String sign) {
        this.sign = sign;
        return this;
    }
}
