/*
 * Holds device, app and SDK descriptors in fifteen string fields. Each setter returns this, so a
 * full record can be built in one chained expression, and toString prints every field in
 * declaration order.
 */
package com.torritor.fx.sdk.core.entity;

/**
 * 平台 SDK 信息
 */
public class FxSdkInfo {
    /**
     * Every field is a string that starts as null, and nothing here checks its format.
     */
    private String appKey;
    private String channel;
    private String inIp;
    private String deviceType;
    private String network;
    private String op;
    private String os;
    /**
     * osVersion, gameVersion and sdkVersion are kept as strings, so no numeric comparison happens
     * here.
     */
    private String osVersion;
    private String gameVersion;
    private String sdkVersion;
    /**
     * The identifier fields idfv, androidId, imei, idfa and oaid are independent of each other,
     * and any of them may be absent.
     */
    private String idfv;
    private String androidId;
    private String imei;
    private String idfa;
    private String oaid;

    public String getAppKey() {
        return appKey;
    }

    /**
     * Returning this allows new FxSdkInfo().setAppKey(a).setChannel(c) as a single expression.
     */
    public FxSdkInfo setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public String getChannel() {
        return channel;
    }

    public FxSdkInfo setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public String getInIp() {
        return inIp;
    }

    public FxSdkInfo setInIp(String inIp) {
        this.inIp = inIp;
        return this;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public FxSdkInfo setDeviceType(String deviceType) {
        this.deviceType = deviceType;
        return this;
    }

    public String getNetwork() {
        return network;
    }

    public FxSdkInfo setNetwork(String network) {
        this.network = network;
        return this;
    }

    public String getOp() {
        return op;
    }

    public FxSdkInfo setOp(String op) {
        this.op = op;
        return this;
    }

    public String getOs() {
        return os;
    }

    public FxSdkInfo setOs(String os) {
        this.os = os;
        return this;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public FxSdkInfo setOsVersion(String osVersion) {
        this.osVersion = osVersion;
        return this;
    }

    public String getGameVersion() {
        return gameVersion;
    }

    public FxSdkInfo setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
        return this;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public FxSdkInfo setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
        return this;
    }

    public String getIdfv() {
        return idfv;
    }

    public FxSdkInfo setIdfv(String idfv) {
        this.idfv = idfv;
        return this;
    }

    public String getAndroidId() {
        return androidId;
    }

    public FxSdkInfo setAndroidId(String androidId) {
        this.androidId = androidId;
        return this;
    }

    public String getImei() {
        return imei;
    }

    public FxSdkInfo setImei(String imei) {
        this.imei = imei;
        return this;
    }

    public String getIdfa() {
        return idfa;
    }

    public FxSdkInfo setIdfa(String idfa) {
        this.idfa = idfa;
        return this;
    }

    public String getOaid() {
        return oaid;
    }

    public FxSdkInfo setOaid(String oaid) {
        this.oaid = oaid;
        return this;
    }

    @Override
    public String toString() {
        // Plain string concatenation, so unset fields print as null. An instance with only channel
        // set to "7" starts FxSdkInfo{appKey=null, channel=7, inIp=null.
        return "FxSdkInfo{" + "appKey=" + appKey + ", channel=" + channel + ", inIp=" + inIp + ", deviceType=" + deviceType + ", network=" + network + ", op=" + op + ", os=" + os + ", osVersion=" + osVersion + ", gameVersion=" + gameVersion + ", sdkVersion=" + sdkVersion + ", idfv=" + idfv + ", androidId=" + androidId + ", imei=" + imei + ", idfa=" + idfa + ", oaid=" + oaid + "}";
    }
}
