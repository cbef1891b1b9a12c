/*
 * Builds a generic event-track body. event names the event, the device and system fields describe
 * where it happened, and the two extra-data strings carry further detail. Each setter returns
 * this, so a caller can chain all of them.
 */
package com.torritor.sy.sdk.core.http.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 事件上报请求体（/noncore/event-track/extra）
 */
public class SyReportActivityShowReq {
    @SerializedName("event")
    private String event;
    @SerializedName("device_id")
    private String deviceId;
    @SerializedName("appkey")
    private String appKey;
    @SerializedName("device_name")
    private String deviceName;
    @SerializedName("os")
    private String os;
    @SerializedName("system_version")
    private String systemVersion;
    /**
     * userId is a String here, while the other request bodies hold user_id as an Integer, so a
     * caller must convert the id before setting it.
     */
    @SerializedName("user_id")
    private String userId;
    /**
     * extra_data and client_extra_data are separate keys; each takes one string that is already
     * encoded, and neither is merged into the other.
     */
    @SerializedName("extra_data")
    private String extraData;
    @SerializedName("client_extra_data")
    private String clientExtraData;

    public SyReportActivityShowReq setEvent(String event) {
        this.event = event;
        return this;
    }

    public SyReportActivityShowReq setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public SyReportActivityShowReq setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public SyReportActivityShowReq setDeviceName(String deviceName) {
        this.deviceName = deviceName;
        return this;
    }

    public SyReportActivityShowReq setOs(String os) {
        this.os = os;
        return this;
    }

    public SyReportActivityShowReq setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
        return this;
    }

    public SyReportActivityShowReq setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public SyReportActivityShowReq setExtraData(String extraData) {
        this.extraData = extraData;
        return this;
    }

    public SyReportActivityShowReq setClientExtraData(String clientExtraData) {
        this.clientExtraData = clientExtraData;
        return this;
    }
}
