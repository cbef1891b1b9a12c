package com.torritor.sy.sdk.core.fun.anti.addiction;

import com.torritor.sy.sdk.core.fun.SyEventCallback;

/**
 * 防沉迷事件
 */
public interface SyAntiAddictionEvent extends SyEventCallback {

    /**
     * 登录后恢复防沉迷心跳
     */
    void checkAnti();

    /**
     * 保存防沉迷页面地址
     */
    void saveAntiUrl(String url);
}
