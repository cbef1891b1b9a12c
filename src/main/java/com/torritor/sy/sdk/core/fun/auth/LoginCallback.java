package com.torritor.sy.sdk.core.fun.auth;

/**
 * 登录结果回调
 */
public interface LoginCallback {

    /**
     * @param result         结果
     * @param authInfo       授权信息，只有成功时有值
     * @param errorMsg       失败原因
     * @param isRestartLogin 是否为退出后重新登录
     */
    void loginResult(Result result, AuthInfo authInfo, String errorMsg, boolean isRestartLogin);
}
