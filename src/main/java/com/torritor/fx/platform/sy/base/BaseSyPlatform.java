/*
 * Adapts the abstract platform interface onto a single SdkFactory that a subclass supplies through
 * makeInstance. Each call from the game side is translated into the factory's own entity and enum
 * types and then forwarded. Any asynchronous result is translated back into the Fx types and
 * handed to the caller's listener. The only state is that factory and the Application stored by
 * initApplication, which the login callback reads when it builds auth info, so initApplication has
 * to run before a login result carrying auth info arrives. Most overrides call the superclass
 * first and then the factory, and Activity lifecycle events are relayed in that same order.
 */
package com.torritor.fx.platform.sy.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;
import com.torritor.fx.sdk.core.entity.FxAuthInfo;
import com.torritor.fx.sdk.core.entity.FxInitConfig;
import com.torritor.fx.sdk.core.entity.FxPayResult;
import com.torritor.fx.sdk.core.entity.FxResult;
import com.torritor.fx.sdk.core.entity.FxSdkInfo;
import com.torritor.fx.sdk.core.entity.FxUserBean;
import com.torritor.fx.sdk.core.entity.PlatformPayParams;
import com.torritor.fx.sdk.core.entity.Report;
import com.torritor.fx.sdk.core.entity.RequestParams;
import com.torritor.fx.sdk.core.entity.RoleMessage;
import com.torritor.fx.sdk.core.listener.CallbackListener;
import com.torritor.fx.sdk.core.listener.CancellationAccountCallback;
import com.torritor.fx.sdk.core.listener.FxSplashListener;
import com.torritor.fx.sdk.core.listener.InitCallback;
import com.torritor.fx.sdk.core.listener.LoginCallback;
import com.torritor.fx.sdk.core.listener.LogoutCallback;
import com.torritor.fx.sdk.core.listener.OnInnerAdPlayFinishListener;
import com.torritor.fx.sdk.core.listener.OnInnerAdPlayOnReloadListener;
import com.torritor.fx.sdk.core.listener.PayResultListener;
import com.torritor.fx.sdk.core.listener.RequestOAIDCallback;
import com.torritor.fx.sdk.core.listener.SdkInfoCallback;
import com.torritor.fx.sdk.core.listener.SwitchAccountListener;
import com.torritor.fx.sdk.core.plugin.AbstractPlatformInterface;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.entity.SyInitConfig;
import com.torritor.sy.sdk.core.factory.SdkFactory;
import com.torritor.sy.sdk.core.factory.model.PreloadCallback;
import com.torritor.sy.sdk.core.fun.UriTipDialog;
import com.torritor.sy.sdk.core.fun.pay.PayInfo;

import java.math.BigDecimal;

/**
 * Subclasses choose only which factory is used; all translation between the two type families
 * lives in this class.
 */
public abstract class BaseSyPlatform extends AbstractPlatformInterface {
    /**
     * Created once in the constructor and never replaced, so every forwarded call reaches the same
     * factory object.
     */
    private final SdkFactory sdkInstance;
    /**
     * Null until initApplication runs; read later inside the login callback to look up game id,
     * secret and channel.
     */
    private Application application;

    public BaseSyPlatform() {
        // makeInstance runs during this constructor, before any subclass field initializers or
        // constructor body, so an implementation must not depend on subclass fields.
        sdkInstance = makeInstance();
        // Debug output is switched off immediately after creation, before any init call reaches
        // the factory.
        sdkInstance.setDebug(false);
    }

    /**
     * Must return a non-null factory, because the constructor calls setDebug on the result
     * straight away.
     */
    protected abstract SdkFactory makeInstance();

    @Override
    public void showTip(Context context) {
        super.showTip(context);
        // The tip dialog is shown after the superclass handling, using the same context.
        UriTipDialog.show(context);
    }

    @Override
    public void initApplication(Application application) {
        // Stored before forwarding so the login callback can later pass it to the params lookups.
        this.application = application;
        sdkInstance.init(application);
    }

    @Override
    public void showSplashView(Activity activity, FxSplashListener listener) {
        // The caller's listener is captured and its finish is called whenever the factory signals
        // that the splash is done.
        sdkInstance.showSplashView(activity, () -> listener.finish());
    }

    @Override
    public void init(Activity context, FxInitConfig initConfig, InitCallback callback) {
        // Splash is turned off in this init config; showing it is left to showSplashView.
        SyInitConfig config = new SyInitConfig().setShowSplash(false);
        sdkInstance.init(context, config, () -> {
            // The shared init flag is set before initFinish, so code run from the caller's
            // callback already sees the SDK as initialised.
            FxUserBean.getInstance().setIsInit(true);
            callback.initFinish();
        });
    }

