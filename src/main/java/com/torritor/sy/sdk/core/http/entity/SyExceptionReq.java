/*
 * Carries one exception message with its app key and device id; the setters chain by returning
 * this.
 */
package com.torritor.sy.sdk.core.http.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 异常信息上报请求体（/data/exception）
 */
public class SyExceptionReq {
    @SerializedName("appkey")
    private String appKey;
    @SerializedName("device_id")
    private String deviceId;
    /**
     * message is a plain String, so any stack trace or other detail must be formatted by the
     * caller first.
     */
    @SerializedName("message")
    private String message;

    public SyExceptionReq setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public SyExceptionReq setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public SyExceptionReq setMessage(String message) {
        this.message = message;
        return this;
    }
}
