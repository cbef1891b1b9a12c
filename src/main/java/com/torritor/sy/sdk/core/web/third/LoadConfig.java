/*
 * Carries the settings for opening a web page in the container activity. It is built with chained
 * setters and serialized into the launch Intent, so the activity and its fragment read the same
 * values. By default it uses the normal size, lets the back key close the page and has no
 * listener.
 */
package com.torritor.sy.sdk.core.web.third;

import java.io.Serializable;

/**
 * 第三方网页容器的加载配置：地址、容器尺寸、返回键监听与是否允许返回关闭
 */
public class LoadConfig implements Serializable {
    /**
     * Final and may be null: the container activity falls back to new LoadConfig(null) when the
     * Intent carries no config.
     */
    private final String url;
    private SizeType sizeType = SizeType.NORMAL;
    private boolean canBackToFinishActivity = true;
    /**
     * This field is serialized with the config because it is not transient, so any listener set
     * here must itself be serializable.
     */
    private OnBackPressedListener onBackPressedListener;

    public LoadConfig(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public SizeType getSizeType() {
        return sizeType;
    }

    public LoadConfig setSizeType(SizeType sizeType) {
        this.sizeType = sizeType;
        return this;
    }

    public boolean isCanBackToFinishActivity() {
        return canBackToFinishActivity;
    }

    /**
     * @param canBackToFinishActivity false 时返回键不关闭页面
     */
    public LoadConfig setCanBackToFinishActivity(boolean canBackToFinishActivity) {
        this.canBackToFinishActivity = canBackToFinishActivity;
        return this;
    }

    public OnBackPressedListener getOnBackPressedListener() {
        return onBackPressedListener;
    }

    public LoadConfig setOnBackPressedListener(OnBackPressedListener onBackPressedListener) {
        this.onBackPressedListener = onBackPressedListener;
        return this;
    }

    /**
     * 容器尺寸：NORMAL 保持布局尺寸，SMALL / MEDIUM_SMALL 按屏幕比例缩小
     */
    public enum SizeType {
        NORMAL,
        SMALL,
        MEDIUM_SMALL
    }

    /**
     * 返回键监听，可序列化以便随 Intent 传递
     */
    public interface OnBackPressedListener extends Serializable {
        void onBackPressed();
    }
}
