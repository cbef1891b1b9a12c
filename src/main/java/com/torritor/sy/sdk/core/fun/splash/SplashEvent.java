package com.torritor.sy.sdk.core.fun.splash;

import android.app.Activity;

import com.torritor.sy.sdk.core.fun.SyEventCallback;

/**
 * 闪屏事件
 */
public interface SplashEvent extends SyEventCallback {

    /**
     * 显示闪屏，结束后回调 finish
     */
    void showSplash(Activity activity, SplashFinish finish);
}
