/*
 * Holds the string identifier used for the WeChat other-login type.
 */
package com.torritor.sy.sdk.core.plugin.othinLogin;

public class OtherLoginType {
    //微信登录
    public static final String LOGIN_WECHAT = "wechat_login";
}
