/*
 * Declares the login operations used by the SDK event system, which LoginAuthImpl implements in
 * this document. It covers starting normal, silent and box logins, applying the login type from
 * server config, logging out, and showing the silent-login tip popup.
 */
package com.torritor.sy.sdk.core.fun.auth;

import android.app.Activity;

import com.torritor.sy.sdk.core.fun.SyEventCallback;
import com.torritor.sy.sdk.core.fun.auth.silent.SilentConfig;
import com.torritor.sy.sdk.core.http.entity.SdkConfig;
import com.torritor.sy.sdk.core.listener.CallbackListener;

public interface LoginEvent extends SyEventCallback {

    void login(Activity activity);

    void boxStartLogin(CallbackListener<String> callbackListener);

    /**
     * 启动此url，请替换成一键登录得到的url
     */
    void boxAutoLogin(String url);

    /**
     * 静默登录
     */
    void silentLogin(Activity activity);

    void setLoginType(SdkConfig content);

    void privateLogin(LoginActivityBean loginActivityBean);

    /**
     * In LoginAuthImpl, restartLogin reopens the login screen afterwards, and isLogoutCallback
     * decides whether the registered logout callback fires.
     */
    void logout(boolean restartLogin, boolean isLogoutCallback);

    void showSilentTipPopup(CharSequence content);

    void showSilentTipPopupForUserName(String username);

    void silentConfig(SilentConfig config);

    SilentConfig getSilentConfig();
}
