/*
 * Runs the SDK login flow and keeps the login state that goes with it. login checks the package
 * signature, that no login screen is already on top, and the network. It then picks a
 * LoginActivityBean mode and one-key URL, and privateLogin opens LoginRegisterActivity. The result
 * of that screen sets loginStatus and is passed on to the game's loginCallback. boxType comes from
 * server config in setLoginType and is saved so that init can restore silent login on a later
 * start. logout and initUserInfo finish or undo a session, and the lifecycle-annotated methods
 * keep the current activity and the silent-login popup.
 */
package com.torritor.sy.sdk.core.fun.auth;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.entity.RoleMessage;
import com.torritor.sy.sdk.core.entity.URLType;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.factory.model.LoginAuth;
import com.torritor.sy.sdk.core.fun.auth.silent.SilentConfig;
import com.torritor.sy.sdk.core.fun.auth.silent.SilentLoginPopup;
import com.torritor.sy.sdk.core.fun.auth.silent.SwitchAccountPopup;
import com.torritor.sy.sdk.core.fun.report.ReportEnum;
import com.torritor.sy.sdk.core.http.entity.SdkConfig;
import com.torritor.sy.sdk.core.listener.CallbackListener;
import com.torritor.sy.sdk.core.listener.LogoutCallback;
import com.torritor.sy.sdk.core.listener.SwitchAccountCallback;
import com.torritor.sy.sdk.core.plugin.AppMarket;
import com.torritor.sy.sdk.core.plugin.Cps;
import com.torritor.sy.sdk.core.plugin.am.LoginResult;
import com.torritor.sy.sdk.core.utils.MapUtil;
import com.torritor.sy.sdk.core.utils.lifecycle.SyLifeType;
import com.torritor.sy.sdk.core.utils.lifecycle.SyLifecycle;
import com.torritor.sy.sdk.core.utils.sync.SyHandler;
import com.torritor.sy.sdk.core.web.login.LoginRegisterActivity;
import com.torritor.sy.sdk.core.web.login.SyUserInfo;

public class LoginAuthImpl implements LoginAuth, LoginEvent {
    public static final String INIT_USER_INFO_LOGIN_STATUS_CHECK_META_DATA = "INIT_USER_INFO_LOGIN_STATUS_CHECK";
    /**
     * 静默登录
     */
    public static final String IS_SILENT_LOGIN_KEY = "silent_login";
    /**
     * 静默登录缓存key
     */
    public static final String SILENT_LOGIN_CACHE_KEY = "silent_login_cache_key";
    public static final String TAG = "sy-auth";
    private final UtilFactory utilFactory;
    /**
     * Never null in this class. Both the constructor and setLoginCallback(null) install a no-op,
     * so every login path calls it without a check.
     */
    private LoginCallback loginCallback;
    private SwitchAccountCallback switchAccountCallback;
    private LogoutCallback logoutCallback;
    /**
     * This is the activity from the last login call, or from switchAccount when none was stored
     * yet, and onDestroy clears it. privateLogin, the logout restart and the initUserInfo toasts
     * all use this field rather than a parameter.
     */
    private Activity activity;
    /**
     * 是否使用盒子
     */
    private LoginType boxType = LoginType.NONE;
    /**
     * Set true only when a privateLogin result is SUCCESS. It is reset to false by the wrapper
     * that setLogoutCallback installs, and initUserInfo refuses to proceed while it is false.
     */
    private final LoginStatus loginStatus;

    /**
     * 静默登录
     */
    private SilentLoginPopup silentLoginPopup;

    /**
     * Starts non-null and is replaced wholesale by silentConfig(...).
     */
    private SilentConfig silentConfig = new SilentConfig();

    public LoginAuthImpl(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
        loginStatus = new LoginStatus(this, utilFactory);
        loginCallback = (result, authInfo, errorMsg, isRestartLogin) -> {
        };
    }

    @SyLifecycle(SyLifeType.onStart)
    public void init(Activity activity) {
        Log.w(TAG, "init:requestInit");
        if (boxType == LoginType.NONE) {
            SharedPreferences sp = utilFactory.activity().sp(SILENT_LOGIN_CACHE_KEY);
            boolean silentLogin = sp.getBoolean(IS_SILENT_LOGIN_KEY, false);
            if (silentLogin) {
                boxType = LoginType.SILENT_LOGIN;
            }
        }
    }

