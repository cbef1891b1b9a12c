/*
 * Gson model of a pay response: extension info, notify URL, nonce, signature and a nested
 * OrderInfoDTO whose fields mirror the form fields sent to Api.pay. The top-level setters return
 * this for chaining, while the OrderInfoDTO setters return void. Only getExtInfo converts a value;
 * every other accessor returns the field as stored.
 */
package com.torritor.fx.sdk.core.api;

import com.google.gson.annotations.SerializedName;

public class PayResponse {

    @SerializedName("ext_info")
    private Object extInfo;
    @SerializedName("notify_url")
    private String notifyUrl;
    @SerializedName("nonce_str")
    private String nonceStr;
    @SerializedName("order_info")
    private OrderInfoDTO orderInfo;
    @SerializedName("sign")
    private String sign;
    /**
     * Returns "" when extInfo is null, because toString then throws NullPointerException, which is
     * caught. For a JSON object Gson produces a map, so the result is the map's toString, not
     * JSON: {"a":1} gives {a=1.0}.
     */
    public String getExtInfo() {
        try{
            return extInfo.toString();
        }catch (Exception e){
            return "";
        }

    }

    /**
     * Raw parsed value: a String, Double, Boolean, List or Map depending on the JSON type, or null
     * when the key is missing.
     */
    public Object getExtInfoObj() {
        return extInfo;
    }

    public PayResponse setExtInfo(Object extInfo) {
        this.extInfo = extInfo;
        return this;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public PayResponse setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
        return this;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public PayResponse setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
        return this;
    }

    public OrderInfoDTO getOrderInfo() {
        return orderInfo;
    }

    public PayResponse setOrderInfo(OrderInfoDTO orderInfo) {
        this.orderInfo = orderInfo;
        return this;
    }

    public String getSign() {
        return sign;
    }

    public PayResponse setSign(String sign) {
        this.sign = sign;
        return this;
    }

    /**
     * Static nested class, so Gson builds it without an enclosing PayResponse. Fields left out of
     * the JSON stay null, since no defaults are set.
     */
    public static class OrderInfoDTO {
        @SerializedName("user_id")
        private String userId;
        @SerializedName("channel_id")
        private String channelId;
        @SerializedName("xx_game_id")
        private String xxGameId;
        @SerializedName("notify_url")
        private String notifyUrl;
        @SerializedName("product_id")
        private String productId;
        /**
         * Kept as the String the server sent; nothing here parses it as a number, so callers must
         * handle formats such as "6.00".
         */
        @SerializedName("total_fee")
        private String totalFee;
        @SerializedName("app_role_id")
        private String appRoleId;
        @SerializedName("app_order_id")
        private String appOrderId;
        @SerializedName("server_id")
        private String serverId;
        @SerializedName("app_role_name")
        private String appRoleName;
        /**
         * Declared Object because the JSON value's type is not fixed here; a number arrives as
         * Double and a string as String.
         */
        @SerializedName("device_id")
        private Object deviceId;
        @SerializedName("tp")
        private String tp;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getChannelId() {
            return channelId;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public String getXxGameId() {
            return xxGameId;
        }

        public void setXxGameId(String xxGameId) {
            this.xxGameId = xxGameId;
        }

        public String getNotifyUrl() {
            return notifyUrl;
        }

        public void setNotifyUrl(String notifyUrl) {
            this.notifyUrl = notifyUrl;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getTotalFee() {
            return totalFee;
        }

        public void setTotalFee(String totalFee) {
            this.totalFee = totalFee;
        }

        public String getAppRoleId() {
            return appRoleId;
        }

        public void setAppRoleId(String appRoleId) {
            this.appRoleId = appRoleId;
        }

        public String getAppOrderId() {
            return appOrderId;
        }

        public void setAppOrderId(String appOrderId) {
            this.appOrderId = appOrderId;
        }

        public String getServerId() {
            return serverId;
        }

        public void setServerId(String serverId) {
            this.serverId = serverId;
        }

        public String getAppRoleName() {
            return appRoleName;
        }

        public void setAppRoleName(String appRoleName) {
            this.appRoleName = appRoleName;
        }

        public Object getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(Object deviceId) {
            this.deviceId = deviceId;
        }
        public String getTp() {
            return tp;
        }

        public void setTp(String tp) {
            this.tp = tp;
        }
    }
}
