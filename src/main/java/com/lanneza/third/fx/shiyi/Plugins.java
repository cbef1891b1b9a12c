/*
 * Adapts the game's platform plugin interface to QuickSDK. Calls from the game (init, login, pay,
 * role reporting, logout, exit and activity lifecycle) are forwarded to QuickSDK singletons, and
 * QuickSDK notifiers turn their outcomes back into the callbacks the game registered. init first
 * checks a stored privacy-agreement flag, then registers the init, pay and exit notifiers and only
 * then starts the SDK. login is refused until the init notifier has set isInit. The activity, the
 * callbacks and the device info live in fields, so setLoginCallback must run before a login can be
 * reported, pay stores the listener the pay notifier reports to, and getSDkInfo must run before
 * login for IMEI and OAID to reach the auth info.
 */
package com.lanneza.third.fx.shiyi;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.icu.text.NumberFormat;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.torritor.fx.sdk.core.entity.FxAuthInfo;
import com.torritor.fx.sdk.core.entity.FxInitConfig;
import com.torritor.fx.sdk.core.entity.FxPayResult;
import com.torritor.fx.sdk.core.entity.FxResult;
import com.torritor.fx.sdk.core.entity.FxSdkInfo;
import com.torritor.fx.sdk.core.entity.FxUserBean;
import com.torritor.fx.sdk.core.entity.PlatformPayParams;
import com.torritor.fx.sdk.core.entity.Report;
import com.torritor.fx.sdk.core.entity.RoleMessage;
import com.torritor.fx.sdk.core.listener.FxSplashListener;
import com.torritor.fx.sdk.core.listener.InitCallback;
import com.torritor.fx.sdk.core.listener.LoginCallback;
import com.torritor.fx.sdk.core.listener.LogoutCallback;
import com.torritor.fx.sdk.core.listener.PayResultListener;
import com.torritor.fx.sdk.core.listener.SdkInfoCallback;
import com.torritor.fx.sdk.core.listener.SwitchAccountListener;
import com.torritor.fx.sdk.core.plugin.AbstractPlatformInterface;
import com.torritor.fx.sdk.core.utils.AppUtil;
import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.math.BigDecimal;

/**
 * 聚合接槽类
 *
 */
public class Plugins extends AbstractPlatformInterface {
    private static final String TAG = "fx-third-十一";
    /**
     * Preferences file and boolean key that record whether the player accepted the privacy
     * agreement. init reads them and the accept branch writes true, so the dialog is shown on each
     * init until the first acceptance.
     */
    public static final String USER_PROTOCOL_SP_NAME = "Quick-AgreementResult-key-name";
    public static final String USER_PROTOCOL_AGREE_KEY = "quickUserAgreementResult";
    private Activity mActivity;

    private InitCallback initCallback;
    private FxSdkInfo fxSdkInfo;
    /**
     * Separator placed between token, user id and channel id in the auth string built by
     * loginSuccess.
     */
    private String linkChar = "__sy__";
    /**
     * Written only by the init notifier: true on success, false on failure. login returns early
     * while it is false.
     */
    private boolean isInit = false;
    private boolean isLogin = false;
    /**
     * Replaced on every pay call, so the pay notifier registered at init reports to whichever
     * listener was stored last.
     */
    private PayResultListener wxPayCallback; // 支付回调接口
    private LogoutCallback logoutCallback;
    private SwitchAccountListener switchAccountListener;
    /**
     * Receives the result of both direct logins and account switches, since both end in
     * loginSuccess.
     */
    private LoginCallback accountCallBackListener;

    /**
     * Request code compared in onRequestPermissionsResult; a matching result re-runs notifier
     * registration and SDK init.
     */
    private int REQUESTCODE = 10086;

    private boolean isQuickInit = false;

    @Override
    public void initApplication(Application application) {
        Log.w(TAG, "initApplication: ");
    }

    @Override
    public void showSplashView(Activity activity, FxSplashListener fxSplashListener) {
        Log.w(TAG, "showSplashView: ");
    }

    /**
     * Stores the listener that loginSuccess reports to, then registers the QuickSDK login
     * notifier. Failure and cancel report straight to the given listener with null auth info and a
     * fixed message. Success is handed to loginSuccess, which builds the FxAuthInfo.
     */
    @Override
    public void setLoginCallback(LoginCallback loginCallback) {
        Log.w(TAG, "setLoginCallback: ");
        accountCallBackListener = loginCallback;

        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // 登录成功
                loginSuccess(userInfo);
            }

