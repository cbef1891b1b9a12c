/*
 * Holds one game role's report data in a mutable bean, and toMap flattens part of it into a string
 * map. Callers fill fields through setters and then call toMap, which builds a new map from the
 * current values on each call. Only setProfessionId and setProfessionName return this for
 * chaining; the other setters return void. extraInfo, power, login_time and every fx field are
 * stored but left out of toMap, so only their getters expose them.
 */
package com.prinodor.lssuedsdk.bean.params;

import java.util.HashMap;

/**
 * @description 玩家角色其他参数
 */
public class GameRoleParams {
	
	private String roleId;
	private String roleName;
	/**
	 * Level is kept as a String, and toMap passes it through unchanged under the key level.
	 */
	private String roleLevel;
	/**
	 * Both timestamps are longs defaulting to 0, so an unset time reaches the map as "0".
	 */
	private long roleCreateTime;
	private long roleUpLevelTime;
	private String roleVipLevel;
	private String roleUnionName;
	/**
	 * String.valueOf renders a float such as 12.5f as "12.5", and an unset balance as "0.0".
	 */
	private float roleBalance;
	
	private String serverId;
	private String serverName;

	public int getTotal_recharge() {
		return total_recharge;
	}

	public void setTotal_recharge(int total_recharge) {
		this.total_recharge = total_recharge;
	}

	/**
	 * Declared after its accessors; the int defaults to 0, so toMap emits "0" when it was never
	 * set.
	 */
	private int total_recharge;

	public String getBattle_power() {
		return battle_power;
	}

	public void setBattle_power(String battle_power) {
		this.battle_power = battle_power;
	}

	/**
	 * Put into the map as is, so if it is never set the battle_power key maps to null.
	 */
	private String battle_power;
	
	private String extraInfo;
	
	private String power;  //战力
	
	private String login_time;

	private String serverCreatedTime;

	private String turnLevel; //轮回
	private String professionId;
	private String professionName;

	/**
	 * This boxed counter starts at 1 and fxSectionSum starts at 0, while fxMainSectionNo and
	 * fxQuestValue stay null until set.
	 */
	private Integer fxGameroleSum = 1;//游戏角色总数(平台统计角色数)
	private String fxSectionType; //游戏内的类型（浮现字段）:新手页 创建页 选服页 主页大厅 战斗中 战斗结束 商城等
	private Integer fxMainSectionNo; //玩家当前主线关卡
	private String fxSectionValue; //内置类型的具体值
	private String fxSectionName; //关卡名
	private String fxSectionId; //关卡id
	private Integer fxSectionSum = 0; //当前关卡进入次数
	private String fxQuestType; //任务类型
	private Integer fxQuestValue; //根据任务类型会有不同的值
	private String fxQuestId; //任务id
	private String fxQuestName; //任务名称
	private String fxShopId;  //商城id
	/**
	 * A primitive int, so it can never be null; 0 and 1 are the two kinds named in its comment.
	 */
	private int fxLevelItemType = 0;//开始战斗的类型 0主线 1活动
	private String fxLevelItemId; //活动关卡的id



	/**
	 * Builds a new HashMap with 18 keys. Numeric fields pass through String.valueOf, but String
	 * fields are put as is, so an unset String field appears as a key mapped to null instead of
	 * being left out.
	 */
	public HashMap<String, String> toMap() {
	
		HashMap<String, String> map = new HashMap<String, String>();
		// reportType is an int defaulting to 0, so report_type is always present even if
		// setReportType was never called.
		map.put("report_type", String.valueOf(getReportType()));
		map.put("role_id", getRoleId());
		map.put("role_name", getRoleName());
		map.put("role_create_time", String.valueOf(getRoleCreateTime()));
		map.put("role_up_level_time",
				String.valueOf(getRoleUpLevelTime()));
		map.put("server_id", getServerId());
		map.put("server_name", getServerName());
		map.put("level", getRoleLevel());
		
		// 余额同时以balance和money上报
		map.put("balance", String.valueOf(getRoleBalance()));
		// The same float is written under two keys, so both entries always carry identical text.
		map.put("money", String.valueOf(getRoleBalance()));
		map.put("guild", getRoleUnionName());
		map.put("vip_level", getRoleVipLevel());
		map.put("total_recharge", String.valueOf(getTotal_recharge()));
		map.put("battle_power", getBattle_power());
		// This line and the turn_level line read fields directly instead of through getters, so a
		// subclass overriding getServerCreatedTime or getTurnLevel does not change these two
		// entries.
		map.put("Server_created_at",serverCreatedTime);
		// 轮回等级
		map.put("turn_level", turnLevel);
		// 职业Id 职业名称
		map.put("profession_Id",getProfessionId());
		map.put("profession_name",getProfessionName());
		return map;
	}

	public String getProfessionId() {
		return professionId;
	}

