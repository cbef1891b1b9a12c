/*
 * Declares what a box integration offers the SDK. It registers bridge handlers on a web view,
 * stores and returns a one-key-login authorization code, reacts to configuration and resume,
 * checks the one-key-login result and creates the WxBox that handles install and download. It
 * extends SyEventCallback, so implementations can be handled through that callback type.
 */
package com.torritor.sy.sdk.core.fun.box.listener;

import android.app.Activity;

import com.torritor.lib.jsbridge.SyWebView;
import com.torritor.sy.sdk.core.fun.SyEventCallback;
import com.torritor.sy.sdk.core.fun.auth.LoginType;
import com.torritor.sy.sdk.core.fun.box.wx.WxBox;
import com.torritor.sy.sdk.core.http.entity.SdkConfig;
import com.torritor.sy.sdk.core.utils.lifecycle.SyLifeType;
import com.torritor.sy.sdk.core.utils.lifecycle.SyLifecycle;
import com.torritor.sy.sdk.core.web.WebFragment;

/**
 * 盒子接入
 */
public interface BoxEvent extends SyEventCallback {

    /**
     * JSBridge注册
     */
    void boxInitRegisterWebView(WebFragment webFragment, SyWebView webView);

    /**
     * 一键登录保存结果授权码
     */
    void saveOneKeyLoginAuth(String authCode);

    /**
     * 其他模块初始化
     */
    void boxConfigInit(SdkConfig config);

    /**
     * Marked with the SyLifecycle annotation for the onResume lifecycle type, unlike the other
     * methods here.
     */
    @SyLifecycle(SyLifeType.onResume)
    void boxOnResume(Activity activity);

    /**
     * 确定盒子一键登录结果
     */
    void boxCheckOneKeyLogin(Activity activity, BoxOneKeyCheckResultListener boxOneKeyCheckResultListener);

    /**
     * 盒子客户端获取授权码
     */
    String boxGetAuthCode();

    /**
     * 获取盒子登录方式
     */
    LoginType getBoxType();

    /**
     * 获取盒子（安装、下载）相关实现
     *
     * @param activity 当前盒子对象需要使用
     * @param webView  获取盒子对象，需要创建BoxWebApi实现类
     * @return 盒子实现
     */
    WxBox getWxBox(Activity activity, SyWebView webView);

}
