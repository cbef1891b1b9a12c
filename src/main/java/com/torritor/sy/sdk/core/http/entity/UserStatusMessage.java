/*
 * Reads status from JSON; getStatus returns null when the key is missing.
 */
package com.torritor.sy.sdk.core.http.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 用户状态：status 为 0 表示账号不可用
 */
public class UserStatusMessage {
    @SerializedName("status")
    private Integer status;

    public Integer getStatus() {
        return status;
    }
}
