package com.torritor.sy.sdk.core.fun.inner.ad;

import android.app.Activity;

import com.torritor.sy.sdk.core.entity.RequestParams;

/**
 * 广告请求校验通过、后台给出订单号后的回调
 */
public interface LoadAdBeforeCheckCallback {
    void checkResult(Activity activity, RequestParams params, String orderSn);
}
