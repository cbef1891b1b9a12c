package com.torritor.sy.sdk.core.fun.voucher;

import com.torritor.sy.sdk.core.fun.SyEventCallback;

/**
 * 代金券事件
 */
public interface VoucherEvent extends SyEventCallback {

    /**
     * 请求代金券列表并缓存
     */
    void checkVoucher();

    /**
     * 缓存的代金券列表 json，没有时为空字符串
     */
    String getVoucherContent();
}
