/*
 * Base game SDK factory whose constructor builds an SDKInvocationHandler, registering the
 * app-market and CPS plugins under ActivityLifecycle and DataReport and this object for
 * SplashEvent. As an InvocationHandler it forwards every proxied call to that handler. Setup runs
 * in two stages: init(Application) prepares error events, the base layer, LitePal, SyIMG, the
 * plugin singletons and web URL requests. init(Activity, ...) then starts payment polling, wires
 * OAID-triggered reporting and activation, and sets isInit only when initRegister fires its
 * callback. Many account, pay, ad and lifecycle methods are empty hooks; login and getSDkInfo
 * throw SyFunctionException when their preconditions fail.
 */
package com.torritor.sy.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.torritor.android.util.picture.loader.SyIMG;
import com.torritor.sy.sdk.core.entity.Report;
import com.torritor.sy.sdk.core.entity.RequestParams;
import com.torritor.sy.sdk.core.entity.RoleMessage;
import com.torritor.sy.sdk.core.entity.SyInitConfig;
import com.torritor.sy.sdk.core.entity.WebUrlSuffix;
import com.torritor.sy.sdk.core.exception.SyFunctionException;
import com.torritor.sy.sdk.core.factory.AbstractSDKFactory;
import com.torritor.sy.sdk.core.factory.ActivityLifecycle;
import com.torritor.sy.sdk.core.factory.SdkFactory;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.factory.model.AppExit;
import com.torritor.sy.sdk.core.factory.model.DataReport;
import com.torritor.sy.sdk.core.fun.auth.CancellationAccountCallback;
import com.torritor.sy.sdk.core.fun.auth.LoginCallback;
import com.torritor.sy.sdk.core.fun.error.exce.SyErrorEvent;
import com.torritor.sy.sdk.core.fun.init.SdkInfo;
import com.torritor.sy.sdk.core.fun.init.SdkInfoCallback;
import com.torritor.sy.sdk.core.fun.inner.ad.OnInnerAdPlayFinishListener;
import com.torritor.sy.sdk.core.fun.pay.PayInfo;
import com.torritor.sy.sdk.core.fun.pay.PayResultListener;
import com.torritor.sy.sdk.core.fun.splash.SplashEvent;
import com.torritor.sy.sdk.core.fun.splash.SplashFinish;
import com.torritor.sy.sdk.core.fun.splash.config.SplashConfig;
import com.torritor.sy.sdk.core.fun.splash.impl.SplashScreenActivity;
import com.torritor.sy.sdk.core.listener.CallbackListener;
import com.torritor.sy.sdk.core.listener.DebugConfig;
import com.torritor.sy.sdk.core.listener.InitCallback;
import com.torritor.sy.sdk.core.listener.LogoutCallback;
import com.torritor.sy.sdk.core.listener.OpenGamePayPageListener;
import com.torritor.sy.sdk.core.listener.RequestOAIDCallback;
import com.torritor.sy.sdk.core.listener.SwitchAccountCallback;
import com.torritor.sy.sdk.core.plugin.AppMarket;
import com.torritor.sy.sdk.core.plugin.AppMarketFactory;
import com.torritor.sy.sdk.core.plugin.Cps;
import com.torritor.sy.sdk.core.plugin.CpsFactory;
import com.torritor.sy.sdk.core.web.login.SyUserInfo;
import com.torritor.sy.sdk.plugin.propocol.view.UserProtocolActivity;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.litepal.LitePal;

/**
 * 游戏 SDK {@link SdkFactory} 的抽象实现类，提供通用的初始化、闪屏、数据上报与生命周期分发。
 */
