/*
 * Mutable init option whose setter returns the same object, so calls can be chained while building
 * it.
 */
package com.torritor.sy.sdk.core.entity;

/**
 * 初始化配置：是否由 SDK 展示闪屏（默认展示）
 */
public class SyInitConfig {

    private boolean showSplash = true;

    public boolean isShowSplash() {
        return showSplash;
    }

    public SyInitConfig setShowSplash(boolean showSplash) {
        this.showSplash = showSplash;
        return this;
    }
}
