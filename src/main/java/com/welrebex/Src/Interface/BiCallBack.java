/*
 * Callback taking two values, used here for a result code with text and for SDK events.
 */
package com.welrebex.Src.Interface;

/**
 * 两个参数的回调
 */
public interface BiCallBack<A, B> {
    void accept(A a, B b);
}
