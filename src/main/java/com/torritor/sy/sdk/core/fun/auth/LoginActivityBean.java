/*
 * Carries the options for one launch of the login screen: the login mode, a message, user info,
 * the one-key-login flags, a URL and a request payload. Most setters return this so calls can be
 * chained, as in new LoginActivityBean().setLoginMode(...).setRequestBean(...).
 */
package com.torritor.sy.sdk.core.fun.auth;

import com.torritor.sy.sdk.core.web.login.SyUserInfo;

import java.io.Serializable;

public class LoginActivityBean implements Serializable {
    /**
     * Defaults to NORMAL. isRestartLogin and isSilentLogin are computed from this field alone, so
     * changing the mode changes both answers.
     */
    private LoginMode loginMode = LoginMode.NORMAL;
    /**
     * 接口返回提示信息
     */
    private String message;
    private SyUserInfo syUserInfo;
    /**
     * 是否用盒子的流程
     */

    private boolean boxOneKeyLogin = false;
    private boolean isFromBoxOneKeyLogin = false;
    private String url;

    /**
     * Holds any Serializable payload, such as the no-container login info. The bean implements
     * Serializable, so this field is typed Serializable as well.
     */
    private Serializable requestBean;

    public String getUrl() {
        return url;
    }

    public LoginActivityBean setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * 设置是盒子一件登录
     */
    public LoginActivityBean setFromBoxOneKeyLogin(boolean fromBoxOneKeyLogin) {
        isFromBoxOneKeyLogin = fromBoxOneKeyLogin;
        return this;
    }

    /**
     * 是否是盒子一件登录
     */
    public boolean getFromBoxOneKeyLogin() {
        return isFromBoxOneKeyLogin;
    }

    public LoginMode getLoginMode() {
        return loginMode;
    }

    /**
     * 设置登录模式
     */
    public LoginActivityBean setLoginMode(LoginMode loginMode) {
        this.loginMode = loginMode;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public LoginActivityBean setMessage(String message) {
        this.message = message;
        return this;
    }

    public SyUserInfo getSyUserInfo() {
        return syUserInfo;
    }

    public LoginActivityBean setSyUserInfo(SyUserInfo syUserInfo) {
        this.syUserInfo = syUserInfo;
        return this;
    }

    public boolean isRestartLogin() {
        return loginMode == LoginMode.RESTART;
    }

    public boolean isSilentLogin() {
        return loginMode == LoginMode.SILENT_LOGIN;
    }

    public Serializable getRequestBean() {
        return requestBean;
    }

    public LoginActivityBean setRequestBean(Serializable requestBean) {
        this.requestBean = requestBean;
        return this;
    }

    public boolean getBoxOneKeyLogin() {
        return boxOneKeyLogin;
    }

    /**
     * Unlike most of the other setters, this one returns void, so it cannot sit inside a setter
     * chain.
     */
    public void setBoxOneKeyLogin(boolean boxOneKeyLogin) {
        this.boxOneKeyLogin = boxOneKeyLogin;
    }

    /**
     * Of these modes, only RESTART and SILENT_LOGIN have query methods on the bean. The other
     * modes are read by comparing getLoginMode().
     */
    public enum LoginMode {
        NORMAL,
        RESTART,
        /**
         * 无游戏容器登录
         */
        NO_CONTAINER_LOGIN,
        /**
         * 注册登录成功废弃回调
         */
        NO_CALLBACK,
        /**
         * 静默登录
         */
        SILENT_LOGIN;
    }
}