    @Override
    public void login(Activity activity) {
        this.activity = activity;

        // On a failed signature check, a toast is shown on the UI thread and no login callback
        // fires.
        if (!utilFactory.config().isSignVerify()) {
            activity.runOnUiThread(() -> Toast.makeText(activity, "包体损坏，无法登录", Toast.LENGTH_SHORT).show());
            return;
        }

        // If the login screen is already on top, the method returns without a callback, so a
        // repeated call is silently dropped.
        if (utilFactory.activity().isTopActivity(LoginRegisterActivity.class.getName())) {
            Log.d(TAG, "login: 已第调起登录，请勿重复调用");
            return;
        }
        Log.d(TAG, "login: 去检查网络情况");
        // The network check answers asynchronously. With no network, the game gets NOT_NETWORK and
        // no screen opens.
        utilFactory.system().checkNetWork(isNetwork -> {
            if (!isNetwork) {
                Log.d(TAG, "login: 没有网络");
                loginCallback.loginResult(Result.NOT_NETWORK, null, "没有网络", false);
            } else {
                SyGlobalUtils.event().forceGiftClearCache();
                LoginActivityBean bean = new LoginActivityBean();
                // Silent mode is set first. The market branch and the one-key branches keep it.
                // The new-type branch overwrites it with NORMAL.
                if (boxType == LoginType.SILENT_LOGIN) {
                    bean.setLoginMode(LoginActivityBean.LoginMode.SILENT_LOGIN);
                }
                if (AppMarket.isLive()) {
                    privateLogin(bean);
                } else if (utilFactory.config().isUseNewWechatType()) {
                    Log.i(TAG, "login: 使用了yy281需求登录方式");
                    bean.setLoginMode(LoginActivityBean.LoginMode.NORMAL);
                    privateLogin(bean);
                } else {
                    //判断用户是否使用微信登录
                    String lastLoginType = utilFactory.activity().sp("sy-login-cache").getString("login_type", "null");
                    // A cached "wechatLogin" skips the asynchronous one-key check and goes
                    // straight to the one-key login URL.
                    if ("wechatLogin".equals(lastLoginType)) {
                        SyGlobalUtils.config().setWechatLogin(true);
                        bean.setBoxOneKeyLogin(true);
                        bean.setUrl(SyGlobalUtils.syUtil().config().webUrl().get(URLType.BOX_ONE_KEY_LOGIN));
                        privateLogin(bean);
                    } else {
                        // The one-key URL is set only when the check reports true. Either way,
                        // privateLogin is called from inside this callback.
                        SyGlobalUtils.event().boxCheckOneKeyLogin(activity, isOneKeyLogin -> {
                            Log.i(TAG, "useWxLogin: start 2");
                            bean.setBoxOneKeyLogin(isOneKeyLogin);
                            if (isOneKeyLogin) {
                                bean.setUrl(SyGlobalUtils.syUtil().config().webUrl().get(URLType.BOX_ONE_KEY_LOGIN));
                            }
                            privateLogin(bean);
                        });
                    }
                }
            }
        });
        // This runs one second later, whatever the network result, because it is posted outside
        // the callback. interval_time is now minus the stored event time; for example, 13,500 −
        // 10,000 gives 3,500 ms.
        SyHandler.get().postDelayed(() -> SyGlobalUtils.event().gameEvent(activity, ReportEnum.LOGIN_MAIN_BEGIN, MapUtil
                .builder()
                .put("interval_time", System.currentTimeMillis() - SyGlobalUtils.config().getEventTime())
                .put("login_type", SyGlobalUtils.config().getLoginType())
                .build()), 1000);

    }

    @Override
    public void boxStartLogin(CallbackListener<String> callbackListener) {
        LoginRegisterActivity.boxStartLogin(callbackListener);
    }

    @Override
    public void boxAutoLogin(String url) {
        LoginRegisterActivity.boxAutoLogin(url);
    }

    @Override
    public void silentLogin(Activity activity) {
        // Silent login reuses login. The silent mode only applies when boxType is SILENT_LOGIN.
        login(activity);
    }