public abstract class AbstractSySDKFactory extends AbstractSDKFactory implements SdkFactory, ActivityLifecycle,
        InvocationHandler, SplashEvent {
    /**
     * Log tag used by the init methods.
     */
    public static final String TAG = "sy-sdk";

    /**
     * Set only by init(Application), so application() returns null until that call.
     */
    private Application application;
    /**
     * 调试模式
     */
    protected boolean isDebug = false;
    /**
     * 判断是否初始化成功
     */
    protected volatile boolean isInit = false;
    /**
     * app贩卖场是否有展示过渡页
     */
    private volatile boolean appMarketAlreadyShowSplash = false;
    /**
     * P层接口
     */
    private final SDKInvocationHandler sdkInvocationHandler;

    /**
     * 初始化SDK组合
     */
    public AbstractSySDKFactory() {
        // Both plugin objects are fetched once and shared. Each is registered for
        // ActivityLifecycle and DataReport, with the app market listed first for lifecycle and CPS
        // first for data reporting.
        AppMarketFactory appMarketFactory = AppMarket.getAppMarketInstance();
        CpsFactory cpsFactory = Cps.getBaseCpsInvoke();
        // 全生命周期由P层来完成
        sdkInvocationHandler = new SDKInvocationHandler.Builder(this, this, syAutoInstance)
                .register(ActivityLifecycle.class, appMarketFactory)
                .register(ActivityLifecycle.class, cpsFactory)
                // 数据上报
                .register(DataReport.class, cpsFactory)
                .register(DataReport.class, appMarketFactory)
                // 闪屏注册事件
                .registerEvent(SplashEvent.class, this).build();
        // Registration happens in the constructor, so SyGlobalUtils holds this factory before
        // either init method runs.
        SyGlobalUtils.instance().register(this);
    }

    /**
     * P层拦截
     *
     * @param proxy  代理类
     * @param method 当前执行的方法
     * @param args   方法参数
     * @return 如有的话，返回
     * @throws Throwable 异常
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Arguments go to the handler unchanged, and its return value or thrown exception passes
        // straight back to the proxy caller.
        return sdkInvocationHandler.invoke(proxy, method, args);
    }

    /**
     * 构造的接口请求Map
     *
     * @return 接口请求 Map
     */
    protected Map<WebUrlSuffix, String> makeWebUrlMap() {
        // A new map is built on each call, so callers can change their copy without affecting
        // later calls. Values are path suffixes only, and no host is added here.
        Map<WebUrlSuffix, String> map = new HashMap<>();
        map.put(WebUrlSuffix.LOGIN, "/h5sdk/client/v2/login");
        map.put(WebUrlSuffix.PAY, "/h5sdk/charge");
        map.put(WebUrlSuffix.VIP_WINDOW, "/h5sdk/apiYellowLogin/vip-customer?type=snmj");
        map.put(WebUrlSuffix.CUSTOMER, "/h5sdk/suspend");
        map.put(WebUrlSuffix.GIFT, "/h5sdk/apiYellowLogin/arrived");
        map.put(WebUrlSuffix.NEW_GAME, "/h5sdk/apiYellowLogin/newgames");
        map.put(WebUrlSuffix.PERSONAL, "/h5sdk/apiYellowLogin/personal");
        map.put(WebUrlSuffix.FLOAT_BALL_FUN, "/h5sdk/floatWindow");
        map.put(WebUrlSuffix.ANTI_ADDICTION, "/h5sdk/client/antiIndulged");
        map.put(WebUrlSuffix.BOX_ONE_KEY_LOGIN, "/h5sdk/box/v2/login");
        map.put(WebUrlSuffix.BOX_AUTHORIZATION_URL, "");

        map.put(WebUrlSuffix.PERSONAL_INFORMATION_PROTECTION, "");
        map.put(WebUrlSuffix.LOGOUT_URL, "");

        map.put(WebUrlSuffix.WELFARE_DRAW, "/h5sdk/client/drawDown");
        return map;
    }

    /**
     * 获取调试配置
     *
     * @param utilFactory 工具管理类
     * @return 调试配置
     */
    protected abstract DebugConfig getDebugConfig(final UtilFactory utilFactory);

    /**
     * @see SdkFactory#init(Application)
     */
    @Override
    public void init(Application application) {
        // Stored first so application() already returns the instance while the rest of init runs.
        this.application = application;
        // A failure in error-event setup is only printed, so it does not stop the base, database
        // and plugin initialization below.
        try {
            // 初始化错误事件application
            sdkInvocationHandler.get(SyErrorEvent.class).syErrorInitApplication(application);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs before base() and config() are read and before the LitePal, image and plugin setup.
        super.init(application);// 初始化基础
        Log.d(TAG, "init channelId =  " + base().channelId());
        // 初始化 litepal 本地数据库
        LitePal.initialize(application);
        // 初始化 SyIMG 图片加载库
        SyIMG.get().init(application);

        // Only the Application is handed to the plugin singletons here; their activity-level init
        // happens in init(Activity, ...).
        AppMarket.singleInstance().initApplication(application);//设置 application
        Cps.singleInstance().initApplication(application);//设置 application

        // WebUrlSuffix 请求初始化
        config().webUrl().requestInit();

        Log.d(TAG, String.format("init: AppKey:%s\tAppName:%s", base().appKey(), base().appName()));
    }

    @Override
    public Application application() {
        return application;
    }

    /**
     * @param activity 安卓 activity
     * @param config   初始配置
     * @param callback 初始化回调
     * @see SdkFactory#init(Activity, SyInitConfig, InitCallback)
     */
    @Override
    public void init(Activity activity, SyInitConfig config, InitCallback callback) {

        // Polling starts and the activity is recorded before any OAID or plugin work, even if the
        // init callback never fires.
        SyGlobalUtils.event().payStartPolling();//开始支付轮询
        SyGlobalUtils.instance().setActivity(activity);

        //OAID 信息
        base().syncOAID(s -> sdkInvocationHandler.get(DataReport.class).activeForPermCheck(activity));

        // The app market is always initialized. Cps.init runs only when the global preference
        // "sy-active-report-state" is true; it defaults to false, so a device without that stored
        // flag skips it.
        AppMarket.init(activity);
        boolean isActive = SyGlobalUtils.syUtil().activity().globalSP().getBoolean("sy-active-report-state", false);
        if (isActive) {
            Cps.init(activity);
        }
        // This is a second OAID request. Once an OAID is delivered, Cps.active runs with this
        // factory, whether or not Cps.init ran above.
        base().syncOAID(s -> {
            Cps.active(activity, this);
        });

        Log.d(TAG, "init: callbackInvoke");
        // isInit is set inside the registered callback before initFinish is called. Until then
        // getSDkInfo keeps throwing.
        initRegister.invokeCallback(() -> {
            isInit = true;
            Log.d(TAG, "init: callback");
            callback.initFinish();
        });
    }

    @Override
    public void showSplash(final Activity activity, final SplashFinish finish) {
        // When the app market is live, only its first call lets the market try its own splash. If
        // showSplashView returns true, the built-in splash is skipped. If it returns false, the
        // flag is still set and the code falls through to SplashScreenActivity. Later calls while
        // live just call finish() at once. Example: live market, first call returns false, so the
        // built-in splash shows; a second call finishes immediately. When the market is not live,
        // every call shows SplashScreenActivity.
        if (AppMarket.isLive()) {
            if (appMarketAlreadyShowSplash) {
                finish.finish();
                return;
            } else {
                if (AppMarket.singleInstance().showSplashView(activity, finish)) {
                    appMarketAlreadyShowSplash = true;
                    return;
                }
                appMarketAlreadyShowSplash = true;
            }
        }
        SplashScreenActivity.show(activity, getSplashConfig(), finish);
    }

    @Override
    public void showSplashView(Activity activity) {
        // An empty finish callback is passed, so nothing happens when the splash ends.
        showSplash(activity, () -> {
        });
    }

    @Override
    public void showSplashView(Activity activity, SplashFinish splashFinish) {
        showSplash(activity, splashFinish);
    }

    /**
     * @param activity 安卓 activity
     * @see SdkFactory#login(Activity)
     */
    @Override
    public void login(Activity activity) {
        //如果没同意协议
        if (!UserProtocolActivity.agree(activity)) {
            // login declares no throws clause, so this exception is unchecked and propagates to
            // the caller. Subclasses that call super.login get this agreement check first.
            throw new SyFunctionException("还未同意隐私协议");
        }
    }

    @Override
    public void logout(boolean restartLogin, boolean isLogoutCallback) {

    }

    /**
     * @param activity 安卓activity
     * @see SdkFactory#switchAccount(Activity)
     */
    @Override
    public void switchAccount(Activity activity) {
    }

    @Override
    public void initUserInfo(String token, String userId, String userName) {
    }

    /**
     * Empty here, so resultListener is never called by this class.
     */
    @Override
    public void pay(Activity activity, PayInfo info, PayResultListener resultListener) {
    }

    @Override
    public void reportedData(Report report, RoleMessage roleMessage) {
        // Mutates the caller's RoleMessage. The app key is always filled, but the access token and
        // user id are filled only when config() reports a logged-in user.
        roleMessage.setAppKey(base().appKey());
        if (config().isLogin()) {
            SyUserInfo vo = config().getUserInfo();
            roleMessage.setAccessToken(vo.getAccessToken());
            roleMessage.setUserId(vo.getUserId());
        }
    }

    @Override
    public void exitApp(Activity activity) {
    }

    @Override
    public void exitAppForResult(Activity activity, AppExit.ExitCallback callback) {
    }

    @Override
    public void setLoginCallback(LoginCallback callback) {
    }

    @Override
    public void setLogoutCallback(LogoutCallback callback) {
    }

    @Override
    public void setSwitchAccountCallback(SwitchAccountCallback callback) {
    }

    @Override
    public void showStimulateAd(Activity activity, RequestParams params, OnInnerAdPlayFinishListener listener) {
    }

    @Override
    public void preloadStimulateAd(Activity activity, RequestParams params) {
    }

    @Override
    public void isVIP(CallbackListener<Boolean> listener) {
    }

    @Override
    public void showVIPWindows(Context context) {
    }

    /************************************************** activity lifecycle **************************************************/

    @Override
    public void onCreate(final Activity activity, final Bundle savedInstanceState) {
    }

    /**
     * The lifecycle callbacks in this block are empty in this class.
     */
    @Override
    public void onStart(final Activity activity) {
    }

    @Override
    public void onResume(final Activity activity) {
    }

    @Override
    public void onPause(final Activity activity) {
    }

    @Override
    public void onStop(final Activity activity) {
    }

    @Override
    public void onRestart(final Activity activity) {
    }

    @Override
    public void onDestroy(final Activity activity) {
    }

    @Override
    public void onNewIntent(final Activity activity, final Intent intent) {
    }

    @Override
    public void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(final Activity activity, final int requestCode, final String[] permissions, final int[] grantResults) {
    }

    @Override
    public void onConfigurationChanged(final Activity activity, final Configuration newConfig) {
    }

    @Override
    public void onBackPressed(final Activity activity) {
    }

    /************************************************** end activity lifecycle **************************************************/

    @Override
    public void floatPopupShow(Activity activity, boolean isLoginSuccess) {

    }

    @Override
    public void floatPopupDismiss() {

    }

    @Override
    public void getOAID(RequestOAIDCallback callback) {
        // Passes the caller's callback to the same base().syncOAID used by init(Activity, ...).
        base().syncOAID(callback);
    }

    @Override
    public void setOpenGamePayPageListener(OpenGamePayPageListener listener) {

    }

    @Override
    public void registerActivityLifecycle(FragmentActivity activity) {
        // Lifecycle registration for the FragmentActivity is done entirely by
        // sdkInvocationHandler.
        sdkInvocationHandler.registerLifecycle(activity);
    }

    @Override
    public void setDebug(final boolean debug) {
        // Only stores the flag that subclasses read through the protected field.
        isDebug = debug;
    }

    @Override
    public void getSDkInfo(SdkInfoCallback callback) {
        // Before init finishes, the callback first receives false, an empty SdkInfo and a message,
        // and then the exception is thrown, so the caller gets both signals. After init this base
        // method does nothing, and the callback is not called.
        if (!isInit) {
            callback.loadMsg(false, new SdkInfo(), "还未初始化");
            throw new SyFunctionException("还未初始化，无法获取");
        }
    }

    @Override
    public void cancellationAccount(RoleMessage info, CancellationAccountCallback callback) {

    }

    /**
     * 获取闪屏配置
     *
     * @return 配置
     */
    protected abstract SplashConfig getSplashConfig();

}
