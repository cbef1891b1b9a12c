/*
 * Carries the fields of a payment request, which Gson maps to snake_case JSON keys through the
 * SerializedName annotations; for example, cpTradeNo becomes cp_trade_no. Every setter except
 * setContentObj returns this, so a request can be filled in one chained expression. No checks are
 * done: values are stored exactly as given, and null means unset.
 */
package com.torritor.fx.sdk.core.entity;

import com.google.gson.annotations.SerializedName;

public class PlatformPayParams {

    @SerializedName("server_id")
    private String serverId;

    @SerializedName("server_name")
    private String serverName;

    @SerializedName("app_role_id")
    private String appRoleId;

    @SerializedName("app_role_level")
    private String appRoleLevel;

    @SerializedName("app_role_vip_level")
    private String appRoleVipLevel;

    @SerializedName("app_role_name")
    private String appRoleName;

    @SerializedName("cp_trade_no")
    private String cpTradeNo;

    /**
     * Integer rather than int, so an unset fee stays null, and Gson with its default settings
     * leaves the key out of the JSON instead of writing 0.
     */
    @SerializedName("total_fee")
    private Integer totalFee;

    /**
     * Stored independently of totalFee; no arithmetic in this class combines the two.
     */
    @SerializedName("exchange_rate")
    private Integer exchangeRate;

    @SerializedName("body")
    private String body;

    /**
     * Like product and productNumber, this is a String, so even a count is passed through as text.
     */
    @SerializedName("product_id")
    private String productId;

    @SerializedName("product")
    private String product;

    @SerializedName("product_number")
    private String productNumber;

    @SerializedName("notify_url")
    private String notifyUrl;

    @SerializedName("tp")
    private String tp;

    @SerializedName("ext_info")
    private String extInfo;

    /**
     * Kept as a plain string; this class neither generates nor checks it.
     */
    @SerializedName("nonce_str")
    private String nonceStr;

    /**
     * Has no SerializedName, so Gson writes it under its Java name contentObj unless configured
     * otherwise. Because it is declared as Object, a value of any type can be stored.
     */
    private Object contentObj;

    /**
     * Only stored and returned here; this class computes no value for it.
     */
    @SerializedName("sign")
    private String sign;

    public Object getContentObj() {
        return contentObj;
    }

    /**
     * Returns void, unlike the other setters, so it cannot be placed inside a setter chain and
     * must be called as a separate statement.
     */
    public void setContentObj(Object contentObj) {
        this.contentObj = contentObj;
    }

    public String getExtInfo() {
        return extInfo;
    }

    /**
     * Returns this, as do the setters that follow, so calls can be chained.
     */
    public PlatformPayParams setExtInfo(String extInfo) {
        this.extInfo = extInfo;
        return this;
    }

    public String getCpTradeNo() {
        return cpTradeNo;
    }

    public PlatformPayParams setCpTradeNo(String cpTradeNo) {
        this.cpTradeNo = cpTradeNo;
        return this;
    }

    public String getServerId() {
        return serverId;
    }

    public PlatformPayParams setServerId(String serverId) {
        this.serverId = serverId;
        return this;
    }

    public String getServerName() {
        return serverName;
    }

    public PlatformPayParams setServerName(String serverName) {
        this.serverName = serverName;
        return this;
    }

    public String getAppRoleId() {
        return appRoleId;
    }

    public PlatformPayParams setAppRoleId(String appRoleId) {
        this.appRoleId = appRoleId;
        return this;
    }

    public String getAppRoleLevel() {
        return appRoleLevel;
    }

    public PlatformPayParams setAppRoleLevel(String appRoleLevel) {
        this.appRoleLevel = appRoleLevel;
        return this;
    }

    public String getAppRoleVipLevel() {
        return appRoleVipLevel;
    }

    public PlatformPayParams setAppRoleVipLevel(String appRoleVipLevel) {
        this.appRoleVipLevel = appRoleVipLevel;
        return this;
    }

    public String getAppRoleName() {
        return appRoleName;
    }

    public PlatformPayParams setAppRoleName(String appRoleName) {
        this.appRoleName = appRoleName;
        return this;
    }

    public Integer getTotalFee() {
        return totalFee;
    }

    public PlatformPayParams setTotalFee(Integer totalFee) {
        this.totalFee = totalFee;
        return this;
    }

    public Integer getExchangeRate() {
        return exchangeRate;
    }

    public PlatformPayParams setExchangeRate(Integer exchangeRate) {
        this.exchangeRate = exchangeRate;
        return this;
    }

    public String getBody() {
        return body;
    }

    public PlatformPayParams setBody(String body) {
        this.body = body;
        return this;
    }

    public String getProductId() {
        return productId;
    }

    public PlatformPayParams setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public String getProduct() {
        return product;
    }

    public PlatformPayParams setProduct(String product) {
        this.product = product;
        return this;
    }

    public String getProductNumber() {
        return productNumber;
    }

    public PlatformPayParams setProductNumber(String productNumber) {
        this.productNumber = productNumber;
        return this;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public PlatformPayParams setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
        return this;
    }

    public String getTp() {
        return tp;
    }

    public PlatformPayParams setTp(String tp) {
        this.tp = tp;
        return this;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public PlatformPayParams setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
        return this;
    }

    public String getSign() {
        return sign;
    }

    public PlatformPayParams setSign(String sign) {
        this.sign = sign;
        return this;
    }
}
