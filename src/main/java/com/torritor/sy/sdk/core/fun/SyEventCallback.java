package com.torritor.sy.sdk.core.fun;

/**
 * 事件标记接口：实现它的模块会注册到 {@link SyEvent} 代理，按声明接口分发调用
 */
public interface SyEventCallback {
}
