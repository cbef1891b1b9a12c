/*
 * Holds the token, user id and user name parsed from the oauth/token reply in MainActivity, with
 * each setter returning the same object so calls chain.
 */
package com.lanneza.third.fx.shiyi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 用户信息实体
 */
class AccountTokenMessage implements Serializable {
    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("user_id")
    private String userId;

    @SerializedName("user_name")
    private String userName;


    public String getUserId() {
        return userId;
    }

    public AccountTokenMessage setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getUserName() {
        return userName;
    }

    public AccountTokenMessage setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public AccountTokenMessage setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

}
