/*
 * Base class that platform implementations extend. It keeps the FxParamsKey passed to setParamKey
 * in the protected params field. Nine PlatformInterface methods are left abstract for each
 * platform to write: initApplication, showSplashView, init, setLoginCallback, login, pay,
 * initUserInfo, reportedData and exitApp. Every other interface method, each lifecycle hook and
 * showTip has an empty body here. As a result, a caller waiting on isVIP, getDeviceId, getSDkInfo,
 * cancellationAccount or showStimulateAd gets no answer unless the subclass overrides that method.
 */
package com.torritor.fx.sdk.core.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.torritor.fx.sdk.core.FxParamsKey;
import com.torritor.fx.sdk.core.entity.IngotsParams;
import com.torritor.fx.sdk.core.entity.RequestParams;
import com.torritor.fx.sdk.core.entity.RoleMessage;
import com.torritor.fx.sdk.core.listener.CallbackListener;
import com.torritor.fx.sdk.core.listener.CancellationAccountCallback;
import com.torritor.fx.sdk.core.listener.LogoutCallback;
import com.torritor.fx.sdk.core.listener.OnInnerAdPlayFinishListener;
import com.torritor.fx.sdk.core.listener.RequestOAIDCallback;
import com.torritor.fx.sdk.core.listener.SdkInfoCallback;
import com.torritor.fx.sdk.core.listener.SwitchAccountListener;

/**
 * 平台实现的基类：登录、支付、上报等由平台自己实现；平台没有的功能在这里为空实现，
 * 不调用回调（子类先调用 super 再自行回调）
 */
public abstract class AbstractPlatformInterface implements PlatformInterface, ShowTipCallback {

    /**
     * Assigned in this class only by setParamKey, so it reads null until that call has run.
     */
    protected FxParamsKey params;

    @Override
    public void setParamKey(FxParamsKey params) {
        this.params = params;
    }

    @Override
    public void showTip(Context context) {
    }

    @Override
    public void initApplicationAttach(Context base, Application application) {
    }

    /**
     * The default does not store the listener, so nothing here can notify it later. A platform
     * that supports logout events must override this.
     */
    @Override
    public void setLogoutCallback(LogoutCallback logoutCallback) {
    }

    @Override
    public void setSwitchingAccountListener(SwitchAccountListener listener) {
    }

    @Override
    public void switchingAccount(Activity activity) {
    }

    @Override
    public void onShowFloatWidget(Activity activity) {
    }

    @Override
    public void onCloseFloatWidget() {
    }

    /**
     * The default never calls callbackListener. Code that waits for the VIP answer before going on
     * stays stuck unless the subclass overrides this.
     */
    @Override
    public void isVIP(CallbackListener<Boolean> callbackListener) {
    }

    @Override
    public void showVIPCustomerWindow(Context context) {
    }

    @Override
    public void getDeviceId(Context context, RequestOAIDCallback callback) {
    }

    @Override
    public void logout(boolean flag) {
    }

    @Override
    public void preloadStimulateAd(Activity activity, RequestParams params) {
    }

    /**
     * listener.playFinish is not called by this default, so an ad flow waiting for it will not go
     * on.
     */
    @Override
    public void showStimulateAd(Activity activity, RequestParams params, OnInnerAdPlayFinishListener listener) {
    }

    @Override
    public void ingotConsumption(IngotsParams params) {
    }

    @Override
    public void switchRole(Activity activity) {
    }

    @Override
    public void getSDkInfo(SdkInfoCallback callback) {
    }

    @Override
    public void cancellationAccount(RoleMessage roleMessage, CancellationAccountCallback callback) {
    }

    /**
     * The lifecycle defaults from here on do nothing. Subclasses override only the hooks they
     * need, and calling super from them has no effect.
     */
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
    }

    @Override
    public void onBackPressed(Activity activity) {
    }
}
