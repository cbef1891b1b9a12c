/*
 * Implementations receive the UtilFactory through this single setter.
 */
package com.torritor.sy.sdk.core.listener;

import com.torritor.sy.sdk.core.factory.UtilFactory;

/**
 * 注册时接收工具管理类的对象
 */
public interface LoadUtilFactory {

    void setUtilFactory(UtilFactory utilFactory);
}
