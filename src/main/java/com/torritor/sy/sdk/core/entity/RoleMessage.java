/*
 * Mutable snapshot of a game role: account and user IDs, role and server identity, level,
 * currency, power, recharge totals, profession, section, quest and shop values, plus a login token
 * and server open time. Every setter returns this, so an instance is filled in one chained
 * expression. Most fields start null; only levelItemType (0), gameRoleSum (1) and sectionSum (0)
 * have defaults, so a fresh instance already reports those three values.
 */
package com.torritor.sy.sdk.core.entity;

import java.math.BigDecimal;
import java.util.Date;

public class RoleMessage {
  /** cp传 CP方的账号唯一标识 */
  private String appKey;
  /** 渠道用户ID */
  private Integer userId;
  /** CP方的角色ID */
  private String roleId;
  /** 角色名称 */
  private String roleName;
  /** CP方的区服ID */
  private String serverId;
  /** CP方的区服名称 */
  private String serverName;
  /** 角色等级 */
  private Integer level;
  /** 公会 */
  private String guild;
  /** 货币剩余量 */
  private BigDecimal money;
  /** 角色战力 */
  private Long battlePower;
  /** 游戏角色总充值金额 */
  private BigDecimal totalRecharge;
  /** VIP 等级 */
  private Integer vipLevel;
  /** 角色创建时间(数字) */
  private Long roleCreateTime;
  /** * 等级道具类型 0 = 自定义，1 = 游戏币，2 = 钻石,3=元宝, 4 = 灵石, 5 = 时间, 6 = 蓝钻 */
  private int levelItemType = 0;
  /** 转生次数或者其他定义 */
  private Integer turnLevel;
  /** 等级成就道具 type */
  private String levelItemId;
  /**
   * Defaults to 1, so a role count is present even if the caller never sets it.
   */
  private Integer gameRoleSum = 1;
  /**
   * professionId and professionName have no defaults and are set independently; nothing keeps the
   * pair consistent.
   */
  private String professionId;
  private String professionName;
  /**
   * Boxed Integer with no default, unlike sectionSum, so it reads null until set.
   */
  private Integer mainSectionNo;
  private String sectionValue;
  private String sectionName;
  private String sectionId;
  /**
   * Defaults to 0 rather than null, so getSectionSum on a fresh instance returns 0.
   */
  private Integer sectionSum = 0;
  /**
   * questType is a String, not a number, so any numeric type code travels as text; questValue is
   * the only numeric quest field.
   */
  private String questType;
  private Integer questValue;
  private String questId;
  private String questName;
  private String shopId;
  //登录token
  private String accessToken;
  //开服时间
  private Date serverCreatedTime;
  /**
   * sectionType sits after the token fields but is handled like the other section strings,
   * starting null.
   */
  private String sectionType;

  /**
   * Returns a primitive int, so it never returns null; with no setter call it yields 0, the custom
   * type in the field's list.
   */
  public int getLevelItemType() {
    return levelItemType;
  }

  /**
   * Takes a primitive, so the type cannot be cleared to null; the value is stored as given, with
   * no check against the listed 0 to 6 range.
   */
  public RoleMessage setLevelItemType(int levelItemType) {
    this.levelItemType = levelItemType;
    return this;
  }

  public String getLevelItemId() {
    return levelItemId;
  }

  public RoleMessage setLevelItemId(String levelItemId) {
    this.levelItemId = levelItemId;
    return this;
  }

  public String getProfessionId() {
    return professionId;
  }

  public RoleMessage setProfessionId(String professionId) {
    this.professionId = professionId;
    return this;
  }

  public Integer getGameRoleSum() {
    return gameRoleSum;
  }

  /**
   * Passing null replaces the default 1, after which getGameRoleSum returns null.
   */
  public RoleMessage setGameRoleSum(Integer gameRoleSum) {
    this.gameRoleSum = gameRoleSum;
    return this;
  }

  public String getProfessionName() {
    return professionName;
  }

  public RoleMessage setProfessionName(String professionName) {
    this.professionName = professionName;
    return this;
  }

  public String getAppKey() {
    return appKey;
  }

  public RoleMessage setAppKey(String appKey) {
    this.appKey = appKey;
    return this;
  }

  public Integer getUserId() {
    return userId;
  }

  public RoleMessage setUserId(Integer userId) {
    this.userId = userId;
    return this;
  }

  public String getRoleId() {
    return roleId;
  }

  public RoleMessage setRoleId(String roleId) {
    this.roleId = roleId;
    return this;
  }

  public String getRoleName() {
    return roleName;
  }

