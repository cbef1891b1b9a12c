package com.torritor.sy.sdk.core.fun.splash;

/**
 * 闪屏结束回调
 */
public interface SplashFinish {
    void finish();
}