    @Override
    public void setLoginCallback(LoginCallback callback) {
        // Installs a translator on the factory; it has to be registered before login so that login
        // results reach the caller.
        sdkInstance.setLoginCallback((result, authInfo, errorMsg, isRestartLogin) -> {
            // UNKNOWN is the default, so NONE and any result value not listed in the switch both
            // arrive as UNKNOWN.
            FxResult fxResult = FxResult.UNKNOWN;
            switch (result) {
                case SUCCESS:
                    fxResult = FxResult.SUCCESS;
                    break;
                case FAILURE:
                    fxResult = FxResult.FAILURE;
                    break;
                case CANCEL:
                    fxResult = FxResult.CANCEL;
                    break;
                case NONE:
                    fxResult = FxResult.UNKNOWN;
                    break;
            }
            // When the factory passes no auth info, null is forwarded together with the translated
            // result.
            FxAuthInfo jhAuthInfo = null;
            if (authInfo != null) {
                // The numeric user id is turned into text, e.g. 12345 becomes "12345"; ext info
                // carries the app key, and game id, secret and channel are read through params
                // using the stored application.
                jhAuthInfo = new FxAuthInfo(authInfo.getAuthorizeCode()
                        , String.valueOf(authInfo.getUserId())
                        , authInfo.getUserName()
                )
                        .setExtInfo(SyGlobalUtils.syUtil().appKey())
                        .setGameId(params.getGameId(application))
                        .setGameSecret(params.getGameSecret(application))
                        .setChannel(params.getPlatformId(application));
            }
            // errorMsg and isRestartLogin are passed on unchanged.
            callback.loginResult(fxResult, jhAuthInfo, errorMsg, isRestartLogin);
        });
    }

    @Override
    public void login(Activity activity) {
        // The outcome is not returned here; it arrives through the translator registered in
        // setLoginCallback.
        sdkInstance.login(activity);
    }

    /**
     * Deprecated; the token, user id and name go straight to the factory, and the activity
     * argument is not used.
     */
    @Deprecated
    @Override
    public void initUserInfo(Activity activity, String token, String userID, String userName) {
        // fixme 已废弃 无需调用
        sdkInstance.initUserInfo(token, userID, userName);
    }

    @Override
    public void pay(Activity activity, PlatformPayParams params, PayResultListener callback) {
        // Field names differ between the two sides: cpTradeNo becomes the order id, product
        // becomes the product name and the sign is carried in extra.
        PayInfo payInfo = new PayInfo();
        payInfo.setOrderId(params.getCpTradeNo());
        payInfo.setRoleId(params.getAppRoleId());
        payInfo.setRoleName(params.getAppRoleName());
        payInfo.setServerId(params.getServerId());
        payInfo.setProductId(params.getProductId());
        payInfo.setProductName(params.getProduct());
        payInfo.setNotifyUrl(params.getNotifyUrl());
        payInfo.setRate(params.getExchangeRate());
        // The fee passes through intValue before becoming a BigDecimal, so the amount is always a
        // whole number; e.g. 600 gives 600, and any fractional part is dropped.
        payInfo.setAmount(BigDecimal.valueOf(params.getTotalFee().intValue()));
        payInfo.setExtra(params.getSign());
        sdkInstance.pay(activity, payInfo, (result, msg) -> {
            // NONE is the default, so any result value not listed below reaches the caller as
            // NONE.
            FxPayResult payResult = FxPayResult.NONE;
            switch (result) {
                case SUCCESS:
                    payResult = FxPayResult.SUCCESS;
                    break;
                case FAILURE:
                    payResult = FxPayResult.FAILURE;
                    break;
                case CANCEL:
                    payResult = FxPayResult.CANCEL;
                    break;
            }
            // The factory's message is passed through unchanged with the translated result.
            callback.finish(payResult, msg);
        });
    }

