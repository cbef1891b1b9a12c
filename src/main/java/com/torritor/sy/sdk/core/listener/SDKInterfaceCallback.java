package com.torritor.sy.sdk.core.listener;

/**
 * Single-method callback, so a lambda can be passed.
 */
public interface SDKInterfaceCallback<T> {

    /**
     * 执行完毕回调
     * @param t 回调结果
     */
    void done(T t);
}
