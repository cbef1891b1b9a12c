package com.torritor.sy.sdk.core.http.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 广告服务通用响应：code 为 0 表示成功，data 为业务数据
 */
public class AdResp<T> {
    @SerializedName("code")
    private Integer code;
    @SerializedName("msg")
    private String msg;
    @SerializedName("data")
    private T data;

    public Integer getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
