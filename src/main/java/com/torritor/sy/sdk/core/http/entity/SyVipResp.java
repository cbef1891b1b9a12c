package com.torritor.sy.sdk.core.http.entity;

import com.google.gson.annotations.SerializedName;

/**
 * VIP 查询响应（不经 SyResp 包装）：code 为 1 表示 VIP
 */
public class SyVipResp {
    /**
     * This is read from the top level of the response and is null when code is absent.
     */
    @SerializedName("code")
    private Integer code;

    public Integer getCode() {
        return code;
    }
}
