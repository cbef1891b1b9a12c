/*
 * Signals that the splash view started through PlatformInterface.showSplashView has ended.
 */
package com.torritor.fx.sdk.core.listener;

/**
 * 闪屏结束回调
 */
public interface FxSplashListener {
    void finish();
}
