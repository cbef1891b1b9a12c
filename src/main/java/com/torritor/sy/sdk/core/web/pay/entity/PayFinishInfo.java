/*
 * Holds a payment result that Gson fills from the JSON keys uid, order_sn and vip_link. There are
 * no setters, and any key absent from the JSON leaves its field null.
 */
package com.torritor.sy.sdk.core.web.pay.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 支付页支付完成后发来的结果（registPayFinishFunction）：订单号与 VIP 链接
 */
public class PayFinishInfo {
    @SerializedName("uid")
    private Integer uid;
    @SerializedName("order_sn")
    private String orderSn;
    @SerializedName("vip_link")
    private String vipLink;

    public Integer getUid() {
        return uid;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public String getVipLink() {
        return vipLink;
    }
}
