/*
 * Login authorization data. The constructor takes the code, the user id and the user name, and the
 * other fields are filled by setters that return this so calls can be chained.
 */
package com.torritor.fx.sdk.core.entity;

/**
 * 平台登录授权信息
 */
public class FxAuthInfo {
    /**
     * authorizeCode, userId and userName have no setters, so they are set only through the
     * constructor.
     */
    private String authorizeCode;
    private String userId;
    private String userName;
    private String extInfo;
    /**
     * gameId, gameSecret and channel start as null and are filled in after construction.
     */
    private String gameId;
    private String gameSecret;
    private String channel;
    private String appKey;
    /**
     * The device identifiers are plain strings and stay null if they are never set.
     */
    private String imei;
    private String oaid;
    private String device_id;

    public FxAuthInfo(String authorizeCode, String userId, String userName) {
        this.authorizeCode = authorizeCode;
        this.userId = userId;
        this.userName = userName;
    }

    public String getAuthorizeCode() {
        return authorizeCode;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getExtInfo() {
        return extInfo;
    }

    /**
     * Returns this so calls chain, as in new FxAuthInfo(code, uid,
     * name).setGameId(id).setChannel(ch).
     */
    public FxAuthInfo setExtInfo(String extInfo) {
        this.extInfo = extInfo;
        return this;
    }

    public String getGameId() {
        return gameId;
    }

    public FxAuthInfo setGameId(String gameId) {
        this.gameId = gameId;
        return this;
    }

    public String getGameSecret() {
        return gameSecret;
    }

    public FxAuthInfo setGameSecret(String gameSecret) {
        this.gameSecret = gameSecret;
        return this;
    }

    public String getChannel() {
        return channel;
    }

    public FxAuthInfo setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public FxAuthInfo setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public String getImei() {
        return imei;
    }

    public FxAuthInfo setImei(String imei) {
        this.imei = imei;
        return this;
    }

    public String getOaid() {
        return oaid;
    }

    public FxAuthInfo setOaid(String oaid) {
        this.oaid = oaid;
        return this;
    }

    public String getDevice_id() {
        return device_id;
    }
}
