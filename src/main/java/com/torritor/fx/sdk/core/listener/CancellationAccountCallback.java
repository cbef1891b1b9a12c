/*
 * Receives the result of an account cancellation as a status code and a message text.
 */
package com.torritor.fx.sdk.core.listener;

/**
 * 注销账号结果回调，code 为 1 表示成功
 */
public interface CancellationAccountCallback {
    void cancellationAccountResult(int code, String msg);
}
