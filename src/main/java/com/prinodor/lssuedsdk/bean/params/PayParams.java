/*
 * Holds a game-side order request: product, price, role, server and callback data, each with a
 * getter and a setter. It has the same fields as the PayParams class in
 * com.torritor.fx.sdk.core.entity, except that the game order number is kept in gorder where that
 * class has cpTradeNo. The setters return nothing, so each value is set in a separate statement.
 */
package com.prinodor.lssuedsdk.bean.params;

/**
 * 游戏下单参数：金额 money 单位为分，gorder 为游戏订单号
 */
public class PayParams {
    private String gorder;
    private String productID;
    private String productName;
    private String productDesc;
    private String productNumber;
    private String accessToken;
    /**
     * Boxed, so an unset amount is null, and unboxing it to int then throws NullPointerException.
     * Amounts are in fen, so a price of 6.00 is stored as 600.
     */
    private Integer money;
    /**
     * Also boxed, so it stays null until set.
     */
    private Integer rate;
    private String roleID;
    private String roleName;
    /**
     * roleLevel and roleVipLevel are stored as strings, and no numeric check is made here.
     */
    private String roleLevel;
    private String roleVipLevel;
    private String serverID;
    private String serverName;
    /**
     * notifyUrl is only stored, and no URL format is checked here.
     */
    private String notifyUrl;
    /**
     * Free-form string that this class neither parses nor checks.
     */
    private String extension;

    public String getGorder() {
        return gorder;
    }

    public void setGorder(String gorder) {
        this.gorder = gorder;
    }

    public String getProductID() {
        return productID;
    }

    /**
     * The setter is spelled setProductId, while the field and the getter use productID.
     */
    public void setProductId(String productID) {
        this.productID = productID;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getProductNumber() {
        return productNumber;
    }

    public void setProductNumber(String productNumber) {
        this.productNumber = productNumber;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public Integer getMoney() {
        return money;
    }

    public void setMoney(Integer money) {
        this.money = money;
    }

    public Integer getRate() {
        return rate;
    }

    public void setRate(Integer rate) {
        this.rate = rate;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleVipLevel() {
        return roleVipLevel;
    }

    public void setRoleVipLevel(String roleVipLevel) {
        this.roleVipLevel = roleVipLevel;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
