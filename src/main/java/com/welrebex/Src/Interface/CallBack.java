/*
 * Generic one-argument callback whose single method receives the result value.
 */
package com.welrebex.Src.Interface;

/**
 * 单个参数的回调
 */
public interface CallBack<T> {
    void accept(T t);
}