    @Override
    public void setLoginType(SdkConfig content) {
        Integer loginType = content.getLoginType();
        Log.d(TAG, "设置：登录type=" + loginType);
        // A null type leaves boxType unchanged. An unknown index becomes NONE, so 4 gives
        // SILENT_LOGIN and also saves the flag, while 9 gives NONE.
        if (loginType != null) {
            boxType = LoginType.getForIndex(loginType);
            Log.d(TAG, "setLoginType: " + boxType.name());
            if (boxType == LoginType.SILENT_LOGIN) {
                utilFactory.activity().sp(SILENT_LOGIN_CACHE_KEY)
                        .edit()
                        .putBoolean(IS_SILENT_LOGIN_KEY, true)
                        .apply();
            }
        }
    }

    @Override
    public void privateLogin(LoginActivityBean bean) {
        // Uses the stored activity field, so it opens on whatever activity login or switchAccount
        // last stored.
        LoginRegisterActivity.login(activity, bean, new LoginCallback() {
            @Override
            public void loginResult(Result result, AuthInfo authInfo, String errorMsg,
                                    boolean isRestartLogin) {
                Log.d(TAG, "login result success");
                Log.d(TAG, String.format("login: (%s)%s", result, errorMsg));
                // The status is updated before the game callback, so that callback already sees
                // the new state.
                loginStatus.setLoginStatus(result == Result.SUCCESS);
                loginCallback.loginResult(result, authInfo, errorMsg, isRestartLogin);
            }
        });
    }

    @Override
    public void logout(boolean restartLogin, boolean isLogoutCallback) {
        // When the market plugin is live, logout is handed to it entirely. The local clearing,
        // cache reset and restart are skipped, but the Cps logout event still runs.
        if (AppMarket.isLive()) {
            AppMarket.singleInstance().logout(restartLogin);
        } else {
            // When not logged in, only a toast is shown, but the cache reset, popup handling and
            // optional restart below still run.
            if (!utilFactory.config().isLogin()) {
                Toast.makeText(utilFactory.application(), "您还未登录", Toast.LENGTH_SHORT).show();
            } else {
                // The callback fires only when isLogoutCallback is true and a callback is
                // registered. Its wrapper also resets loginStatus, so with false the status stays
                // as it was.
                if (isLogoutCallback && logoutCallback != null) {
                    logoutCallback.logout();
                }
                utilFactory.config().clearUserInfo();
                Log.d(TAG, "logout: 清除登录数据");
            }
            SharedPreferences sp = SyGlobalUtils.instance().getUtilFactory().activity().sp("sy-login-cache");
            sp.edit().putString("login_type", "null").apply();
            SyGlobalUtils.config().setIsFromBoxExitPage(true);
            SyGlobalUtils.event().floatPopupDismiss();
            SyGlobalUtils.event().showSuitAgeAgain();
            // The restart opens the screen in RESTART mode and passes loginCallback directly. This
            // result does not go through privateLogin, so it does not update loginStatus.
            if (restartLogin) {
                LoginActivityBean config = new LoginActivityBean();
                config.setLoginMode(LoginActivityBean.LoginMode.RESTART);
                LoginRegisterActivity.login(activity, config, loginCallback);
            }
        }
        if (Cps.isLive()) {
            Cps.singleInstance().logoutEvent();
        }
    }

