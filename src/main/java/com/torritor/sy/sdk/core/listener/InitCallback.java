/*
 * One no-argument method, so a lambda can stand in for it.
 */
package com.torritor.sy.sdk.core.listener;

/**
 * 初始化完成回调
 */
public interface InitCallback {

    void initFinish();
}
