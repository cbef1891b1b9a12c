/*
 * Generic single-method callback, so a lambda can implement it.
 */
package com.torritor.sy.sdk.core.listener;

/**
 * 单值结果回调
 */
public interface CallbackListener<T> {

    void invoke(T data);
}
