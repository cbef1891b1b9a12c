/*
 * Snapshot of a paid order's fields, taken from a DbOrderInfo for CPS reporting. The identifying
 * fields are fixed at construction and only the price can change. A copy made with
 * Utils.cloneByStream can therefore have its amount adjusted without touching the original.
 */
package com.torritor.sy.sdk.core.plugin.cps;

import com.torritor.sy.sdk.core.fun.pay.db.DbOrderInfo;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * CPS 支付成功信息，可序列化以便复制后修改金额
 */
public class CpsPaySuccessInfo implements Serializable {
    private final String orderSn;
    private final String productId;
    private final String productName;
    private final String serverId;
    private final String roleId;
    private final String roleName;
    /**
     * 金额，单位分
     */
    private BigDecimal price;

    public CpsPaySuccessInfo(DbOrderInfo info) {
        this.orderSn = info.getOrderSn();
        this.productId = info.getProductId();
        this.productName = info.getProduct();
        this.serverId = info.getServerId();
        this.roleId = info.getAppRoleId();
        this.roleName = info.getAppRoleName();
        // 订单金额为分，按文本转换以保留原值精度
        final Object totalFee = info.getTotalFee();
        // Going through the text form keeps the value as written: an Integer fee of 600 becomes
        // BigDecimal 600, and a Double 6.0 becomes 6.0 with scale 1. A null fee leaves price null,
        // and text that is not a number throws NumberFormatException.
        this.price = totalFee == null ? null : new BigDecimal(String.valueOf(totalFee));
    }

    public String getOrderSn() {
        return orderSn;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }
}
