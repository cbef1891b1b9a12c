package com.torritor.sy.sdk.core.fun.apk.update;

import com.torritor.lib.jsbridge.SyWebView;
import com.torritor.sy.sdk.core.fun.SyEventCallback;
import com.torritor.sy.sdk.core.web.WebFragment;

/**
 * 安装包更新事件
 */
public interface ApkUpdateEvent extends SyEventCallback {

    /**
     * 向页面注册更新相关的 JSBridge 方法
     */
    void apkUpdateModuleRegisterWebView(WebFragment webFragment, SyWebView webView);
}
