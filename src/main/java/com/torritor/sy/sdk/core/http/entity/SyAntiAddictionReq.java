/*
 * Builds the anti-addiction beat body from user, device and role fields. Each setter stores one
 * value under its annotated JSON key and returns this, so calls chain. Nothing here checks that
 * any particular value was set.
 */
package com.torritor.sy.sdk.core.http.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 防沉迷心跳请求体（/user/anti-addiction/beat）
 */
public class SyAntiAddictionReq {
    /**
     * appKey is sent as appkey, and Java names differ from wire names throughout, so renaming a
     * field leaves the JSON unchanged as long as its SerializedName value stays the same.
     */
    @SerializedName("appkey")
    private String appKey;
    @SerializedName("user_id")
    private Integer userId;
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("device_id")
    private String deviceId;
    /**
     * isGuest is a String, not a boolean, so the caller decides the exact text written to
     * is_guest.
     */
    @SerializedName("is_guest")
    private String isGuest;
    /**
     * extraData is a single String, so any structured extra data must be encoded by the caller
     * before setExtraData.
     */
    @SerializedName("extra_data")
    private String extraData;
    @SerializedName("role_id")
    private String roleId;
    @SerializedName("role_name")
    private String roleName;
    @SerializedName("server_id")
    private String serverId;
    @SerializedName("server_name")
    private String serverName;

    public SyAntiAddictionReq setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public SyAntiAddictionReq setUserId(Integer userId) {
        this.userId = userId;
        return this;
    }

    public SyAntiAddictionReq setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    public SyAntiAddictionReq setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public SyAntiAddictionReq setIsGuest(String isGuest) {
        this.isGuest = isGuest;
        return this;
    }

    public SyAntiAddictionReq setExtraData(String extraData) {
        this.extraData = extraData;
        return this;
    }

    public SyAntiAddictionReq setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public SyAntiAddictionReq setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    public SyAntiAddictionReq setServerId(String serverId) {
        this.serverId = serverId;
        return this;
    }

    public SyAntiAddictionReq setServerName(String serverName) {
        this.serverName = serverName;
        return this;
    }
}