    @Override
    public void reportedData(Report report, RoleMessage roleMessage) {
        // Names match one to one, except that the FX_ prefixed values map to factory values
        // without the prefix.
        com.torritor.sy.sdk.core.entity.Report syReport;
        switch (report) {
            case SELECT_SERVER_PAGE:
                syReport = com.torritor.sy.sdk.core.entity.Report.SELECT_SERVER_PAGE;
                break;
            case CREATE_ROLE_PAGE:
                syReport = com.torritor.sy.sdk.core.entity.Report.CREATE_ROLE_PAGE;
                break;
            case CREATE_ROLE:
                syReport = com.torritor.sy.sdk.core.entity.Report.CREATE_ROLE;
                break;
            case ENTER_GAME:
                syReport = com.torritor.sy.sdk.core.entity.Report.ENTER_GAME;
                break;
            case UPGRADE_LEVEL:
                syReport = com.torritor.sy.sdk.core.entity.Report.UPGRADE_LEVEL;
                break;
            case UPGRADE_POWER:
                syReport = com.torritor.sy.sdk.core.entity.Report.UPGRADE_POWER;
                break;
            case TOTAL_RECHARGE:
                syReport = com.torritor.sy.sdk.core.entity.Report.TOTAL_RECHARGE;
                break;
            case FX_TUTORIAL_FINISH:
                syReport = com.torritor.sy.sdk.core.entity.Report.TUTORIAL_FINISH;
                break;
            case FX_LEVEL_FINISH:
                syReport = com.torritor.sy.sdk.core.entity.Report.LEVEL_FINISH;
                break;
            case FX_QUEST_FINISH:
                syReport = com.torritor.sy.sdk.core.entity.Report.QUEST_FINISH;
                break;
            case FX_OPEN_MALL:
                syReport = com.torritor.sy.sdk.core.entity.Report.OPEN_MALL;
                break;
            // Any other report type returns here without logging or forwarding, so unmapped events
            // are dropped silently.
            default:
                return;

        }
        // Logged only for report types that are actually forwarded.
        Log.i("fx-baseSyPlatform", "reportedData: " + report);
        // A fresh factory role message is built for each report; the app key comes from the global
        // utility rather than from roleMessage, and the Fx prefixed getters fill the section,
        // quest, shop and level item fields.
        sdkInstance.reportedData(syReport, new com.torritor.sy.sdk.core.entity.RoleMessage()
                .setAppKey(SyGlobalUtils.syUtil().appKey())
                .setRoleId(roleMessage.getRoleId())
                .setRoleName(roleMessage.getRoleName())
                .setServerId(roleMessage.getServerId())
                .setServerName(roleMessage.getServerName())
                .setLevel(roleMessage.getLevel())
                .setGuild(roleMessage.getGuild())
                .setMoney(roleMessage.getMoney())
                .setBattlePower(roleMessage.getBattlePower())
                .setTotalRecharge(roleMessage.getTotalRecharge())
                .setAccessToken(roleMessage.getAccessToken())
                .setVipLevel(roleMessage.getVipLevel())
                .setServerCreatedTime(roleMessage.getServerCreatedTime())
                .setTurnLevel(roleMessage.getTurnLevel())
                .setProfessionId(roleMessage.getProfessionId())
                .setProfessionName(roleMessage.getProfessionName())

                .setGameRoleSum(roleMessage.getFxGameroleSum())
                .setSectionType(roleMessage.getFxSectionType()) //进程类型
                .setMainSectionNo(roleMessage.getFxMainSectionNo()) //主线章节号
                .setSectionValue(roleMessage.getFxSectionValue()) //进程值
                .setSectionName(roleMessage.getFxSectionName()) //进程

                .setSectionId(roleMessage.getFxSectionId()) //副本ID
                .setSectionSum(roleMessage.getFxSectionSum())  //通关次数
                .setQuestType(roleMessage.getFxQuestType())
                .setQuestId(roleMessage.getFxQuestId())
                .setQuestValue(roleMessage.getFxQuestValue())

                .setQuestName(roleMessage.getFxQuestName())
                .setShopId(roleMessage.getFxShopId())
                .setLevelItemType(roleMessage.getFxLevelItemType())
                .setLevelItemId(roleMessage.getFxLevelItemId())
        );
    }

    @Override
    public void exitApp(Activity activity) {
        sdkInstance.exitApp(activity);
    }


    @Override
    public void setLogoutCallback(LogoutCallback logoutCallback) {
        // Both the superclass and the factory receive the callback; the factory's logout event
        // calls logout on the caller's object.
        super.setLogoutCallback(logoutCallback);
        sdkInstance.setLogoutCallback(logoutCallback::logout);
    }

    @Override
    public void setSwitchingAccountListener(SwitchAccountListener listener) {
        super.setSwitchingAccountListener(listener);
        // The factory's switch-account event is mapped only to switchAccountYes.
        sdkInstance.setSwitchAccountCallback(listener::switchAccountYes);
    }

    @Override
    public void switchingAccount(Activity activity) {
        super.switchingAccount(activity);
        // The outcome is reported through the listener registered in setSwitchingAccountListener,
        // not returned here.
        sdkInstance.switchAccount(activity);
    }

    @Override
    public void onShowFloatWidget(Activity activity) {
        super.onShowFloatWidget(activity);
        // Shows the factory's floating popup on the given activity.
        sdkInstance.floatPopupShow(activity);
    }

