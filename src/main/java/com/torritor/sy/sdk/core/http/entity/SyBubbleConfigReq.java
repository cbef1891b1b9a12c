/*
 * Carries user_id, appkey and game_version for a request, with Gson writing the annotated keys.
 * Every setter returns this for chaining. Here appkey is an Integer, while SyActiveReq and
 * SyFloatInfoReq declare it as a String.
 */
package com.torritor.sy.sdk.core.http.entity;

import com.google.gson.annotations.SerializedName;

public class SyBubbleConfigReq {
    @SerializedName("user_id")
    private Integer userId;
    @SerializedName("appkey")
    private Integer appkey;
    @SerializedName("game_version")
    private String gameVersion;

    public Integer getUserId() {
        return userId;
    }

    public SyBubbleConfigReq setUserId(Integer userId) {
        this.userId = userId;
        return this;
    }

    public Integer getAppkey() {
        return appkey;
    }

    public SyBubbleConfigReq setAppkey(Integer appkey) {
        this.appkey = appkey;
        return this;
    }

    public String getGameVersion() {
        return gameVersion;
    }

    public SyBubbleConfigReq setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
        return this;
    }
}
