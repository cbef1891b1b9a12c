package com.torritor.sy.sdk.core.fun.pay.db;

import org.litepal.crud.LitePalSupport;

import java.util.Date;

/**
 * 本地订单表（LitePal）。status：0 已创建，1 已支付，2 已上报；
 * update(id) 只写入非默认值的字段，所以字段不设初值
 */
public class DbOrderInfo extends LitePalSupport {
    private long id;
    private String orderSn;
    private int status;
    /**
     * 已查询次数
     */
    private int checkCount;
    private Integer userId;
    /**
     * 创建时间，按毫秒比较
     */
    private Date createTime;
    private String payType;
    private String product;
    private Integer exchangeRate;
    private String appRoleName;
    private String appRoleId;
    /**
     * 订单金额，单位分
     */
    private Double totalFee;
    private String productId;
    private String serverId;
    private String body;
    private String notifyUrl;

    public long getId() {
        return id;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public DbOrderInfo setStatus(int status) {
        this.status = status;
        return this;
    }

    public int getCheckCount() {
        return checkCount;
    }

    public DbOrderInfo setCheckCount(int checkCount) {
        this.checkCount = checkCount;
        return this;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setExchangeRate(Integer exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public String getAppRoleName() {
        return appRoleName;
    }

    public void setAppRoleName(String appRoleName) {
        this.appRoleName = appRoleName;
    }

    public String getAppRoleId() {
        return appRoleId;
    }

    public void setAppRoleId(String appRoleId) {
        this.appRoleId = appRoleId;
    }

    public Double getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(Number totalFee) {
        this.totalFee = totalFee == null ? null : totalFee.doubleValue();
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }
}