  public RoleMessage setRoleName(String roleName) {
    this.roleName = roleName;
    return this;
  }

  public String getServerId() {
    return serverId;
  }

  public RoleMessage setServerId(String serverId) {
    this.serverId = serverId;
    return this;
  }

  public String getServerName() {
    return serverName;
  }

  public RoleMessage setServerName(String serverName) {
    this.serverName = serverName;
    return this;
  }

  public Integer getLevel() {
    return level;
  }

  public RoleMessage setLevel(Integer level) {
    this.level = level;
    return this;
  }

  public String getGuild() {
    return guild;
  }

  public RoleMessage setGuild(String guild) {
    this.guild = guild;
    return this;
  }

  public BigDecimal getMoney() {
    return money;
  }

  /**
   * BigDecimal keeps currency amounts exact, as it does for totalRecharge; the reference is stored
   * directly.
   */
  public RoleMessage setMoney(BigDecimal money) {
    this.money = money;
    return this;
  }

  public Long getBattlePower() {
    return battlePower;
  }

  public RoleMessage setBattlePower(Long battlePower) {
    this.battlePower = battlePower;
    return this;
  }

  public BigDecimal getTotalRecharge() {
    return totalRecharge;
  }

  public RoleMessage setTotalRecharge(BigDecimal totalRecharge) {
    this.totalRecharge = totalRecharge;
    return this;
  }

  public String getAccessToken() {
    return accessToken;
  }

  public RoleMessage setAccessToken(String accessToken) {
    this.accessToken = accessToken;
    return this;
  }

  public Integer getVipLevel() {
    return vipLevel;
  }

  public RoleMessage setVipLevel(Integer vipLevel) {
    this.vipLevel = vipLevel;
    return this;
  }

  public Date getServerCreatedTime() {
    return serverCreatedTime;
  }

  /**
   * Date is mutable and the reference is stored directly, so later changes to the caller's Date
   * object show up through this instance.
   */
  public RoleMessage setServerCreatedTime(Date serverCreatedTime) {
    this.serverCreatedTime = serverCreatedTime;
    return this;
  }

  public Long getRoleCreateTime() {
    return roleCreateTime;
  }

  /**
   * Stored as a Long number rather than a Date, unlike serverCreatedTime, so the two time fields
   * use different types.
   */
  public RoleMessage setRoleCreateTime(Long roleCreateTime) {
    this.roleCreateTime = roleCreateTime;
    return this;
  }

  public Integer getTurnLevel() {
    return turnLevel;
  }

  public RoleMessage setTurnLevel(Integer turnLevel) {
    this.turnLevel = turnLevel;
    return this;
  }

  public String getSectionType() {
    return sectionType;
  }

  public RoleMessage setSectionType(String sectionType) {
    this.sectionType = sectionType;
    return this;
  }

  public Integer getMainSectionNo() {
    return mainSectionNo;
  }

  public RoleMessage setMainSectionNo(Integer mainSectionNo) {
    this.mainSectionNo = mainSectionNo;
    return this;
  }

  public String getSectionValue() {
    return sectionValue;
  }

  public RoleMessage setSectionValue(String sectionValue) {
    this.sectionValue = sectionValue;
    return this;
  }

  public String getSectionName() {
    return sectionName;
  }

  public RoleMessage setSectionName(String sectionName) {
    this.sectionName = sectionName;
    return this;
  }

  public String getSectionId() {
    return sectionId;
  }

  public RoleMessage setSectionId(String sectionId) {
    this.sectionId = sectionId;
    return this;
  }

  public Integer getSectionSum() {
    return sectionSum;
  }

  /**
   * As with gameRoleSum, a null argument overrides the 0 default.
   */
  public RoleMessage setSectionSum(Integer sectionSum) {
    this.sectionSum = sectionSum;
    return this;
  }

  public String getQuestType() {
    return questType;
  }

  public RoleMessage setQuestType(String questType) {
    this.questType = questType;
    return this;
  }

  public Integer getQuestValue() {
    return questValue;
  }

  public RoleMessage setQuestValue(Integer questValue) {
    this.questValue = questValue;
    return this;
  }

  public String getQuestId() {
    return questId;
  }

  public RoleMessage setQuestId(String questId) {
    this.questId = questId;
    return this;
  }

  public String getQuestName() {
    return questName;
  }

  public RoleMessage setQuestName(String questName) {
    this.questName = questName;
    return this;
  }

  public String getShopId() {
    return shopId;
  }

  public RoleMessage setShopId(String shopId) {
    this.shopId = shopId;
    return this;
  }
}
