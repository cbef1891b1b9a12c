package com.torritor.sy.sdk.core.fun.pay;

import com.torritor.android.lib.util.verify.NotEmpty;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 支付参数，发起支付前校验（{@link NotEmpty} 为必填），随 Intent 传给支付页
 */
public class PayInfo implements Serializable {
    /**
     * cp 订单号
     */
    @NotEmpty
    private String orderId;
    private String roleId;
    private String roleName;
    private String serverId;
    @NotEmpty
    private String productId;
    @NotEmpty
    private String productName;
    /**
     * 支付结果通知地址
     */
    private String notifyUrl;
    /**
     * 兑换比例
     */
    private Integer rate;
    /**
     * 金额
     */
    @NotEmpty
    private BigDecimal amount;
    /**
     * 透传参数
     */
    private String extra;
    /**
     * 发起支付时由 SDK 填入
     */
    private String accessToken;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setRate(Integer rate) {
        this.rate = rate;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
