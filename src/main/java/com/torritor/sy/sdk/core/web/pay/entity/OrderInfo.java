/*
 * Gson target for the order a payment page reports after creating it. The top level carries the
 * user id, pay type and a nested OrderInfoBean with product, server, role, notify URL, exchange
 * rate and amount; PayFragment records the order only when that nested block is present. Fields
 * are read-only once parsed.
 */
package com.torritor.sy.sdk.core.web.pay.entity;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

/**
 * 支付页创建订单后发来的订单信息（registCreateOrderFunction），本地保存后用于订单轮询与 CPS 上报
 */
public class OrderInfo {
    /**
     * Boxed, so a missing uid stays null.
     */
    @SerializedName("uid")
    private Integer uid;
    @SerializedName("pay_type")
    private String payType;
    /**
     * Null when the page leaves out order_info.
     */
    @SerializedName("order_info")
    private OrderInfoBean orderInfo;

    public Integer getUid() {
        return uid;
    }

    public String getPayType() {
        return payType;
    }

    public OrderInfoBean getOrderInfo() {
        return orderInfo;
    }

    /**
     * 订单明细
     */
    public static class OrderInfoBean {
        @SerializedName("yw_order_sn")
        private String ywOrderSn;
        @SerializedName("product")
        private String product;
        @SerializedName("product_id")
        private String productId;
        @SerializedName("server_id")
        private String serverId;
        @SerializedName("app_role_id")
        private String appRoleId;
        @SerializedName("app_role_name")
        private String appRoleName;
        @SerializedName("body")
        private String body;
        @SerializedName("notify_url")
        private String notifyUrl;
        /**
         * Integer, so a missing rate is null and unboxing it into an int would throw.
         */
        @SerializedName("exchange_rate")
        private Integer exchangeRate;
        /**
         * 订单金额（分）
         */
        @SerializedName("total_fee")
        private BigDecimal totalFee;

        public String getYwOrderSn() {
            return ywOrderSn;
        }

        public String getProduct() {
            return product;
        }

        public String getProductId() {
            return productId;
        }

        public String getServerId() {
            return serverId;
        }

        public String getAppRoleId() {
            return appRoleId;
        }

        public String getAppRoleName() {
            return appRoleName;
        }

        public String getBody() {
            return body;
        }

        public String getNotifyUrl() {
            return notifyUrl;
        }

        public Integer getExchangeRate() {
            return exchangeRate;
        }

        /**
         * BigDecimal keeps the amount exact; 6.48 in the main currency unit arrives as 648, and a
         * missing total_fee gives null.
         */
        public BigDecimal getTotalFee() {
            return totalFee;
        }
    }
}
