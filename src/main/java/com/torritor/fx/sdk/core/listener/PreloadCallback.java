/*
 * Reports whether an ad preload succeeded and lets the caller show the loaded ad.
 */
package com.torritor.fx.sdk.core.listener;

/**
 * 广告预加载结果
 */
public interface PreloadCallback {
    boolean isPreloadSuccess();

    void show();
}
