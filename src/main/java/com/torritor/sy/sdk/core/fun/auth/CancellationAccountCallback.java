/*
 * Delivers the outcome of an account deletion as a code and a message.
 */
package com.torritor.sy.sdk.core.fun.auth;

/**
 * 注销账号结果回调，code 为 -1 表示未开通此功能
 */
public interface CancellationAccountCallback {
    void cancellationAccountResult(int code, String msg);
}