	/**
	 * Returns this, so calls chain, for example new
	 * GameRoleParams().setProfessionId("3").setProfessionName("Mage"); the other setters cannot be
	 * chained this way.
	 */
	public GameRoleParams setProfessionId(String professionId) {
		this.professionId = professionId;
		return this;
	}

	public String getProfessionName() {
		return professionName;
	}

	public GameRoleParams setProfessionName(String professionName) {
		this.professionName = professionName;
		return this;
	}

	/**
	 * Written only by setReportType and read by toMap through getReportType.
	 */
	private int reportType;

	public String getPower() {
		return power;
	}
 	
	public void setPower(String power) {
		this.power = power;
	}

	public String getLogin_time() {
		return login_time;
	}

	public void setLogin_time(String login_time) {
		this.login_time = login_time;
	}

	public int getReportType() {
		return reportType;
	}

	public void setReportType(int reportType) {
		this.reportType = reportType;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public long getRoleCreateTime() {
		return roleCreateTime;
	}

	public void setRoleCreateTime(long roleCreateTime) {
		this.roleCreateTime = roleCreateTime;
	}

	public String getRoleVipLevel() {
		return roleVipLevel;
	}

	public void setRoleVipLevel(String roleVipLevel) {
		this.roleVipLevel = roleVipLevel;
	}

	public long getRoleUpLevelTime() {
		return roleUpLevelTime;
	}

	public void setRoleUpLevelTime(long roleUpLevelTime) {
		this.roleUpLevelTime = roleUpLevelTime;
	}

	public String getRoleUnionName() {
		return roleUnionName;
	}
	
	
	public void setRoleUnionName(String roleUnionName) {
		this.roleUnionName = roleUnionName;
	}

	public float getRoleBalance() {
		return roleBalance;
	}

	public void setRoleBalance(float roleBalance) {
		this.roleBalance = roleBalance;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	public String getServerCreatedTime() {
		return serverCreatedTime;
	}

	public void setServerCreatedTime(String serverCreatedTime) {
		this.serverCreatedTime = serverCreatedTime;
	}

	public String getTurnLevel() {
		return turnLevel;
	}

	public void setTurnLevel(String turnLevel) {
		this.turnLevel = turnLevel;
	}

	/**
	 * Returns null only after setFxGameroleSum(null), because the field starts at 1.
	 */
	public Integer getFxGameroleSum() {
		return fxGameroleSum;
	}

	public void setFxGameroleSum(Integer fxGameroleSum) {
		this.fxGameroleSum = fxGameroleSum;
	}

	public String getFxSectionType() {
		return fxSectionType;
	}

	public void setFxSectionType(String fxSectionType) {
		this.fxSectionType = fxSectionType;
	}

	public Integer getFxMainSectionNo() {
		return fxMainSectionNo;
	}

	public void setFxMainSectionNo(Integer fxMainSectionNo) {
		this.fxMainSectionNo = fxMainSectionNo;
	}

	public String getFxSectionValue() {
		return fxSectionValue;
	}

	public void setFxSectionValue(String fxSectionValue) {
		this.fxSectionValue = fxSectionValue;
	}

	public String getFxSectionName() {
		return fxSectionName;
	}

	public void setFxSectionName(String fxSectionName) {
		this.fxSectionName = fxSectionName;
	}

	public String getFxSectionId() {
		return fxSectionId;
	}

	public void setFxSectionId(String fxSectionId) {
		this.fxSectionId = fxSectionId;
	}

	public Integer getFxSectionSum() {
		return fxSectionSum;
	}

	public void setFxSectionSum(Integer fxSectionSum) {
		this.fxSectionSum = fxSectionSum;
	}

	public String getFxQuestType() {
		return fxQuestType;
	}

	public void setFxQuestType(String fxQuestType) {
		this.fxQuestType = fxQuestType;
	}

	/**
	 * Null until set, so unboxing it to int before then throws NullPointerException.
	 */
	public Integer getFxQuestValue() {
		return fxQuestValue;
	}

	public void setFxQuestValue(Integer fxQuestValue) {
		this.fxQuestValue = fxQuestValue;
	}

	public String getFxQuestId() {
		return fxQuestId;
	}

	public void setFxQuestId(String fxQuestId) {
		this.fxQuestId = fxQuestId;
	}

	public String getFxQuestName() {
		return fxQuestName;
	}

	public void setFxQuestName(String fxQuestName) {
		this.fxQuestName = fxQuestName;
	}

	public String getFxShopId() {
		return fxShopId;
	}

	public void setFxShopId(String fxShopId) {
		this.fxShopId = fxShopId;
	}

	public int getFxLevelItemType() {
		return fxLevelItemType;
	}

	/**
	 * No range check is made, so values other than 0 and 1 are stored unchanged.
	 */
	public void setFxLevelItemType(int fxLevelItemType) {
		this.fxLevelItemType = fxLevelItemType;
	}

	public String getFxLevelItemId() {
		return fxLevelItemId;
	}

	public void setFxLevelItemId(String fxLevelItemId) {
		this.fxLevelItemId = fxLevelItemId;
	}
}
