/*
 * Immutable result of a successful login: all four values are fixed in the constructor. userId is
 * a boxed Integer, so it can be null where an int could not.
 */
package com.torritor.sy.sdk.core.fun.auth;

/**
 * 登录成功后交给游戏的授权信息
 */
public class AuthInfo {
    private final String authorizeCode;
    private final Integer userId;
    private final String userName;
    private final String accessToken;

    public AuthInfo(String authorizeCode, Integer userId, String userName, String accessToken) {
        this.authorizeCode = authorizeCode;
        this.userId = userId;
        this.userName = userName;
        this.accessToken = accessToken;
    }

    public String getAuthorizeCode() {
        return authorizeCode;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
