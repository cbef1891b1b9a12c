/*
 * Single no-argument method, so a lambda can implement it.
 */
package com.torritor.sy.sdk.core.listener;

/**
 * 工具模块：工具管理类全部字段就绪后调用一次 constructorInit
 */
public interface UtilModule {

    void constructorInit();
}
