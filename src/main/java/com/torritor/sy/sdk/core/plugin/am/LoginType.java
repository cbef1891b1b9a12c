package com.torritor.sy.sdk.core.plugin.am;

/**
 * 应用市场登录方式：登录还是预加载
 */
public enum LoginType {
    /**
     * 登录
     */
    NORMAL,
    /**
     * 预加载
     */
    PRELOAD
}
