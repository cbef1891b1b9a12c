/*
 * Gson target for the account details a page reports after sign-up; each field stays null when its
 * key is missing.
 */
package com.torritor.sy.sdk.core.web.login;

import com.google.gson.annotations.SerializedName;

/**
 * 注册成功后页面发来的账号信息（registScreenShotingFunction）
 */
public class RegisterSuccessEntity {
    /**
     * Boxed so a missing user_id reads as null rather than 0.
     */
    @SerializedName("user_id")
    private Integer userId;
    @SerializedName("user_name")
    private String userName;
    @SerializedName("password")
    private String password;

    public Integer getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }
}
