/*
 * Carries one sign_sha256 value; its void setter cannot be chained, and the field stays null until
 * set.
 */
package com.torritor.sy.sdk.core.http.entity;

import com.google.gson.annotations.SerializedName;

/**
 * SDK 在线配置请求体（/game/info/status/{appKey}），由 SecretInterceptor 加密发送
 */
public class SdkConfigReq {
    @SerializedName("sign_sha256")
    private String signSha256;

    public void setSignSha256(String signSha256) {
        this.signSha256 = signSha256;
    }
}