    @Override
    public void switchAccount(Activity activity) {
        // An activity that was already stored is kept. The parameter only fills the field when it
        // is empty.
        if (this.activity == null) {
            this.activity = activity;
        }
        SwitchAccountPopup dialog = new SwitchAccountPopup();
        dialog.setSwitchBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (switchAccountCallback != null) {
                    switchAccountCallback.switchAccountYes();
                }
                // With the market plugin, the flow confirms the switch and logs in again.
                // Otherwise it logs out without a restart and with the logout callback.
                if (AppMarket.isLive()) {
                    AppMarket.singleInstance().switchAccountYes();
                    login(activity);
                } else {
                    logout(false, true);
                }
            }
        });
        dialog.show(activity.getFragmentManager(), "show");
    }

    @Override
    public void initUserInfo(String token, String userId, String userName) {
        Log.d(TAG, String.format("initUserInfo: %s - %s - %s", token, userId, userName));
        // Login status is checked before the arguments. When it is false, the SDK logs out with
        // the callback and the values are ignored.
        if (!this.loginStatus.isLoginStatus()) {
            logout(false, true);
            return;
        }
        // Each of the three empty-argument checks shows a toast and returns, so nothing is saved.
        if (TextUtils.isEmpty(token)) {
            Toast.makeText(activity, "token 不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(userId)) {
            Toast.makeText(activity, "userId 不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(userName)) {
            Toast.makeText(activity, "userName 不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!utilFactory.config().isLogin()) {
            Log.w(TAG, "initUserInfo: 还未登录");
            return;
        }

        // Saves the second token and real name into the stored user info. Only after that does it
        // fire the post-login events, in the order written.
        SyUserInfo userInfo = utilFactory.config().getUserInfo();
        userInfo.setSecondToken(token);
        userInfo.setRealUserName(userName);
        utilFactory.config().saveUserInfo(userInfo);
        SyGlobalUtils.event().checkExitConfig();
        SyGlobalUtils.event().getBubbleConfig();
        SyGlobalUtils.event().checkVoucher();
        SyGlobalUtils.event().floatPopupShow(activity, true);
        SyGlobalUtils.event().closeSuitAge();
        SyGlobalUtils.event().forceGiftOpenPage(activity);
        SyGlobalUtils.event().cloudAppOnLoginSuccess();
    }

    @Override
    public void setLoginCallback(LoginCallback callback) {
        // Passing null restores the no-op, so that loginCallback never becomes null.
        if (callback == null) {
            this.loginCallback = (result, authInfo, errorMsg, isRestartLogin) -> {
            };
        } else {
            loginCallback = callback;
        }
    }

    @Override
    public void setLogoutCallback(LogoutCallback callback) {
        // Wraps the game's callback so that loginStatus turns false first. The same wrapper is
        // also handed to the market plugin, so its logouts reset the status too.
        logoutCallback = () -> {
            loginStatus.setLoginStatus(false);
            callback.logout();
        };
        AppMarket.singleInstance().setLogoutCallback(logoutCallback);
    }

    @Override
    public void setSwitchAccountCallback(SwitchAccountCallback callback) {
        this.switchAccountCallback = callback;
    }

    @Override
    public void cancellationAccount(RoleMessage roleMessage,
                                    CancellationAccountCallback callback) {
        // Without the market plugin, the callback gets code -1 and a message immediately.
        if (AppMarket.isLive()) {
            AppMarket.singleInstance().cancellationAccount(roleMessage, callback);
        } else {
            callback.cancellationAccountResult(-1, "SDK暂未开通此功能");
        }
    }

    @SyLifecycle(SyLifeType.initActivity)
    public void noContainerCallbackInit(Activity activity) {
        if (activity == null) {
            Log.e(TAG, "noContainerCallbackInit:  activity == null");
            return;
        }
        AppMarket.singleInstance().setNoContainerLoginCallback((loginResult, info) -> {
            if (loginResult == LoginResult.SUCCESS) {
                LoginActivityBean requestBean = new LoginActivityBean()
                        .setLoginMode(LoginActivityBean.LoginMode.NO_CONTAINER_LOGIN)
                        .setRequestBean(info);
                privateLogin(requestBean);
            } else {
                Log.d(TAG, "noContainerCallbackInit: " + loginResult.name());
            }
        });
    }

    @SyLifecycle(SyLifeType.onDestroy)
    public void onDestroy() {
        // Clears the stored activity. The next login or switchAccount call stores a new one.
        activity = null;
    }

    @SyLifecycle(SyLifeType.initActivity)
    public void silentLoginInit(Activity activity) {
        //静默登录
        silentLoginPopup = new SilentLoginPopup(activity);
    }

    @Override
    public void showSilentTipPopup(CharSequence content) {
        if (silentLoginPopup != null) {
            silentLoginPopup.setContent(content).show();
        }
    }

    @Override
    public void showSilentTipPopupForUserName(String username) {
        String begin = "用户（";
        String content = username;
        String end = "），欢迎进入游戏。";

        // The span covers only the username. "用户（" is 3 characters, so the name "abc" spans 3 to
        // 6. The ClickableSpan's empty onClick means it serves only to colour the name without an
        // underline.
        SpannableString ss = new SpannableString(begin + content + end);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#FF3B36"));
            }
        }, begin.length(), begin.length() + content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        showSilentTipPopup(ss);
    }

    @Override
    public void silentConfig(SilentConfig config) {
        this.silentConfig = config;
    }

    @Override
    public SilentConfig getSilentConfig() {
        return silentConfig;
    }
}