            @Override
            public void onFailed(String message, String code) {
                Log.e(TAG, "login onFailed: " + message + code);
                //登录失败回调
                loginCallback.loginResult(FxResult.FAILURE, null, "登录失败", false);
            }

            @Override
            public void onCancel() {
                //登录取消回调
                loginCallback.loginResult(FxResult.CANCEL, null, "登录取消", false);
            }
        });
    }

    /**
     * Stores the callback and activity, then starts the SDK in one of two ways. If acceptance is
     * already recorded it starts at once; otherwise it starts only after the player accepts the
     * privacy dialog. Declining finishes the activity and exits the process, so initFinish is
     * never reached in that case.
     */
    @Override
    public void init(Activity activity, FxInitConfig fxInitConfig, InitCallback callback) {
        Log.w(TAG, "init: ");
        // 初始化的监听
        initCallback = callback;
        mActivity = activity;

        SharedPreferences sp = activity.getSharedPreferences(USER_PROTOCOL_SP_NAME, Context.MODE_PRIVATE);
        boolean isAgreed = sp.getBoolean(USER_PROTOCOL_AGREE_KEY, false);

        if (!isAgreed) {
            Sdk.getInstance().showPrivace(activity, new BaseCallBack() {

                @Override
                public void onSuccess(Object... objects) {
                    Log.w(TAG, "showPrivace onSuccess");
                    // Acceptance is saved before init starts, so later launches take the else
                    // branch and skip the dialog.
                    sp.edit().putBoolean(USER_PROTOCOL_AGREE_KEY, true).apply();
                    //调用SDK初始化
                    setSYNotifierAndInit(activity, callback);
                }

                @Override
                public void onFailed(Object... objects) {
                    Log.w(TAG, "showPrivace onFailed");
                    //注意:拒绝"隐私政策协议"直接退出游戏
                    activity.finish();
                    System.exit(0);
                }
            });
        } else {
            Log.w(TAG, "showPrivace false");
            //调用SDK初始化
            setSYNotifierAndInit(activity, callback);
        }
    }

    /**
     * Registers the init, pay and exit notifiers before requesting Sdk.init, so every handler is
     * in place when init is asked for. Also called from onRequestPermissionsResult, and each call
     * registers fresh notifiers.
     */
    private void setSYNotifierAndInit(Activity activity, InitCallback callback) {
        WXGameAppUtils.runInUiThread(() -> {
            QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
                @Override
                public void onSuccess() {
                    Log.i(TAG, "init Succ");
                    // 执行调用接口
                    isInit = true;
                    // Only the success path calls initFinish and sets the global FxUserBean flag.
                    // On failure the game's callback is never called and login stays blocked.
                    callback.initFinish();
                    FxUserBean.getInstance().setIsInit(true);
                }

                @Override
                public void onFailed(String message, String code) {
                    isInit = false;
                    Log.e(TAG, "init Failed");
                }
            });

            //设置充值的回调
            QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
                @Override
                public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                    // 充值成功
                    wxPayCallback.finish(FxPayResult.SUCCESS, "支付成功");
                }

                @Override
                public void onFailed(String cpOrderId, String message, String extrasParams) {
                    // 充值失败
                    wxPayCallback.finish(FxPayResult.FAILURE, "支付失败" + message);
                }

                @Override
                public void onCancel(String cpOrderId) {
                    // 充值取消
                    wxPayCallback.finish(FxPayResult.CANCEL, "支付取消" + cpOrderId);
                }
            });

            // A successful Sdk.exit, which exitApp calls when QuickSDK shows its own exit dialog,
            // ends the app by killing the current process. Failure is ignored.
            QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {

                //在这个回调中处理自己的退出逻辑,一般为弹出游戏或者游戏平台自身的退出框
                @Override
                public void onSuccess() {
                    int pid = android.os.Process.myPid();
                    if (pid != 0) {
                        android.os.Process.killProcess(pid);
                    }
                }

                @Override
                public void onFailed(String message, String code) {

                }
            });

            // The product code and key are looked up with AppUtil.getMetaData under Product_Code
            // and Product_Key, with an empty string as the fallback argument.
            WXGameAppUtils.runInUiThread(() -> Sdk.getInstance().init(activity,
                    AppUtil.getMetaData(activity, "Product_Code", ""),
                    AppUtil.getMetaData(activity, "Product_Key", "")));
        });
    }

    /**
     * Builds the FxAuthInfo for a QuickSDK user and reports success to the stored login listener.
     * Both login and account switch use it. The auth string joins token, user id and channel id
     * with linkChar, e.g. token "abc", uid "42" and channel "2668" give "abc__sy__42__sy__2668".
     */
    private void loginSuccess(final UserInfo userInfo) {
        WXGameAppUtils.runInUiThread(() -> {
            Log.w(TAG, "loginSuccess: ");
            // 登录成功
            String userId = userInfo.getUID();
            String token = userInfo.getToken();
            // Channel resolution takes two steps. This value names a key in QuickSDK's extras
            // config, and the null check restores "channel" if the lookup returned null.
            String customChannelId = AppUtil.getMetaData(mActivity, "quick_channelId_name", "channel");
            if (customChannelId == null) customChannelId = "channel";
            String channelId = Extend.getInstance().getExtrasConfig(customChannelId);
            // When the extras config has no value for that key, the quick_channelId entry is used,
            // with 2668 as its fallback argument.
            if (TextUtils.isEmpty(channelId))
                channelId = AppUtil.getMetaData(mActivity, "quick_channelId", "2668");
            StringBuilder sb = new StringBuilder();
            sb.append(token).append(linkChar).append(userId).append(linkChar).append(channelId);
            FxAuthInfo fxAuthInfo = new FxAuthInfo(sb.toString(), userId, userInfo.getUserName());

            // 单独在登录时设置
            fxAuthInfo.setAppKey(AppUtil.getMetaData(mActivity, "YW_APPKEY", ""));
            fxAuthInfo.setExtInfo(AppUtil.getMetaData(mActivity, "WX_FX_GAME_ID", ""));
            fxAuthInfo.setChannel(AppUtil.getMetaData(mActivity, "WX_FX_CHANNEL_ID", ""));
            fxAuthInfo.setGameId(AppUtil.getMetaData(mActivity, "WX_FX_GAME_ID", ""));
            fxAuthInfo.setGameSecret(AppUtil.getMetaData(mActivity, "WX_FX_GAME_SECRET", ""));

            // fxSdkInfo exists only after getSDkInfo has run; until then imei and oaid are not set
            // on the auth info. Empty values are normalized to "".
            if (fxSdkInfo != null) {
                fxAuthInfo.setImei(TextUtils.isEmpty(fxSdkInfo.getImei()) ? "" : fxSdkInfo.getImei());
                fxAuthInfo.setOaid(!TextUtils.isEmpty(fxSdkInfo.getOaid()) ? fxSdkInfo.getOaid() : "");
            }

            isLogin = true;
            accountCallBackListener.loginResult(FxResult.SUCCESS, fxAuthInfo, "登录成功", false);
        });
    }

    @Override
    public void initUserInfo(Activity activity, String token, String uid, String uName) {
        Log.w(TAG, "initUserInfo: token=" + token + ",uid=" + uid + ",uName=" + uName);
        // Only logs the values and refreshes mActivity; the token, uid and name are not stored.
        mActivity = activity;
    }

    /**
     * 登录功能
     *
     * @param activity 主Activity实例
     */
    @Override
    public void login(Activity activity) {
        Log.w(TAG, "login ");
        mActivity = activity;
        // Without a successful init the request is dropped with only a log, and no login callback
        // is invoked.
        if (!isInit) {
            Log.e(TAG, "login: 请先初始化");
            return;
        }

        WXGameAppUtils.runInUiThread(() -> User.getInstance().login(activity));
    }


    /**
     * 充值功能
     *
     * @param activity 主Activity实例
     */
    @Override
    public void pay(Activity activity, PlatformPayParams platformPayParams, PayResultListener listener) {
        Log.w(TAG, "pay: " + AppUtil.toJson(platformPayParams));
        // 充值功能
        if (activity == null || platformPayParams == null) {
            Log.d(TAG, "pay>>>>activity or payMap is null");
            return;
        }
        mActivity = activity;
        wxPayCallback = listener;
        WXGameAppUtils.runInUiThread(() -> {
            try {
                // Role data is rebuilt here so the order carries role info even if no role report
                // was sent earlier.
                GameRoleInfo gameRole = new GameRoleInfo();//调用支付接口必填对象 和 Extend.getInstance().setGameRoleInfo一样

                gameRole.setServerID(platformPayParams.getServerId());//游戏区服id[必填]
                gameRole.setServerName(platformPayParams.getServerName());//游戏区服名称，不能为“”或null，且不能为中文[必填]
                gameRole.setGameRoleName(platformPayParams.getAppRoleName());//角色名称[必填]
                gameRole.setGameRoleID(platformPayParams.getAppRoleId());//角色id[必填]
                gameRole.setGameUserLevel(platformPayParams.getAppRoleLevel());//游戏角色等级，为""，“null”或者“0”时上报的时候会过滤掉，不计入统计
                gameRole.setVipLevel(platformPayParams.getAppRoleVipLevel());//角色VIP等级，为""，“null”或者“0”时上报的时候会过滤掉，不计入统计

                //注：Extend.getInstance().setGameRoleInfo 与这段功能相同。目的：防止调用充值时候未调用setGameRoleInfo方法
                gameRole.setRoleCreateTime(String.valueOf(System.currentTimeMillis() / 1000));//角色创建时间，单位：秒[必填]
                gameRole.setGameBalance("0");//游戏币余额,为""或者“null”时上报的时候会统一换成“0”
                gameRole.setPartyName("无");//工会或帮派名称[必填]

                //调用支付接口时必填 创建订单就必填 和“角色信息传递”中的内容一致
                OrderInfo order = new OrderInfo();
                order.setCpOrderID(platformPayParams.getCpTradeNo());//订单号：cp订单号[必填]
                order.setGoodsName(platformPayParams.getProduct());//商品名称[必填]
                order.setCount(1);//购买数量,默认为1[必填]
                // The total fee is truncated with intValue and then integer-divided by 100, e.g.
                // 1999 gives 19 and 50 gives 0. Price gets the same value because count is fixed
                // at 1.
                order.setAmount(platformPayParams.getTotalFee().intValue() / 100);//支付金额[单位：元][必填]
                order.setGoodsID(platformPayParams.getProductId());//商品id[必填]
                order.setGoodsDesc(platformPayParams.getBody());//商品描述[必填]
                order.setPrice(platformPayParams.getTotalFee().intValue() / 100);//商品单价[单位：元][必填]
                order.setExtrasParams(platformPayParams.getTp());//回调CP的参,SDK不需要处理，原样发送给服务器，[可选]
                Payment.getInstance().pay(activity, order, gameRole);
            } catch (Exception e) {
                Log.d(TAG, "pay: Exception e=" + e.getMessage());
            }
        });
    }

    /**
     * 上报接口
     */
    @Override
    public void reportedData(Report report, RoleMessage roleMessage) {
        Log.v(TAG, "reportedData: " + report + ": " + AppUtil.toJson(roleMessage));
        WXGameAppUtils.runInUiThread(() -> {
            // mActivity stays null until init, initUserInfo, login, pay or onActivityResult stores
            // one, so earlier reports are skipped without a log.
            if (mActivity == null || roleMessage == null) return;

            GameRoleInfo gameRole = new GameRoleInfo();//调用支付接口必填对象 和 Extend.getInstance().setGameRoleInfo一样
            gameRole.setServerID(roleMessage.getServerId());//游戏区服id[必填]
            gameRole.setServerName(roleMessage.getServerName());//游戏区服名称，不能为“”或null，且不能为中文[必填]
            gameRole.setGameRoleName(roleMessage.getRoleName());//角色名称[必填]
            gameRole.setGameRoleID(roleMessage.getRoleId());//角色id[必填]
            gameRole.setGameBalance("0");//游戏币余额,为""或者“null”时上报的时候会统一换成“0”
            gameRole.setVipLevel(String.valueOf(roleMessage.getVipLevel()));//角色VIP等级，为""，“null”或者“0”时上报的时候会过滤掉，不计入统计
            gameRole.setGameUserLevel(String.valueOf(roleMessage.getLevel()));//游戏角色等级，为""，“null”或者“0”时上报的时候会过滤掉，不计入统计
            // An empty or null guild becomes "无", because the party name is marked required.
            gameRole.setPartyName(TextUtils.isEmpty(roleMessage.getGuild()) ? "无" : roleMessage.getGuild());//工会或帮派名称[必填]
            // Creation time is recomputed as current epoch seconds on every report, as in pay.
            long roleCreateTime = System.currentTimeMillis() / 1000;
            Log.d(TAG, "创角时间: " + roleCreateTime);
            gameRole.setRoleCreateTime(String.valueOf(roleCreateTime));//角色创建时间
            gameRole.setPartyId("0");// 角色所属工会id，为""，“null”时，会上传默认值 -1
            gameRole.setGameRoleGender("无");// 角色性别
            // Battle power is sent as its string form, with "0" as the fallback when that string
            // is empty.
            gameRole.setGameRolePower(TextUtils.isEmpty(String.valueOf(roleMessage.getBattlePower())) ? "0" : String.valueOf(roleMessage.getBattlePower()));//角色战力 为""，“null”或者“0”时上传默认值：-1
            gameRole.setPartyRoleId("0");//角色所属workid,为""，“null”时，会上传默认值 -1
            gameRole.setPartyRoleName("无");//工会或帮派role名称
            gameRole.setProfessionId("0");//职业Id,为""，“null”时，会上传默认值 -1
            gameRole.setProfession("无");//角色职业名称[必填]
            gameRole.setFriendlist("无");//朋友关系列表。level:roleid:rolename:power(好友等级:好友角色id:好友角色名称:战力)，例如：3:1234:ahaha:50;5:5679:kekeaf:400

            // The third argument to setGameRoleInfo is true only for CREATE_ROLE; entering the
            // game and leveling up send the same role data with false.
            switch (report) {
                case ENTER_GAME:
                    Log.w(TAG, "reportedData: ENTER_GAME-->" + AppUtil.toJson(gameRole));
                    User.getInstance().setGameRoleInfo(mActivity, gameRole, false);
                    break;

                case CREATE_ROLE:
                    Log.w(TAG, "reportedData: CreateRole-->" + AppUtil.toJson(gameRole));
                    User.getInstance().setGameRoleInfo(mActivity, gameRole, true);
                    break;

                case UPGRADE_LEVEL:
                    Log.w(TAG, "reportedData: UPGRADE_LEVEL-->" + AppUtil.toJson(gameRole));
                    User.getInstance().setGameRoleInfo(mActivity, gameRole, false);
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * 注销功能
     */
    @Override
    public void logout(boolean logoutFlag) {
        Log.w(TAG, "logout: ");
        WXGameAppUtils.runInUiThread(() -> User.getInstance().logout(mActivity));
    }

    /**
     * 注销接口回调实例化
     */
    @Override
    public void setLogoutCallback(LogoutCallback logoutCallback) {
        super.setLogoutCallback(logoutCallback);
        Log.w(TAG, "setLogoutCallback: ");

        this.logoutCallback = logoutCallback;

        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                // 注销成功后执行退出方法
                logoutCallback.logout();
            }

            @Override
            public void onFailed(String message, String statecode) {
                Log.e(TAG, "setLogoutCallback onFailed: " + message + statecode);
            }
        });
    }

    /**
     * 退出游戏，弹出退出框
     */
    @Override
    public void exitApp(Activity activity) {
        Log.w(TAG, "exitApp: ");
        WXGameAppUtils.runInUiThread(() -> {
            if (QuickSDK.getInstance().isShowExitDialog()) {
                //调用sdk退出界面
                Log.i(TAG, "exitApp: 1");
                Sdk.getInstance().exit(activity);
            } else {
                //弹出游戏的退出界面
                Log.i(TAG, "exitApp: 2");
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("退出");
                builder.setMessage("是否退出游戏?");//结束进程之后游戏就停止了。

                builder.setPositiveButton("确定", (dialog, which) -> {
                    int pid = android.os.Process.myPid();
                    if (pid != 0) {
                        android.os.Process.killProcess(pid);
                    }
                });

                builder.setNegativeButton("取消", (dialog, which) -> dialog.dismiss());
                builder.show();
            }
        });
    }

    @Override
    public void setSwitchingAccountListener(SwitchAccountListener salistener) {
        super.setSwitchingAccountListener(salistener);

        this.switchAccountListener = salistener;
        Log.w(TAG, "setSwitchingAccountListener: ");
        QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onFailed(String message, String statecode) {

            }

            @Override
            public void onSuccess(UserInfo userInfo) {
                salistener.switchAccountYes();
                //执行登录成功操作
                loginSuccess(userInfo);
            }
        });
    }


    @Override
    public void switchingAccount(Activity activity) {
        super.switchingAccount(activity);
        Log.w(TAG, "switchingAccount: ");
    }

    @Override
    public void onCreate(Activity activity, Bundle bundle) {
        Log.w(TAG, "onCreate: ");
        Sdk.getInstance().onCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {
        Log.w(TAG, "onStart: ");
        Sdk.getInstance().onStart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        Log.w(TAG, "onResume: ");
        WXGameAppUtils.runInUiThread(() -> Sdk.getInstance().onResume(activity));
    }

    @Override
    public void onPause(Activity activity) {
        Log.w(TAG, "onPause: ");
        WXGameAppUtils.runInUiThread(() -> Sdk.getInstance().onPause(activity));
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        WXGameAppUtils.runInUiThread(() -> Sdk.getInstance().onStop(activity));
    }

    @Override
    public void onRestart(Activity activity) {
        super.onRestart(activity);
        Log.w(TAG, "onRestart: ");
        WXGameAppUtils.runInUiThread(() -> Sdk.getInstance().onRestart(activity));
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        super.onNewIntent(activity, intent);
        Log.w(TAG, "onNewIntent: ");
        WXGameAppUtils.runInUiThread(() -> Sdk.getInstance().onNewIntent(intent));
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration configuration) {
        Log.w(TAG, "onConfigurationChanged: ");
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        super.onWindowFocusChanged(activity, hasFocus);
        Log.w(TAG, "onWindowFocusChanged: ");
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.w(TAG, "onDestroy: ");

        WXGameAppUtils.runInUiThread(() -> Sdk.getInstance().onDestroy(activity));

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        Log.w(TAG, "onRequestPermissionsResult: ");

        if (requestCode == REQUESTCODE) {
            Log.i(TAG, "onRequestPermissionsResult: 调用初始化");
            setSYNotifierAndInit(activity, initCallback);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.w(TAG, "onActivityResult: ");

        super.onActivityResult(activity, requestCode, resultCode, data);
        // Refreshes mActivity before forwarding, so later reports and logout use this activity.
        mActivity = activity;
        WXGameAppUtils.runInUiThread(() -> Sdk.getInstance().onActivityResult(activity, requestCode, resultCode, data));
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle bundle) {
        Log.w(TAG, "onSaveInstanceState: ");

    }

    @Override
    public void onBackPressed(Activity activity) {
        super.onBackPressed(activity);
        Log.w(TAG, "onBackPressed: ");
    }

    @Override
    public void getSDkInfo(SdkInfoCallback sdkInfoCallback) {
        super.getSDkInfo(sdkInfoCallback);
        Log.w(TAG, "getSDkInfo: ");

        if (this.fxSdkInfo == null) this.fxSdkInfo = new FxSdkInfo();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
            int hasPhonePermission = ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.READ_PHONE_STATE);
            if (hasPhonePermission == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager mgr = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
                // 获取IMEI号
                String imei = mgr.getDeviceId();
                Log.w(TAG, "getSDkInfo Imei: " + imei);
                this.fxSdkInfo.setImei(imei);
            } else {
                this.fxSdkInfo.setImei("");
            }
        } else{
            this.fxSdkInfo.setImei("");
        }
        sdkInfoCallback.loadMsg(true, this.fxSdkInfo, "");
    }

    /**
     * Parses the string with the default-locale NumberFormat and divides it by 100. The result is
     * formatted without grouping and with at most two fraction digits, e.g. "1999" gives "19.99",
     * "5" gives "0.05" and "100" gives "1".
     */
    private String fenToYuan(String amount) {
        try {
            NumberFormat formatter = NumberFormat.getInstance();
            double yuan = formatter.parse(amount).doubleValue() / 100;
            formatter.setGroupingUsed(false);
            formatter.setMaximumFractionDigits(2);
            amount = formatter.format(yuan);
        } catch (Exception e) {
            e.printStackTrace();
            new BigDecimal(amount);
        }
        return amount;
    }

    /**
     * Resolves the application's label through its resource id. Any exception, such as the one
     * getString throws when labelRes is 0, is caught and null is returned.
     */
    public static String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
