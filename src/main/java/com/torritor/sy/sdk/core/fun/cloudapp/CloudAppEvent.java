/*
 * Cloud app hooks reached through the event proxy, covering web view setup, request interception
 * and the cloud device lifecycle. The two request methods work as a pair: the boolean one decides
 * whether a request is served locally, and the other builds that local response.
 */
package com.torritor.sy.sdk.core.fun.cloudapp;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.torritor.lib.jsbridge.SyWebView;
import com.torritor.sy.sdk.core.fun.SyEventCallback;

/**
 * 云应用事件，实现类转交给云应用插件
 */
public interface CloudAppEvent extends SyEventCallback {

    /**
     * 显示选择应用视图
     */
    void cloudAppShowSelectApplicationView(Context context);

    /**
     * 云游戏 WebView 渲染前配置
     */
    void cloudAppRegisterWeb(SyWebView webView, Activity activity);

    /**
     * 云游戏退出倒计时
     */
    void cloudAppShowDelayTimePopup(Activity activity);

    /**
     * 是否拦截该请求，改用本地资源
     */
    boolean cloudAppWebUrlIsIntercept(WebResourceRequest request);

    /**
     * 用本地资源响应被拦截的请求
     */
    WebResourceResponse cloudAppWebUrlIntercept(WebResourceRequest request);

    void cloudAppStartDevice(Activity activity);

    /**
     * 是否运行在云机环境
     */
    boolean isCloudEnv();

    void cloudAppOnLoginSuccess();
}
