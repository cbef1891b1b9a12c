package com.torritor.sy.sdk.core.fun.inner.ad;

import com.google.gson.annotations.SerializedName;

/**
 * 穿山甲开始广告请求 结果
 */
public class SyInnerAdResp {

    /**
     * 1=表示可展示广告,2=达到次数,3=已达充值标准
     */
    @SerializedName("status")
    private Integer status;
    /**
     * 广告订单号
     */
    @SerializedName("order_sn")
    private String orderSn;

    public Integer getStatus() {
        return status;
    }

    public String getOrderSn() {
        return orderSn;
    }
}
