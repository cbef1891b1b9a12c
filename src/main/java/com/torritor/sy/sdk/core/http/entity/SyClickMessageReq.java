/*
 * Describes one float-ball click event. Its setters return void rather than this, so each value is
 * set in a separate statement.
 */
package com.torritor.sy.sdk.core.http.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 悬浮球点击事件上报请求体（/noncore/event-track）
 */
public class SyClickMessageReq {
    /**
     * event is an enum, so the body carries the name of one FloatClickType constant rather than
     * free text.
     */
    @SerializedName("event")
    private FloatClickType event;
    @SerializedName("appkey")
    private String appKey;
    @SerializedName("device_id")
    private String deviceId;
    @SerializedName("user_id")
    private Integer userId;
    @SerializedName("os")
    private String os;

    public void setEvent(FloatClickType event) {
        this.event = event;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setOs(String os) {
        this.os = os;
    }

    /**
     * 悬浮球点击类型：有强提醒 / 无强提醒
     */
    public enum FloatClickType {
        BALL_WITH_STRONG_REMIND,
        BALL_WITHOUT_STRONG_REMIND
    }
}
