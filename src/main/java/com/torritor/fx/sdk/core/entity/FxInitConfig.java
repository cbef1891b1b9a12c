/*
 * Init settings with chained setters. If never set, showSplash is false and orientation is null.
 */
package com.torritor.fx.sdk.core.entity;

/**
 * 初始化配置：是否显示闪屏、屏幕方向
 */
public class FxInitConfig {
    private boolean showSplash;
    private Orientation orientation;

    public FxInitConfig setShowSplash(boolean showSplash) {
        this.showSplash = showSplash;
        return this;
    }

    public FxInitConfig setOrientation(Orientation orientation) {
        this.orientation = orientation;
        return this;
    }

    /**
     * Has the same constants as the game-side Orientation enum, so values can be mapped across by
     * name.
     */
    public enum Orientation {
        LANDSCAPE, PORTRAIT
    }
}
