/*
 * Collects device, network, app and user details into one request object that Gson writes as JSON
 * under the keys named in @SerializedName. Each of the thirty fields has a getter and a setter
 * that returns this, so a request can be built with one chain of calls in any order. Every field
 * is a String except the boolean tablet flag and the Integer interval time, and nothing is checked
 * or derived. Fields left unset stay null, and Gson leaves null fields out of its output unless it
 * is configured with serializeNulls.
 */
package com.torritor.sy.sdk.core.http.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 激活接口请求实体
 */
public class SyActiveReq {
    /**
     * android_id
     */
    @SerializedName("androidid")
    private String androidId;
    /**
     * 安卓唯一id
     */
    @SerializedName("android_id")
    private String androidId2;
    /**
     * 游戏包名
     */
    @SerializedName("bundleid")
    private String bundleId;
    /**
     * 渠道号
     */
    @SerializedName("channelid")
    private String channelId;
    /**
     * 安卓uuid
     */
    @SerializedName("android_uuid")
    private String androidUuid;
    /**
     * 联运渠道
     */
    @SerializedName("jh_channel")
    private String jhChannel;
    /**
     * oaid
     */
    @SerializedName("oaid")
    private String oaid;
    /**
     * ios设备id
     */
    @SerializedName("idfv")
    private String idfv;
    /**
     * 游戏id
     */
    @SerializedName("appid")
    private String appId;
    /**
     * 手机系统版本
     */
    @SerializedName("osversion")
    private String osVersion;
    /**
     * 运营商
     */
    @SerializedName("op")
    private String op;
    /**
     * 是否是平板
     */
    @SerializedName("istablet")
    private boolean isTablet;
    /**
     * 存活时间
     */
    @SerializedName("interval_time")
    private Integer intervalTime;
    /**
     * 间隔事件
     */
    @SerializedName("interval_event")
    private String intervalEvent;
    /**
     * app密钥对应的version code
     */
    @SerializedName("appkey_version_code")
    private String appkeyVersionCode;
    /**
     * app密钥
     */
    @SerializedName("appkey")
    private String appKey;
    /**
     * 设备系统
     */
    @SerializedName("os")
    private String os;
    /**
     * 设备imei
     */
    @SerializedName("imei")
    private String imei;
    /**
     * 网络类型
     */
    @SerializedName("network")
    private String network;
    /**
     * wifi名称
     */
    @SerializedName("wifiname")
    private String wifiName;
    /**
     * mac地址
     */
    @SerializedName("mac")
    private String mac;
    /**
     * userid
     */
    @SerializedName("user_id")
    private String userId;
    /**
     * user_name
     */
    @SerializedName("user_name")
    private String userName;
    /**
     * extra_data
     */
    @SerializedName("extra_data")
    private String extraData;
    /**
     * uuid
     */
    @SerializedName("uuid")
    private String uuid;
    /**
     * 本地内网ip
     */
    @SerializedName("inip")
    private String inIp;
    /**
     * 设备唯一id
     */
    @SerializedName("device_id")
    private String deviceId;
    /**
     * 设备类型
     */
    @SerializedName("devicetype")
    private String deviceType;
    @SerializedName("what")
    private String what;
    /**
     * 设备品牌
     */
    @SerializedName("device_brand")
    private String deviceBrand;

    public String getDeviceBrand() {
        return deviceBrand;
    }

