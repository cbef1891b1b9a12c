/*
 * Gives a login result: a status, auth info, a message and a flag. It is registered through
 * PlatformInterface.setLoginCallback.
 */
package com.torritor.fx.sdk.core.listener;

import com.torritor.fx.sdk.core.entity.FxAuthInfo;
import com.torritor.fx.sdk.core.entity.FxResult;

/**
 * 登录结果回调
 */
public interface LoginCallback {
    void loginResult(FxResult result, FxAuthInfo authInfo, String msg, boolean flag);
}
