/*
 * Builds a role report body. Account fields identify the user, server and role fields describe the
 * character, and device fields describe the phone. Each setter stores one value under its
 * annotated JSON key and returns this, so a caller can fill all nineteen fields in one chain. Any
 * field left unset keeps its Java default.
 */
package com.torritor.sy.sdk.core.http.entity;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

/**
 * 角色信息变化上报请求体（/data/role/level-up）
 */
public class SyUpdateReportReq {
    @SerializedName("user_id")
    private Integer userId;
    @SerializedName("appkey")
    private String appKey;
    @SerializedName("server_id")
    private String serverId;
    @SerializedName("server_name")
    private String serverName;
    @SerializedName("role_id")
    private String roleId;
    @SerializedName("role_name")
    private String roleName;
    /**
     * roleLevel and vipLevel are boxed Integers, so an unknown level can stay null rather than
     * becoming 0.
     */
    @SerializedName("role_level")
    private Integer roleLevel;
    @SerializedName("guild")
    private String guild;
    /**
     * money is a BigDecimal, which keeps exact decimal digits such as 12.50 instead of a binary
     * floating-point value, and Gson writes it as a JSON number.
     */
    @SerializedName("money")
    private BigDecimal money;
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("device_id")
    private String deviceId;
    /**
     * A second device id is kept apart from device_id, so both identifiers can be reported in the
     * same body.
     */
    @SerializedName("device_id_second")
    private String deviceIdSecond;
    @SerializedName("device_type")
    private String deviceType;
    @SerializedName("network")
    private String network;
    /**
     * deviceTime is a primitive long, so it is always present and equals 0 when setDeviceTime was
     * never called; its unit is whatever the caller passes.
     */
    @SerializedName("device_time")
    private long deviceTime;
    @SerializedName("game_version")
    private String gameVersion;
    /**
     * appkeyVersionCode is held as a String and is sent as JSON text, not as a number.
     */
    @SerializedName("appkey_version_code")
    private String appkeyVersionCode;
    /**
     * extraData takes one string that is already encoded; this class neither builds nor parses it.
     */
    @SerializedName("extra_data")
    private String extraData;
    @SerializedName("vip_level")
    private Integer vipLevel;

    public SyUpdateReportReq setUserId(Integer userId) {
        this.userId = userId;
        return this;
    }

    public SyUpdateReportReq setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public SyUpdateReportReq setServerId(String serverId) {
        this.serverId = serverId;
        return this;
    }

    public SyUpdateReportReq setServerName(String serverName) {
        this.serverName = serverName;
        return this;
    }

    public SyUpdateReportReq setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public SyUpdateReportReq setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    public SyUpdateReportReq setRoleLevel(Integer roleLevel) {
        this.roleLevel = roleLevel;
        return this;
    }

    public SyUpdateReportReq setGuild(String guild) {
        this.guild = guild;
        return this;
    }

    public SyUpdateReportReq setMoney(BigDecimal money) {
        this.money = money;
        return this;
    }

    public SyUpdateReportReq setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    public SyUpdateReportReq setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public SyUpdateReportReq setDeviceIdSecond(String deviceIdSecond) {
        this.deviceIdSecond = deviceIdSecond;
        return this;
    }

    public SyUpdateReportReq setDeviceType(String deviceType) {
        this.deviceType = deviceType;
        return this;
    }

    public SyUpdateReportReq setNetwork(String network) {
        this.network = network;
        return this;
    }

    public SyUpdateReportReq setDeviceTime(long deviceTime) {
        this.deviceTime = deviceTime;
        return this;
    }

    public SyUpdateReportReq setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
        return this;
    }

    public SyUpdateReportReq setAppkeyVersionCode(String appkeyVersionCode) {
        this.appkeyVersionCode = appkeyVersionCode;
        return this;
    }

    public SyUpdateReportReq setExtraData(String extraData) {
        this.extraData = extraData;
        return this;
    }

    public SyUpdateReportReq setVipLevel(Integer vipLevel) {
        this.vipLevel = vipLevel;
        return this;
    }
}
