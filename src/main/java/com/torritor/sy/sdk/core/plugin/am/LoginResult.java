package com.torritor.sy.sdk.core.plugin.am;

/**
 * 应用市场登录结果
 */
public enum LoginResult {
    /**
     * 成功
     */
    SUCCESS,
    /**
     * 取消
     */
    CANCEL,
    /**
     * 失败
     */
    FAILURE
}
