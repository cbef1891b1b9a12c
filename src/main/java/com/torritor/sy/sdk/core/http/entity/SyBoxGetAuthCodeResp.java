/*
 * Reads authorize_code from the response JSON; getAuthorizeCode returns null when the key is
 * missing.
 */
package com.torritor.sy.sdk.core.http.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 盒子授权码响应
 */
public class SyBoxGetAuthCodeResp {
    @SerializedName("authorize_code")
    private String authorizeCode;

    public String getAuthorizeCode() {
        return authorizeCode;
    }
}
