package com.torritor.sy.sdk.core.fun.inner.ad;

import android.app.Activity;

import com.torritor.sy.sdk.core.fun.SyEventCallback;

/**
 * 内置广告事件
 */
public interface InnerAdEvent extends SyEventCallback {

    /**
     * 显示广告插件的调试界面
     */
    void innerAdShowDebugView(Activity activity);
}
