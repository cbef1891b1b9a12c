/*
 * Mutable bean holding a CPS login's user id, access token and device identifiers, filled through
 * setters. Every field stays null until it is set.
 */
package com.torritor.sy.sdk.core.plugin.cps;

/**
 * CPS 登录成功信息
 */
public class CpsLoginSuccess {
    /**
     * Boxed Integer, so a user id that was never set reads back as null rather than 0.
     */
    private Integer userId;
    private String accessToken;
    private String imei;
    private String oaid;

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }
}
