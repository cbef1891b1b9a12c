package com.torritor.sy.sdk.core.fun.floatball.active;

import android.text.TextUtils;

import com.torritor.sy.sdk.core.factory.UtilFactory;

/**
 * 活动浮标状态：活动配置要求显示时，登录后把悬浮球换成活动图标，并记录是否已点击
 */
public class ActiveConfig {
    private final UtilFactory utilFactory;
    private volatile boolean show = false;
    private volatile boolean click = false;
    private volatile String iconUrl;

    public ActiveConfig(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * 清除点击状态
     */
    public void clearStatus() {
        click = false;
    }

    /**
     * 记录已点击
     */
    public void setOnclick() {
        click = true;
    }

    public boolean isClick() {
        return click;
    }

    /**
     * 是否显示活动图标：配置要求显示、已登录且图标链接不为空
     */
    public boolean isChangeIcon() {
        return show && utilFactory.config().isLogin() && !TextUtils.isEmpty(iconUrl);
    }
}
