/*
 * Exit hooks for other modules: fetch the notice after login, exit at once, and track the SDK
 * pages that must close on exit.
 */
package com.torritor.sy.sdk.core.fun.exit.popup;

import android.app.Activity;

import com.torritor.sy.sdk.core.fun.SyEventCallback;

/**
 * 退出游戏事件
 */
public interface AppExitEventCallBack extends SyEventCallback {

    /**
     * 登录后获取退出弹窗公告
     */
    void checkExitConfig();

    /**
     * 直接退出游戏
     */
    void eventExitApp();

    /**
     * 记录 SDK 页面，退出时一并关闭
     */
    void exitEventRecordActivity(Activity activity);

    void exitEventRemoveActivity(Activity activity);
}
