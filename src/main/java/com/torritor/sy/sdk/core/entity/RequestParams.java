/*
 * Mutable holder for user, role, server, ad and reward values plus a trade serial string, filled
 * by chaining setters, because each setter returns the same instance. No field has a default, so
 * any value never set stays null, and nothing is validated.
 */
package com.torritor.sy.sdk.core.entity;

public class RequestParams {

  private String userId;
  private String roleId;
  private String roleName;
  private String serverId;
  private String serverName;
  private String adCodeId;
  private String rewardName;
  /**
   * Unlike the other fields, rewardAmount is a boxed Integer rather than a String, so a caller
   * reading it must handle null when it was never set.
   */
  private Integer rewardAmount;
  private String cpTradeSn;

  public String getUserId() {
    return userId;
  }

  /**
   * Returns this so a request can be filled in one expression, e.g. new
   * RequestParams().setUserId(a).setRoleId(b).
   */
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

  public RequestParams setCpTradeSn(String cpTradeSn) {
    this.cpTradeSn = cpTradeSn;
    return this;
  }
}
