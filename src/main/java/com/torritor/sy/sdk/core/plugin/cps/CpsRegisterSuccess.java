/*
 * Immutable record of a CPS registration, with user id, user name, channel id and IMEI all set
 * once in the constructor.
 */
package com.torritor.sy.sdk.core.plugin.cps;

/**
 * CPS 注册成功信息
 */
public class CpsRegisterSuccess {
    private final Integer userId;
    private final String userName;
    private final String channelId;
    private final String imei;

    /**
     * No argument is checked, so any of the four values may be null and is handed out as null.
     */
    public CpsRegisterSuccess(Integer userId, String userName, String channelId, String imei) {
        this.userId = userId;
        this.userName = userName;
        this.channelId = channelId;
        this.imei = imei;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getImei() {
        return imei;
    }
}
