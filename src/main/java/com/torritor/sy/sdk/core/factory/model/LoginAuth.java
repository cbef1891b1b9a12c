/*
 * Account module contract: start login or an account switch from an activity, log out, inject an
 * existing user session, and register the callbacks for login, logout and switch results. The
 * methods return nothing, so results reach only callbacks registered before the call that produces
 * them.
 */
package com.torritor.sy.sdk.core.factory.model;

import android.app.Activity;

import com.torritor.sy.sdk.core.entity.RoleMessage;
import com.torritor.sy.sdk.core.factory.ModelFactory;
import com.torritor.sy.sdk.core.fun.auth.CancellationAccountCallback;
import com.torritor.sy.sdk.core.fun.auth.LoginCallback;
import com.torritor.sy.sdk.core.listener.LogoutCallback;
import com.torritor.sy.sdk.core.listener.SwitchAccountCallback;

/**
 * 登录、注销、切换账号
 */
public interface LoginAuth extends ModelFactory {

    void login(Activity activity);

    /**
     * @param restartLogin     注销后是否重新拉起登录
     * @param isLogoutCallback 是否回调注销监听
     */
    void logout(boolean restartLogin, boolean isLogoutCallback);

    void switchAccount(Activity activity);

    void initUserInfo(String token, String userId, String userName);

    void setLoginCallback(LoginCallback callback);

    void setLogoutCallback(LogoutCallback callback);

    void setSwitchAccountCallback(SwitchAccountCallback callback);

    /**
     * 注销账号（删号）
     */
    void cancellationAccount(RoleMessage info, CancellationAccountCallback callback);
}
