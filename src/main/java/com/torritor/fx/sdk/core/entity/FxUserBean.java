/*
 * Holds one process-wide record of the current user's id, name and extra info, plus five status
 * flags that all start false. Callers reach it through getInstance and change it with setters that
 * return the same instance, so several setters can be chained in one expression. No method here
 * resets the fields, so values stay until they are overwritten.
 */
package com.torritor.fx.sdk.core.entity;

public class FxUserBean {

    private String fxUserId;
    private String fxUserName;
    private String extInfo;
    private boolean isFxNewVersion = false;
    private boolean isQueryPayEnv = false;
    private boolean isInit = false;
    private boolean isInitUserInfo = false;
    private boolean isEnterGame = false;

    /**
     * Volatile, so a thread that sees a non-null reference also sees the fully constructed object
     * that was created under the lock.
     */
    private static volatile FxUserBean INSTANCE;

    /**
     * The first null check skips locking once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static FxUserBean getInstance() {
        if (INSTANCE == null) {
            synchronized (FxUserBean.class) {
                if (INSTANCE == null) {
                    INSTANCE = new FxUserBean();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Private, so getInstance is the only way to obtain an object.
     */
    private FxUserBean() {
    }

    public String getFxUserId() {
        return this.fxUserId;
    }

    public FxUserBean setFxUserId(String fxUserId) {
        this.fxUserId = fxUserId;
        return this;
    }

    public String getFxUserName() {
        return this.fxUserName;
    }

    public FxUserBean setFxUserName(String fxUserName) {
        this.fxUserName = fxUserName;
        return this;
    }

    public String getExtInfo() {
        return this.extInfo;
    }

    public FxUserBean setExtInfo(String extInfo) {
        this.extInfo = extInfo;
        return this;
    }

    public boolean isFxNewVersion() {
        return this.isFxNewVersion;
    }

    public FxUserBean setFxNewVersion(boolean fxNewVersion) {
        this.isFxNewVersion = fxNewVersion;
        return this;
    }

    public boolean isQueryPayEnv() {
        return this.isQueryPayEnv;
    }

    public FxUserBean setQueryPayEnv(boolean queryPayEnv) {
        this.isQueryPayEnv = queryPayEnv;
        return this;
    }

    public boolean isInit() {
        return this.isInit;
    }

    public FxUserBean setIsInit(boolean isInit) {
        this.isInit = isInit;
        return this;
    }

    public boolean isInitUserInfo() {
        return this.isInitUserInfo;
    }

    public FxUserBean setInitUserInfo(boolean initUserInfo) {
        this.isInitUserInfo = initUserInfo;
        return this;
    }

    public boolean isEnterGame() {
        return this.isEnterGame;
    }

    public FxUserBean setEnterGame(boolean enterGame) {
        this.isEnterGame = enterGame;
        return this;
    }
}
