package com.torritor.lib.jsbridge.register;

/**
 * 标记接口：实现类的 {@link com.torritor.lib.jsbridge.SyHandler} 方法可注册到 SyWebView
 */
public interface WebBridgeObserver {
}
