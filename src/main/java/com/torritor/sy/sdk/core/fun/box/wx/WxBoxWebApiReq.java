/*
 * Read-only box-jump request from a page. It carries the event, app key, in-box route and download
 * url, and nothing in the class assigns them.
 */
package com.torritor.sy.sdk.core.fun.box.wx;

/**
 * 玩心盒子页面跳转参数，event 决定跳转目标
 */
public class WxBoxWebApiReq {
    private String event;
    private String syAppKey;
    /**
     * 盒子内的页面路由
     */
    private String routePath;
    /**
     * 盒子下载地址
     */
    private String boxUrl;

    public String getEvent() {
        return event;
    }

    public String getSyAppKey() {
        return syAppKey;
    }

    public String getRoutePath() {
        return routePath;
    }

    public String getBoxUrl() {
        return boxUrl;
    }
}
