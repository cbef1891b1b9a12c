/*
 * Contract that each platform plugin fulfils. It covers setup (parameter keys, application attach
 * and create, splash, init), the account flow (login, logout, account and role switching,
 * cancellation), payment, data reporting, VIP checks, device ID, rewarded ads, ingot consumption
 * and exit. It also inherits the Activity lifecycle hooks from ActivityLifecycle. Results come
 * back through listeners: some are passed on each call (pay, showSplashView, init, isVIP), others
 * are registered once through setLoginCallback, setLogoutCallback and setSwitchingAccountListener.
 * ThirdPlatform creates one shared instance from the FX_PLATFORM meta-data, and falls back to
 * Auto.proxy when that fails.
 */
package com.torritor.fx.sdk.core.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.torritor.fx.sdk.core.FxParamsKey;
import com.torritor.fx.sdk.core.entity.FxInitConfig;
import com.torritor.fx.sdk.core.entity.IngotsParams;
import com.torritor.fx.sdk.core.entity.PlatformPayParams;
import com.torritor.fx.sdk.core.entity.Report;
import com.torritor.fx.sdk.core.entity.RequestParams;
import com.torritor.fx.sdk.core.entity.RoleMessage;
import com.torritor.fx.sdk.core.listener.ActivityLifecycle;
import com.torritor.fx.sdk.core.listener.CallbackListener;
import com.torritor.fx.sdk.core.listener.CancellationAccountCallback;
import com.torritor.fx.sdk.core.listener.FxSplashListener;
import com.torritor.fx.sdk.core.listener.InitCallback;
import com.torritor.fx.sdk.core.listener.LoginCallback;
import com.torritor.fx.sdk.core.listener.LogoutCallback;
import com.torritor.fx.sdk.core.listener.OnInnerAdPlayFinishListener;
import com.torritor.fx.sdk.core.listener.PayResultListener;
import com.torritor.fx.sdk.core.listener.RequestOAIDCallback;
import com.torritor.fx.sdk.core.listener.SdkInfoCallback;
import com.torritor.fx.sdk.core.listener.SwitchAccountListener;

/**
 * 联运平台接口：发行控制器把每个功能交给当前平台实现
 */
public interface PlatformInterface extends ActivityLifecycle {

    void setParamKey(FxParamsKey params);

    void initApplication(Application application);

    void initApplicationAttach(Context base, Application application);

    void showSplashView(Activity activity, FxSplashListener listener);

    /**
     * The result reaches InitCallback.initFinish. Nothing in this signature reports a failure.
     */
    void init(Activity activity, FxInitConfig config, InitCallback callback);

    void setLogoutCallback(LogoutCallback logoutCallback);

    void setSwitchingAccountListener(SwitchAccountListener listener);

    void setLoginCallback(LoginCallback loginCallback);

    /**
     * The login result arrives on the LoginCallback registered through setLoginCallback, not as a
     * return value.
     */
    void login(Activity activity);

    void switchingAccount(Activity activity);

    void onShowFloatWidget(Activity activity);

    void onCloseFloatWidget();

    void pay(Activity activity, PlatformPayParams params, PayResultListener listener);

    void initUserInfo(Activity activity, String token, String uid, String name);

    void reportedData(Report report, RoleMessage roleMessage);

    void isVIP(CallbackListener<Boolean> callbackListener);

    void showVIPCustomerWindow(Context context);

    void getDeviceId(Context context, RequestOAIDCallback callback);

    void logout(boolean flag);

    void preloadStimulateAd(Activity activity, RequestParams params);

    void showStimulateAd(Activity activity, RequestParams params, OnInnerAdPlayFinishListener listener);

    /**
     * AppUtil.exitApp finishes the Activity and then kills the process; a platform can delegate to
     * it.
     */
    void exitApp(Activity activity);

    void ingotConsumption(IngotsParams params);

    void switchRole(Activity activity);

    void getSDkInfo(SdkInfoCallback callback);

    void cancellationAccount(RoleMessage roleMessage, CancellationAccountCallback callback);
}
