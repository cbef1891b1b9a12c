package com.torritor.sy.sdk.core.plugin.am;

import com.torritor.sy.sdk.core.fun.auth.Result;

/**
 * 应用市场内购结果监听，由支付页传给应用市场实现
 */
public interface ThirdPayResultListener {

    /**
     * 内购结果
     */
    void payResult(Result result, String msg);
}
