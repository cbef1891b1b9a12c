/*
 * Request body for the pangolinBegin call. Each field carries a Gson SerializedName that maps it
 * to a snake_case JSON key such as cp_trade_sn or location_id. Setters return this, so loadInnerAd
 * builds the whole request in one chained expression. All fields are reference types and stay null
 * until set.
 */
package com.torritor.sy.sdk.core.fun.inner.ad;

import com.google.gson.annotations.SerializedName;

/**
 * 穿山甲开始广告请求 模型
 */
public class SyInnerAdReq {

    /**
     * cp 订单号
     */
    @SerializedName("cp_trade_sn")
    private String cpTradeSn;
    /**
     * appKey
     */
    @SerializedName("appkey")
    private String appKey;
    /**
     * 用户Id
     */
    @SerializedName("user_id")
    private String userId;
    /**
     * 角色Id
     */
    @SerializedName("role_id")
    private String roleId;
    /**
     * 角色名字
     */
    @SerializedName("role_name")
    private String roleName;
    /**
     * 区服Id
     */
    @SerializedName("server_num")
    private String serverNum;
    /**
     * 区服名字
     */
    @SerializedName("server_name")
    private String serverName;
    /**
     * 广告Id
     */
    @SerializedName("location_id")
    private String locationId;
    /**
     * 渠道Id
     */
    @SerializedName("channel_id")
    private String channelId;
    /**
     * 类型
     */
    @SerializedName("type")
    private Integer type;

    public String getCpTradeSn() {
        return cpTradeSn;
    }

    public SyInnerAdReq setCpTradeSn(String cpTradeSn) {
        this.cpTradeSn = cpTradeSn;
        return this;
    }

    public String getAppKey() {
        return appKey;
    }

    public SyInnerAdReq setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * loadInnerAd fills this from params.getUserId(), which the callers first set to the logged-in
     * user id from config.
     */
    public SyInnerAdReq setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getRoleId() {
        return roleId;
    }

    public SyInnerAdReq setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public String getRoleName() {
        return roleName;
    }

    public SyInnerAdReq setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    public String getServerNum() {
        return serverNum;
    }

    /**
     * serverNum receives RequestParams.getServerId() and is sent under the key server_num.
     */
    public SyInnerAdReq setServerNum(String serverNum) {
        this.serverNum = serverNum;
        return this;
    }

    public String getServerName() {
        return serverName;
    }

    public SyInnerAdReq setServerName(String serverName) {
        this.serverName = serverName;
        return this;
    }

    public String getLocationId() {
        return locationId;
    }

    /**
     * locationId carries the ad code id from RequestParams.getAdCodeId(); loadInnerAd has already
     * rejected an empty one before building the request.
     */
    public SyInnerAdReq setLocationId(String locationId) {
        this.locationId = locationId;
        return this;
    }

    public String getChannelId() {
        return channelId;
    }

    /**
     * channelId comes from the base config's channelId(), not from the caller's params.
     */
    public SyInnerAdReq setChannelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    public Integer getType() {
        return type;
    }

    /**
     * type is the plugin's sdkTypeId(); as an Integer it can hold null if the plugin reports none.
     */
    public SyInnerAdReq setType(Integer type) {
        this.type = type;
        return this;
    }

}
