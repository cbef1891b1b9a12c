/*
 * Combines an in-memory login flag with a meta-data switch. isLoginStatus answers true when the
 * flag was set or when the check is turned off.
 */
package com.torritor.sy.sdk.core.fun.auth;

import com.torritor.sy.sdk.core.factory.UtilFactory;

/**
 * 记录本次是否经由 SDK 登录页登录成功（只在内存中）；
 * meta-data INIT_USER_INFO_LOGIN_STATUS_CHECK 为 "false" 时不做此检查
 */
public class LoginStatus {
    private final UtilFactory utilFactory;
    /**
     * Declared volatile so that a flag set on one thread is seen on other threads. It starts false
     * and is not persisted.
     */
    private volatile boolean loginStatus = false;

    /**
     * @param owner       登录事件的实现方
     * @param utilFactory 工具
     */
    public LoginStatus(LoginEvent owner, UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }

    public void setLoginStatus(boolean loginStatus) {
        this.loginStatus = loginStatus;
    }

    public boolean isLoginStatus() {
        // The meta-data is read on every call and defaults to true. Only the exact string false
        // turns the check off, so FALSE leaves it on.
        String check = utilFactory.activity().getMetaData(LoginAuthImpl.INIT_USER_INFO_LOGIN_STATUS_CHECK_META_DATA, "true");
        return loginStatus || "false".equals(check);
    }
}
