/*
 * Base for fragments hosting an SDKWebView. onCreateView inflates the layout, enables JavaScript
 * and DOM storage, installs a client that lets the cloud-app module intercept requests, registers
 * this fragment plus the box and cloud-app handlers, calls the subclass hook and only then loads
 * webUrl. The order matters because handlers and queued native calls must be set up before the
 * page starts. onDestroy releases the WebView.
 */
package com.torritor.sy.sdk.core.web;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.torritor.lib.jsbridge.SyWebView;
import com.torritor.lib.jsbridge.register.WebBridgeObserver;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.base.BaseFragment;
import com.torritor.sy.sdk.core.web.login.CallApi;
import com.torritor.wx.fx.sdk.R;

/**
 * 网页容器基类：创建 SDKWebView，注册本类及盒子、云游戏的 JS 处理，子类在 loadBefore 中注册自己的接口后加载 webUrl
 */
public abstract class WebFragment extends BaseFragment implements WebBridgeObserver {
    /**
     * Assigned in onCreateView; getSDKWebView returns null before that.
     */
    private SDKWebView webView;

    /**
     * @return 要加载的网页地址
     */
    protected abstract String webUrl();

    /**
     * 加载网页前调用，子类在此注册 JS 接口（页面加载完成前的原生调用会排队发送）
     */
    protected abstract void loadBefore(SDKWebView sdkWebView, CallApi callApi);

    public SDKWebView getSDKWebView() {
        return webView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.sy_fragment_web_view, container, false);
        webView = root.findViewById(R.id.syWebView);
        // JavaScript is required for the bridge; DOM storage lets pages use localStorage and
        // sessionStorage.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new SyWebView.SyWebViewClient() {
            // WebView calls shouldInterceptRequest on a background thread, so the cloud-app checks
            // here run off the main thread.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // 云游戏需要拦截的请求交给云游戏处理
                if (SyGlobalUtils.event().cloudAppWebUrlIsIntercept(request)) {
                    return SyGlobalUtils.event().cloudAppWebUrlIntercept(request);
                }
                return super.shouldInterceptRequest(view, request);
            }
        });
        // Registering this fragment exposes subclass methods annotated with @SyHandler to the
        // page, as PayFragment does.
        webView.register(this);
        CallApi callApi = webView.create(CallApi.class);
        SyGlobalUtils.event().boxInitRegisterWebView(this, webView);
        SyGlobalUtils.event().cloudAppRegisterWeb(webView, getActivity());
        // Runs after all registrations and before loadUrl, so whatever the subclass registers or
        // sends is in place when the page starts.
        loadBefore(webView, callApi);
        webView.loadUrl(webUrl());
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Covers a fragment destroyed before onCreateView ran.
        if (webView != null) {
            webView.destroy();
        }
    }
}
