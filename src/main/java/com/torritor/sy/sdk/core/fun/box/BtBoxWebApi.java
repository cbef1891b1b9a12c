package com.torritor.sy.sdk.core.fun.box;

import com.torritor.lib.jsbridge.proxy.SyCallHandler;

/**
 * 盒子页面的 JS 方法，由 SyWebView.create 生成调用代理
 */
public interface BtBoxWebApi {

    /**
     * 通知页面盒子下载进度
     */
    @SyCallHandler("btBoxDownloadProgress")
    void btBoxDownloadProgress(String msg);
}
