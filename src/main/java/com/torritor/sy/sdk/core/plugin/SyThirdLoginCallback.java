/*
 * Callback pair for a third-party account-mapping login: one success message or one failure cause.
 */
package com.torritor.sy.sdk.core.plugin;

import com.torritor.sy.sdk.core.web.login.SyWebThirdLoginMsg;

/**
 * 第三方登录（账号映射）结果回调
 */
public interface SyThirdLoginCallback {

    void loginSuccess(SyWebThirdLoginMsg msg);

    void loginFailure(Throwable throwable);
}
