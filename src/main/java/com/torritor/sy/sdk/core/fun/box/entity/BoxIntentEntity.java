/*
 * Jump request whose setters chain. isBox and isHttp let the receiver choose between the box path
 * and a plain link.
 */
package com.torritor.sy.sdk.core.fun.box.entity;

import java.io.Serializable;

/**
 * 页面发来的跳转请求；带盒子配置时跳转到盒子（未安装则先下载），否则按普通链接打开
 */
public class BoxIntentEntity implements Serializable {
    private String url;
    private String appKey;
    private BoxConfig boxConfig;

    public String getUrl() {
        return url;
    }

    public BoxIntentEntity setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getAppKey() {
        return appKey;
    }

    public BoxIntentEntity setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public BoxConfig getBoxConfig() {
        return boxConfig;
    }

    public BoxIntentEntity setBoxConfig(BoxConfig boxConfig) {
        this.boxConfig = boxConfig;
        return this;
    }

    /**
     * 网页链接
     */
    public boolean isHttp() {
        // This is a prefix test, so both http and https links match, and so does any other url
        // that starts with those four letters.
        return url != null && url.startsWith("http");
    }

    /**
     * 带盒子配置
     */
    public boolean isBox() {
        // Checks only that a config is present; an incomplete one still counts, and
        // BoxConfig.isFullConfig checks completeness.
        return boxConfig != null;
    }
}