    public SyActiveReq setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
        return this;
    }

    public String getWhat() {
        return what;
    }

    public SyActiveReq setWhat(String what) {
        this.what = what;
        return this;
    }

    public String getAppId() {
        return appId;
    }

    public SyActiveReq setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public SyActiveReq setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public String getBundleId() {
        return bundleId;
    }

    public SyActiveReq setBundleId(String bundleId) {
        this.bundleId = bundleId;
        return this;
    }

    public String getChannelId() {
        return channelId;
    }

    public SyActiveReq setChannelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * uuid and androidUuid are separate fields under separate keys (uuid and android_uuid).
     * Setting one leaves the other unchanged.
     */
    public SyActiveReq setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public SyActiveReq setDeviceType(String deviceType) {
        this.deviceType = deviceType;
        return this;
    }

    public String getInIp() {
        return inIp;
    }

    public SyActiveReq setInIp(String inIp) {
        this.inIp = inIp;
        return this;
    }

    /**
     * This field is a primitive boolean, so unlike every other field here it is never null. Gson
     * writes it as false when setTablet has not been called, under the key istablet.
     */
    public boolean isTablet() {
        return isTablet;
    }

    public SyActiveReq setTablet(boolean tablet) {
        isTablet = tablet;
        return this;
    }

    public String getNetwork() {
        return network;
    }

    public SyActiveReq setNetwork(String network) {
        this.network = network;
        return this;
    }

    public String getOp() {
        return op;
    }

    public SyActiveReq setOp(String op) {
        this.op = op;
        return this;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public SyActiveReq setOsVersion(String osVersion) {
        this.osVersion = osVersion;
        return this;
    }

    public String getWifiName() {
        return wifiName;
    }

    public SyActiveReq setWifiName(String wifiName) {
        this.wifiName = wifiName;
        return this;
    }

    /**
     * Returns the value sent under the key androidid. The separate androidId2 field goes out under
     * android_id, so the two keys are distinct, and each setter fills only its own field.
     */
    public String getAndroidId() {
        return androidId;
    }

    public SyActiveReq setAndroidId(String androidId) {
        this.androidId = androidId;
        return this;
    }

    public String getIdfv() {
        return idfv;
    }

    public SyActiveReq setIdfv(String idfv) {
        this.idfv = idfv;
        return this;
    }

    public String getMac() {
        return mac;
    }

    public SyActiveReq setMac(String mac) {
        this.mac = mac;
        return this;
    }

    public String getOs() {
        return os;
    }

    public SyActiveReq setOs(String os) {
        this.os = os;
        return this;
    }

    public String getOaid() {
        return oaid;
    }

    public SyActiveReq setOaid(String oaid) {
        this.oaid = oaid;
        return this;
    }

    public String getAndroidUuid() {
        return androidUuid;
    }

    public SyActiveReq setAndroidUuid(String androidUuid) {
        this.androidUuid = androidUuid;
        return this;
    }

    public String getImei() {
        return imei;
    }

    public SyActiveReq setImei(String imei) {
        this.imei = imei;
        return this;
    }

    public String getJhChannel() {
        return jhChannel;
    }

    public SyActiveReq setJhChannel(String jhChannel) {
        this.jhChannel = jhChannel;
        return this;
    }

    /**
     * Returns the value sent under android_id. See getAndroidId for the androidid key.
     */
    public String getAndroidId2() {
        return androidId2;
    }

    public SyActiveReq setAndroidId2(String androidId2) {
        this.androidId2 = androidId2;
        return this;
    }

    /**
     * Sent as a JSON string under appkey. SyBubbleConfigReq declares its appkey as an Integer, so
     * the same key carries a number there and quoted text here.
     */
    public String getAppKey() {
        return appKey;
    }

    public SyActiveReq setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public String getAppkeyVersionCode() {
        return appkeyVersionCode;
    }

    public SyActiveReq setAppkeyVersionCode(String appkeyVersionCode) {
        this.appkeyVersionCode = appkeyVersionCode;
        return this;
    }

    public String getIntervalEvent() {
        return intervalEvent;
    }

    public SyActiveReq setIntervalEvent(String intervalEvent) {
        this.intervalEvent = intervalEvent;
        return this;
    }

    /**
     * Boxed, so unlike isTablet it may stay null. When it is null, Gson omits interval_time from
     * the output by default rather than writing 0.
     */
    public Integer getIntervalTime() {
        return intervalTime;
    }

    public SyActiveReq setIntervalTime(Integer intervalTime) {
        this.intervalTime = intervalTime;
        return this;
    }

    public String getExtraData() {
        return extraData;
    }

    /**
     * Gson writes this field as a single quoted and escaped string. If it holds JSON text, that
     * text is sent as a string value, not as a nested object.
     */
    public SyActiveReq setExtraData(String extraData) {
        this.extraData = extraData;
        return this;
    }

    /**
     * user_id goes out here as a JSON string. SyBubbleConfigReq and SyFloatInfoReq declare user_id
     * as an Integer and send it as a number.
     */
    public String getUserId() {
        return userId;
    }

    public SyActiveReq setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getUserName() {
        return userName;
    }

    public SyActiveReq setUserName(String userName) {
        this.userName = userName;
        return this;
    }
}
