package com.torritor.sy.sdk.core.fun.pay;

import com.torritor.sy.sdk.core.fun.auth.Result;

/**
 * 支付结果回调：SUCCESS / FAILURE / CANCEL
 */
public interface PayResultListener {
    void finish(Result result, String msg);
}
