/*
 * Declares what an app-market platform plugin must provide: login and preload login, logout and
 * its listener, payment, app exit, account cancellation, splash, a channel override and URL
 * parameters. It also forwards WebActivity permission and result events and supplies JS-bridge
 * observers for the login and pay pages. AppMarket finds an implementation reflectively and calls
 * it through a logging wrapper. Config.suffixParams reads getDefaultUrlParam, and thirdLogin reads
 * thirdAppId. The two init overloads that AppMarket.init calls come from one of the extended
 * interfaces.
 */
package com.torritor.sy.sdk.core.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.torritor.lib.jsbridge.register.WebBridgeObserver;
import com.torritor.sy.sdk.core.entity.RoleMessage;
import com.torritor.sy.sdk.core.factory.model.DataReport;
import com.torritor.sy.sdk.core.fun.auth.CancellationAccountCallback;
import com.torritor.sy.sdk.core.fun.splash.SplashFinish;
import com.torritor.sy.sdk.core.listener.LogoutCallback;
import com.torritor.sy.sdk.core.plugin.am.AmExitAppCallback;
import com.torritor.sy.sdk.core.plugin.am.AppMarketLoginCallback;
import com.torritor.sy.sdk.core.plugin.am.LoginType;
import com.torritor.sy.sdk.core.plugin.am.NoContainerLoginCallback;
import com.torritor.sy.sdk.core.plugin.am.SyAmProtocol;
import com.torritor.sy.sdk.core.plugin.am.ThirdPayInfo;
import com.torritor.sy.sdk.core.plugin.am.ThirdPayResultListener;
import com.torritor.sy.sdk.core.web.SDKWebView;
import com.torritor.sy.sdk.core.web.login.LoginFragment;
import com.torritor.sy.sdk.core.web.login.WebViewLoginApi;
import com.torritor.sy.sdk.core.web.pay.PayFragment;

/**
 * Because it extends WebBridgeObserver, the raw implementation can be passed straight to
 * SyWebView.register in AppMarket.invokeRegisterWebView. It also inherits DataReport, so the
 * plugin takes part in data reporting through the same object.
 */
public interface AppMarketFactory extends SdkExpendFactory, WebBridgeObserver, DataReport {

    /**
     * 登录
     * <ul>
     *     <li>游戏平台扩展用</li>
     * </ul>
     * @param activity 可以弹窗的Activity
     * @param loginType 用来指定登录还是预加载
     * @param callback 平台登录回调
     */
    boolean login(Activity activity, LoginType loginType, AppMarketLoginCallback callback);

    /**
     * 显示闪屏
     */
    boolean showSplashView(Activity activity, SplashFinish finish);

    /**
     * 监听注销回调
     * <ul>
     *     <li>游戏平台扩展用</li>
     * </ul>
     */
    void setLogoutCallback(LogoutCallback callback);

    /**
     * 退出登录方法
     * <ul>
     *     <li>游戏平台扩展用</li>
     * </ul>
     */
    void logout(boolean actLogout);

    /**
     * 渠道拦截
     */
    String channelIntercept();

    /**
     * 获取平台后台调用Api接口
     * <ul>
     *     <li>游戏平台扩展用</li>
     * </ul>
     * @return {@link SyAmProtocol}
     */
    SyAmProtocol getProtocol();

    boolean isInvisible();

    /**
     * 预加载登录回调
     */
    void preloadAppMarketLoginCallback(AppMarketLoginCallback callback);

    /**
     * 注册后台服务拉起的登录回调
     */
    void setNoContainerLoginCallback(NoContainerLoginCallback callback);

    /**
     * 默认的url参数
     * <ul>
     *     <li>游戏平台扩展用</li>
     * </ul>
     * 如果返回空就会使用系统的参数
     */
    String getDefaultUrlParam();

    /**
     * 获取第三方应用id
     */
    String thirdAppId(Context context);

    /**
     * 支付
     */
    void pay(final Activity activity, final ThirdPayInfo payInfo, final ThirdPayResultListener listener);

    /**
     * 转发WebActivity方法
     */
    void onWebRequestPermissionsResult(FragmentActivity activity, int requestCode, String[] permissions, int[] grantResults);

    /**
     * 转发WebActivity方法
     */
    void onWebActivityResult(FragmentActivity activity, int requestCode, int resultCode, Intent data);

    /**
     * 切换账号
     */
    void switchAccountYes();

    /**
     * 退出应用
     * @return 如果提供了标识已经处理，没有提供需要自己处理退出
     */
    boolean exitApp(Activity activity, AmExitAppCallback callback);

    /**
     * 用户注销
     * @param roleMessage 当前角色
     * @param callback 回调
     */
    void cancellationAccount(RoleMessage roleMessage, CancellationAccountCallback callback);

    /**
     * 初始化等待注册事件的时间（毫秒），小于等于 0 表示不等待
     */
    long initLazyWaitTimeOut();

    /**
     * 登录页的js桥
     */
    WebBridgeObserver loginWebObserver(LoginFragment loginFragment, SDKWebView webView, WebViewLoginApi webViewLoginApi);

    /**
     * 支付页的内购js桥
     */
    WebBridgeObserver payWebObserver(PayFragment fragment, SDKWebView webView, ThirdPayResultListener thirdPayResultListener);
}
