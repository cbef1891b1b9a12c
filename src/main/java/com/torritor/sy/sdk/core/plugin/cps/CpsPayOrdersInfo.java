/*
 * Holds one payment order's fields for the CPS plugin, filled either field by field through
 * setters that return this so calls can be chained, or copied in one step from the nested order
 * record of an OrderInfo.
 */
package com.torritor.sy.sdk.core.plugin.cps;

import com.torritor.sy.sdk.core.web.pay.entity.OrderInfo;

public class CpsPayOrdersInfo {
    private String orderSn;
    private String productId;
    private String productName;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * Holds the total fee as a long, so the OrderInfo constructor drops any fractional part.
     */
    private Long payAmount;

    public String getOrderSn() {
        return orderSn;
    }

    public CpsPayOrdersInfo setOrderSn(String orderSn) {
        this.orderSn = orderSn;
        return this;
    }

    public String getRoleId() {
        return roleId;
    }

    public CpsPayOrdersInfo setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public String getRoleName() {
        return roleName;
    }

    public CpsPayOrdersInfo setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    public String getServerId() {
        return serverId;
    }

    public CpsPayOrdersInfo setServerId(String serverId) {
        this.serverId = serverId;
        return this;
    }

    public String getServerName() {
        return serverName;
    }

    public CpsPayOrdersInfo setServerName(String serverName) {
        this.serverName = serverName;
        return this;
    }

    public String getProductId() {
        return productId;
    }

    public CpsPayOrdersInfo setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public String getProductName() {
        return productName;
    }

    public CpsPayOrdersInfo setProductName(String productName) {
        this.productName = productName;
        return this;
    }

    public Long getPayAmount() {
        return payAmount;
    }

    public CpsPayOrdersInfo setPayAmount(Long payAmount) {
        this.payAmount = payAmount;
        return this;
    }

    // 无参构造函数
    public CpsPayOrdersInfo() {}

    // 有参构造函数
    public CpsPayOrdersInfo(OrderInfo orderInfo) {
        // Every field is read through orderInfo.getOrderInfo(), so a null orderInfo or a null
        // nested record throws NullPointerException before any field is set.
        this.orderSn = orderInfo.getOrderInfo().getYwOrderSn();
        this.productId = orderInfo.getOrderInfo().getProductId();
        this.productName = orderInfo.getOrderInfo().getProduct();
        this.serverId = orderInfo.getOrderInfo().getServerId();
        // The server name is not taken from the order; it is set to an empty string rather than
        // left null.
        this.serverName = "";
        this.roleId = orderInfo.getOrderInfo().getAppRoleId();
        this.roleName = orderInfo.getOrderInfo().getAppRoleName();
        // The cast truncates toward zero, so a total fee of 12.99 gives 12; a null total fee
        // throws NullPointerException on doubleValue().
        this.payAmount = (long) orderInfo.getOrderInfo().getTotalFee().doubleValue();

    }

}
