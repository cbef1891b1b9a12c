/*
 * Collects what is known about a game role into one mutable object: identity, server, level,
 * currency, power, VIP status, and progress through stages, quests and the shop. Each setter
 * stores its value as given and returns this, so callers can fill only the fields that apply to a
 * given event in one chain. Most fields start null, but fxGameroleSum starts at 1, and
 * fxSectionSum and fxLevelItemType start at 0, so these have values even when never set.
 */
package com.torritor.fx.sdk.core.entity;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 角色信息
 */
public class RoleMessage {
    private String userId;
    private String roleId; // 角色id
    private String roleName; // 角色名
    private String serverId; //上报的是区服ID
    private String serverName; //上报的是区服名称
    /**
     * Boxed Integer, so an unset level is null. Callers reading it into an int must check for null
     * first, or unboxing throws NullPointerException.
     */
    private Integer level; // 等级
    private String guild; // 公会
    /**
     * BigDecimal keeps decimal amounts exact; for example, 0.1 plus 0.2 is exactly 0.3, which
     * double arithmetic would not give.
     */
    private BigDecimal money; // 游戏货币
    /**
     * Long, so power values beyond the int range, such as 3,000,000,000, still fit.
     */
    private Long battlePower; // 角色战力值
    private BigDecimal totalRecharge; //游戏总累充
    /**
     * Held as plain text in this object and returned unchanged by getAccessToken.
     */
    private String accessToken;//游戏登录取得的token
    private Integer vipLevel; //vip等级
    /**
     * java.util.Date is mutable, and the setter and getter pass the same reference, so changing
     * the Date afterwards also changes what this object holds.
     */
    private Date serverCreatedTime;//区服开服时间
    private Long roleCreateTime;//角色创建时间(时间戳13位)
    private Integer turnLevel;   //转生等级
    /**
     * Starts at 1 rather than null, so getFxGameroleSum returns 1 when the field was never set.
     */
    private Integer fxGameroleSum=1; //游戏角色总数

    private String fxSectionType; //主线，或前几关的关键字
    private Integer fxMainSectionNo;   //第几个关卡
    private String fxSectionValue; //关卡值
    private String fxSectionName;  //关卡名
    private String fxSectionId; // 对应流水id
    /**
     * Starts at 0, so getFxSectionSum returns 0 rather than null when the field was never set.
     */
    private Integer fxSectionSum=0; //总关卡
    private String fxQuestType;   //任务大类
    /**
     * An Integer, while fxSectionValue is a String, so quest values and stage values cannot be
     * handled as the same type.
     */
    private Integer fxQuestValue;   // 任务值
    private String fxQuestId;     // 任务id
    private String fxQuestName;    //任务名
    private String fxShopId;       //商城商品id

    /**
     * A primitive int, unlike the other numeric fields, so it can never be null and
     * setFxLevelItemType takes an int; unset means 0.
     */
    private int fxLevelItemType = 0; // 升级项类型
    private String fxLevelItemId;

    private String professionId; // 职业id
    private String professionName; // 职业名称

    public int getFxLevelItemType() {
        return fxLevelItemType;
    }

    /**
     * Setters return this, so several can be chained. Each one overwrites its field with the value
     * passed, including null for the object-typed fields.
     */
    public RoleMessage setFxLevelItemType(int fxLevelItemType) {
        this.fxLevelItemType = fxLevelItemType;
        return this;
    }

    public String getFxLevelItemId() {
        return fxLevelItemId;
    }

    public RoleMessage setFxLevelItemId(String fxLevelItemId) {
        this.fxLevelItemId = fxLevelItemId;
        return this;
    }

    public String getProfessionId() {
        return professionId;
    }

    public RoleMessage setProfessionId(String professionId) {
        this.professionId = professionId;
        return this;
    }

    public String getProfessionName() {
        return professionName;
    }

    public RoleMessage setProfessionName(String professionName) {
        this.professionName = professionName;
        return this;
    }

    public String getUserId() {
        return this.userId;
    }

    public RoleMessage setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getRoleId() {
        return this.roleId;
    }

    public RoleMessage setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public String getRoleName() {
        return this.roleName;
    }

