/*
 * Returned by SyWebView.create proxies. Each invoke sends a new message, and the overload with a
 * callback also receives the page's reply.
 */
package com.torritor.lib.jsbridge.proxy;

import com.github.lzyzsd.jsbridge.CallBackFunction;

/**
 * 原生调用页面的一次待发送调用：调用 invoke 时才发送，可带页面回复的回调
 */
public interface JsCall {
    void invoke();

    void invoke(CallBackFunction callBackFunction);
}
