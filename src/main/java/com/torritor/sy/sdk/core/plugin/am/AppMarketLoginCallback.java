/*
 * Receives the outcome of a market login together with its AmLoginInfoNew details.
 */
package com.torritor.sy.sdk.core.plugin.am;

/**
 * 应用市场登录结果回调
 */
public interface AppMarketLoginCallback {
    void done(LoginResult loginResult, AmLoginInfoNew amLoginInfo);
}