    @Override
    public void onCloseFloatWidget() {
        super.onCloseFloatWidget();
        // Dismisses the popup; no activity is needed for that.
        sdkInstance.floatPopupDismiss();
    }

    @Override
    public void isVIP(CallbackListener<Boolean> callbackListener) {
        super.isVIP(callbackListener);
        // The factory's answer is handed to the listener through invoke.
        sdkInstance.isVIP(callbackListener::invoke);
    }

    @Override
    public void showVIPCustomerWindow(Context context) {
        super.showVIPCustomerWindow(context);
        sdkInstance.showVIPWindows(context);
    }

    @Override
    public void getDeviceId(Context ctx, RequestOAIDCallback callback) {
        super.getDeviceId(ctx, callback);
        // The context is not passed to the factory; the OAID result goes back through the
        // callback's invoke.
        sdkInstance.getOAID(callback::invoke);
    }

    @Override
    public void logout(boolean restartLogin) {
        super.logout(restartLogin);

        // restartLogin is forwarded as given, while the second argument is always true.
        sdkInstance.logout(restartLogin, true);
    }

    @Override
    public void preloadStimulateAd(Activity activity, RequestParams adParams) {
        super.preloadStimulateAd(activity, adParams);
        // Copies the ad fields one to one; unlike showStimulateAd, no cpTradeSn is set for
        // preloading.
        com.torritor.sy.sdk.core.entity.RequestParams requestParams = new com.torritor.sy.sdk.core.entity.RequestParams()
                .setUserId(adParams.getUserId())
                .setRoleId(adParams.getRoleId())
                .setRoleName(adParams.getRoleName())
                .setServerId(adParams.getServerId())
                .setServerName(adParams.getServerName())
                .setAdCodeId(adParams.getAdCodeId())
                .setRewardAmount(adParams.getRewardAmount())
                .setRewardName(adParams.getRewardName());
        // Nothing is returned; readiness is only checked later through the reload callback in
        // showStimulateAd.
        sdkInstance.preloadStimulateAd(activity, requestParams);
    }

    @Override
    public void showStimulateAd(Activity activity, RequestParams adParams, OnInnerAdPlayFinishListener
            listener
    ) {
        super.showStimulateAd(activity, adParams, listener);
        // A null or empty cpTradeSn shows a toast and returns, so the factory is never called and
        // the listener never hears back, although the superclass has already been called.
        if (TextUtils.isEmpty(adParams.getCpTradeSn())) {
            ToastUtils.showShort("缺少必须参数scpTradeSn");
            return;
        }
        // Same mapping as in preloading, plus the trade serial checked above.
        com.torritor.sy.sdk.core.entity.RequestParams requestParams = new com.torritor.sy.sdk.core.entity.RequestParams()
                .setUserId(adParams.getUserId())
                .setRoleId(adParams.getRoleId())
                .setRoleName(adParams.getRoleName())
                .setServerId(adParams.getServerId())
                .setServerName(adParams.getServerName())
                .setAdCodeId(adParams.getAdCodeId())
                .setRewardAmount(adParams.getRewardAmount())
                .setCpTradeSn(adParams.getCpTradeSn())
                .setRewardName(adParams.getRewardName());
        // Only a reload-capable listener gets the full adapter with reload and failure reporting;
        // a plain listener goes to the else branch.
        if (listener instanceof OnInnerAdPlayOnReloadListener) {
            sdkInstance.showStimulateAd(activity, requestParams, new com.torritor.sy.sdk.core.fun.inner.ad.OnInnerAdPlayOnReloadListener() {
                @Override
                public void reload(PreloadCallback preloadCallback) {
                    ((OnInnerAdPlayOnReloadListener) listener).reload(new com.torritor.fx.sdk.core.listener.PreloadCallback() {
                        @Override
                        public boolean isPreloadSuccess() {
                            return preloadCallback.isPreloadSuccess();
                        }

                        @Override
                        public void show() {
                            preloadCallback.show();
                        }
                    });
                }

                @Override
                public void onFailure(Error error) {
                    // Stays null for any error value not listed in the switch, and the listener
                    // then receives null.
                    OnInnerAdPlayOnReloadListener.Error e = null;
                    switch (error) {
                        case NOT_LOGIN:
                            e = OnInnerAdPlayOnReloadListener.Error.NOT_LOGIN;
                            break;
                        case NOT_NETWORK:
                            e = OnInnerAdPlayOnReloadListener.Error.NOT_NETWORK;
                            break;
                        case AD_NOT_READY:
                            e = OnInnerAdPlayOnReloadListener.Error.AD_NOT_READY;
                            break;
                        case INNER_AD_ERROR:
                            e = OnInnerAdPlayOnReloadListener.Error.INNER_AD_ERROR;
                            break;
                    }
                    ((OnInnerAdPlayOnReloadListener) listener).onFailure(e);
                }

                @Override
                public void playFinish() {
                    // Completion is passed on to the caller's listener.
                    listener.playFinish();
                }
            });
        } else {
            // A plain listener gets only playFinish; failure and reload events are not reported in
            // this branch.
            sdkInstance.showStimulateAd(activity, requestParams, listener::playFinish);
        }
    }