    public RoleMessage setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    public String getServerId() {
        return this.serverId;
    }

    public RoleMessage setServerId(String serverId) {
        this.serverId = serverId;
        return this;
    }

    public String getServerName() {
        return this.serverName;
    }

    public RoleMessage setServerName(String serverName) {
        this.serverName = serverName;
        return this;
    }

    public Integer getLevel() {
        return this.level;
    }

    public RoleMessage setLevel(Integer level) {
        this.level = level;
        return this;
    }

    public String getGuild() {
        return this.guild;
    }

    public RoleMessage setGuild(String guild) {
        this.guild = guild;
        return this;
    }

    public BigDecimal getMoney() {
        return this.money;
    }

    public RoleMessage setMoney(BigDecimal money) {
        this.money = money;
        return this;
    }

    public Long getBattlePower() {
        return this.battlePower;
    }

    public RoleMessage setBattlePower(Long battlePower) {
        this.battlePower = battlePower;
        return this;
    }

    public BigDecimal getTotalRecharge() {
        return totalRecharge;
    }

    /**
     * Replaces the total rather than adding to it, so callers must pass the running sum
     * themselves.
     */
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

    public RoleMessage setServerCreatedTime(Date serverCreatedTime) {
        this.serverCreatedTime = serverCreatedTime;
        return this;
    }

    public Long getRoleCreateTime() {
        return roleCreateTime;
    }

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

    public Integer getFxGameroleSum() {
        return fxGameroleSum;
    }

    /**
     * Accepts null, which replaces the default of 1, so a later getFxGameroleSum returns null.
     */
    public RoleMessage setFxGameroleSum(Integer fxGameroleSum) {
        this.fxGameroleSum = fxGameroleSum;
        return this;
    }

    public String getFxSectionType() {
        return fxSectionType;
    }

    public RoleMessage setFxSectionType(String fxSectionType) {
        this.fxSectionType = fxSectionType;
        return this;
    }

    public Integer getFxMainSectionNo() {
        return fxMainSectionNo;
    }

    public RoleMessage setFxMainSectionNo(Integer fxMainSectionNo) {
        this.fxMainSectionNo = fxMainSectionNo;
        return this;
    }

    public String getFxSectionValue() {
        return fxSectionValue;
    }

    public RoleMessage setFxSectionValue(String fxSectionValue) {
        this.fxSectionValue = fxSectionValue;
        return this;
    }

    public String getFxSectionName() {
        return fxSectionName;
    }

    public RoleMessage setFxSectionName(String fxSectionName) {
        this.fxSectionName = fxSectionName;
        return this;
    }

    public String getFxSectionId() {
        return fxSectionId;
    }

    public RoleMessage setFxSectionId(String fxSectionId) {
        this.fxSectionId = fxSectionId;
        return this;
    }

    public Integer getFxSectionSum() {
        return fxSectionSum;
    }

    /**
     * Follows the same rule as setFxGameroleSum: passing null replaces the default of 0.
     */
    public RoleMessage setFxSectionSum(Integer fxSectionSum) {
        this.fxSectionSum = fxSectionSum;
        return this;
    }

    public String getFxQuestType() {
        return fxQuestType;
    }

    public RoleMessage setFxQuestType(String fxQuestType) {
        this.fxQuestType = fxQuestType;
        return this;
    }

    public Integer getFxQuestValue() {
        return fxQuestValue;
    }

    public RoleMessage setFxQuestValue(Integer fxQuestValue) {
        this.fxQuestValue = fxQuestValue;
        return this;
    }

    public String getFxQuestId() {
        return fxQuestId;
    }

    public RoleMessage setFxQuestId(String fxQuestId) {
        this.fxQuestId = fxQuestId;
        return this;
    }

    public String getFxQuestName() {
        return fxQuestName;
    }

    public RoleMessage setFxQuestName(String fxQuestName) {
        this.fxQuestName = fxQuestName;
        return this;
    }

    public String getFxShopId() {
        return fxShopId;
    }

    public RoleMessage setFxShopId(String fxShopId) {
        this.fxShopId = fxShopId;
        return this;
    }
}
