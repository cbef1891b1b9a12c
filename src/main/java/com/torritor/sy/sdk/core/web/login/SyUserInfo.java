/*
 * Serializable holder for the signed-in user's credentials and tokens, so it can be saved or
 * passed in a Bundle or Intent. Every field starts null and is set one at a time; secondToken and
 * realUserName have setters but no getters here.
 */
package com.torritor.sy.sdk.core.web.login;

import java.io.Serializable;

/**
 * 登录用户信息：登录成功后保存，游戏侧的 token 与用户名由 initUserInfo 补充
 */
public class SyUserInfo implements Serializable {
    private String authorizeCode;
    private String accessToken;
    /**
     * Boxed so an unset id stays null instead of 0.
     */
    private Integer userId;
    private String userName;
    private String password;
    private String secondToken;
    private String realUserName;

    public String getAuthorizeCode() {
        return authorizeCode;
    }

    public void setAuthorizeCode(String authorizeCode) {
        this.authorizeCode = authorizeCode;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSecondToken(String secondToken) {
        this.secondToken = secondToken;
    }

    public void setRealUserName(String realUserName) {
        this.realUserName = realUserName;
    }
}
