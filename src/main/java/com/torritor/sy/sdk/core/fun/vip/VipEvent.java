package com.torritor.sy.sdk.core.fun.vip;

import android.content.Context;

import com.torritor.sy.sdk.core.fun.SyEventCallback;
import com.torritor.sy.sdk.core.web.pay.entity.PayFinishInfo;

/**
 * VIP 事件
 */
public interface VipEvent extends SyEventCallback {

    /**
     * 支付完成后展示 VIP 页面，每个用户只展示一次
     */
    void vipShowPopup(Context context, PayFinishInfo info);
}
