package com.torritor.sy.sdk.core.fun;

/**
 * 适龄提示事件
 */
public interface SuitAgeRemindEvent extends SyEventCallback {

    /**
     * 登录后隐藏适龄标识
     */
    void closeSuitAge();

    /**
     * 退出登录后重新显示适龄标识
     */
    void showSuitAgeAgain();
}
