/*
 * Holds the user, role, server, ad and reward values of a request in one object. Each setter
 * returns this, so a request can be built in one chained expression. Nothing is validated, and
 * every field starts as null until set.
 */
package com.torritor.fx.sdk.core.entity;

public class RequestParams {
    private String userId;
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    private String adCodeId;
    private String rewardName;
    /**
     * The only numeric field, boxed so that an unset amount is null rather than 0. Unboxing it
     * while it is null throws NullPointerException.
     */
    private Integer rewardAmount;
    private String cpTradeSn;

    public String getUserId() {
        return userId;
    }

    public RequestParams setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getRoleId() {
        return roleId;
    }

    public RequestParams setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public String getRoleName() {
        return roleName;
    }

    public RequestParams setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    public String getServerId() {
        return serverId;
    }

    public RequestParams setServerId(String serverId) {
        this.serverId = serverId;
        return this;
    }

    public String getServerName() {
        return serverName;
    }

    public RequestParams setServerName(String serverName) {
        this.serverName = serverName;
        return this;
    }

    public String getAdCodeId() {
        return adCodeId;
    }

    public RequestParams setAdCodeId(String adCodeId) {
        this.adCodeId = adCodeId;
        return this;
    }

    public String getRewardName() {
        return rewardName;
    }

    public RequestParams setRewardName(String rewardName) {
        this.rewardName = rewardName;
        return this;
    }

    public Integer getRewardAmount() {
        return rewardAmount;
    }

    public RequestParams setRewardAmount(Integer rewardAmount) {
        this.rewardAmount = rewardAmount;
        return this;
    }

    public String getCpTradeSn() {
        return cpTradeSn;
    }

    /**
     * Like every setter here, it overwrites the previous value and returns the same object rather
     * than a copy.
     */
    public RequestParams setCpTradeSn(String cpTradeSn) {
        this.cpTradeSn = cpTradeSn;
        return this;
    }
}