    @Override
    public void getSDkInfo(SdkInfoCallback callback) {
        super.getSDkInfo(callback);
        // success and errorMsg pass through unchanged, and every info field is copied one to one
        // into a new FxSdkInfo.
        sdkInstance.getSDkInfo((success, sdkInfo, errorMsg) -> {
            callback.loadMsg(success, new FxSdkInfo()
                    .setAppKey(sdkInfo.getAppKey())
                    .setChannel(sdkInfo.getChannel())
                    .setInIp(sdkInfo.getInIp())
                    .setDeviceType(sdkInfo.getDeviceType())
                    .setNetwork(sdkInfo.getNetwork())
                    .setOp(sdkInfo.getOp())
                    .setOs(sdkInfo.getOs())
                    .setOsVersion(sdkInfo.getOsVersion())
                    .setGameVersion(sdkInfo.getGameVersion())
                    .setSdkVersion(sdkInfo.getSdkVersion())
                    .setIdfv(sdkInfo.getIdfv())
                    .setAndroidId(sdkInfo.getAndroidId())
                    .setImei(sdkInfo.getImei())
                    .setIdfa(sdkInfo.getIdfa())
                    .setOaid(sdkInfo.getOaid())
                    , errorMsg);
        });
    }

    @Override
    public void cancellationAccount(RoleMessage role, CancellationAccountCallback cancellationAccountCallback) {
        super.cancellationAccount(role, cancellationAccountCallback);
        // Only server id and name, role id and name and role creation time are copied; other role
        // fields are not sent.
        com.torritor.sy.sdk.core.entity.RoleMessage syRole = new com.torritor.sy.sdk.core.entity.RoleMessage();
        syRole.setServerId(role.getServerId());
        syRole.setServerName(role.getServerName());
        syRole.setRoleId(role.getRoleId());
        syRole.setRoleName(role.getRoleName());
        syRole.setRoleCreateTime(role.getRoleCreateTime());
        // The result code and message are relayed to the caller unchanged.
        sdkInstance.cancellationAccount(syRole, (code, msg) -> {
             cancellationAccountCallback.cancellationAccountResult(code, msg);
        });
    }

    @Override
    public void onPause(Activity context) {
        // Superclass first, then factory; every lifecycle relay below keeps this order.
        super.onPause(context);
        sdkInstance.onPause(context);
    }

    @Override
    public void onResume(Activity context) {
        super.onResume(context);
        sdkInstance.onResume(context);
    }

    @Override
    public void onDestroy(Activity context) {
        super.onDestroy(context);
        sdkInstance.onDestroy(context);
    }

    @Override
    public void onStop(Activity context) {
        super.onStop(context);
        sdkInstance.onStop(context);
    }

    @Override
    public void onCreate(Activity context, Bundle savedInstanceState) {
        super.onCreate(context, savedInstanceState);
        // The saved state bundle is passed on unchanged, so the factory can restore from the same
        // bundle.
        sdkInstance.onCreate(context, savedInstanceState);
    }

    @Override
    public void onStart(Activity context) {
        super.onStart(context);
        sdkInstance.onStart(context);
    }

    @Override
    public void onRestart(Activity context) {
        super.onRestart(context);
        sdkInstance.onRestart(context);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        super.onNewIntent(activity, intent);
        sdkInstance.onNewIntent(activity, intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        // Request and result codes are passed through unchanged, so the factory sees exactly the
        // codes the activity received.
        sdkInstance.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        // Permission names and grant results go to the factory in the same arrays and order.
        sdkInstance.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Activity context, Configuration newConfig) {
        super.onConfigurationChanged(context, newConfig);
        // The new configuration is relayed after the superclass has handled it.
        sdkInstance.onConfigurationChanged(context, newConfig);
    }

    @Override
    public void onBackPressed(Activity context) {
        super.onBackPressed(context);
        // The back press is relayed to the factory after the superclass handling; no value is
        // returned to signal whether it was consumed.
        sdkInstance.onBackPressed(context);
    }
}
