/*
 * Read-only set of app key, box download url and in-box route. Nothing in the class assigns them.
 */
package com.torritor.sy.sdk.core.fun.box.entity;

/**
 * BT 盒子页面跳转参数
 */
public class SyWebBoxEntity {
    private String appKey;
    /**
     * 盒子下载地址
     */
    private String boxUrl;
    /**
     * 盒子内的页面路由
     */
    private String routePath;

    public String getAppKey() {
        return appKey;
    }

    public String getBoxUrl() {
        return boxUrl;
    }

    public String getRoutePath() {
        return routePath;
    }
}
