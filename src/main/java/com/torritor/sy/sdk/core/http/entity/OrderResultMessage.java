/*
 * Carries an order's pay_status from a JSON response; getPayStatus returns null when the key is
 * absent.
 */
package com.torritor.sy.sdk.core.http.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 订单支付状态：pay_status 为 1 表示已支付
 */
public class OrderResultMessage {
    @SerializedName("pay_status")
    private Integer payStatus;

    public Integer getPayStatus() {
        return payStatus;
    }
}
