package com.torritor.sy.sdk.core.fun.pay;

import com.torritor.sy.sdk.core.fun.SyEventCallback;
import com.torritor.sy.sdk.core.web.pay.entity.OrderInfo;

/**
 * 支付订单事件：本地订单的创建、轮询与支付成功上报
 */
public interface PayEventCallback extends SyEventCallback {

    /**
     * 开始轮询本地未支付订单
     */
    void payStartPolling();

    void checkYesterdayOrder();

    /**
     * 页面下单后记录本地订单
     */
    void createOrder(OrderInfo orderInfo);

    /**
     * 上报已支付订单
     */
    void sendOrderPayFinishUploadReport(String orderSn);

    /**
     * 标记订单已支付
     */
    void paySuccessOrder(String orderSn);
}
