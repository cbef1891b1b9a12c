package com.torritor.sy.sdk.core.factory;

/**
 * 模型工厂标记接口：SdkFactory 中需要由 P 层分发到功能模块的接口都继承它
 */
public interface ModelFactory {
}
