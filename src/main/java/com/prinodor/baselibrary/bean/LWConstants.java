/*
 * Groups the string keys, relative endpoint paths and numeric codes for user flags, role
 * reporting, log events, metadata names and authorization into static nested classes. It holds no
 * logic, and every constant except lwsdk_version is final.
 */
package com.prinodor.baselibrary.bean;

/**
 * @Description 常量类
 */
public class LWConstants {

	/**
	 * Private and not final, so only code inside this class can read or change it.
	 */
	private static String lwsdk_version = "1.0.0";

	/** 用户 */
	public static final class User{
		/** 用户是否成年 */
		public static final String IS_ADULT = "is_adult";
		/**
		 * The key mixes case ("ID_card") and string keys match exactly, so lookups must use this
		 * constant rather than a lower-cased spelling.
		 */
		public static final String IS_BIND_ID_CARD = "is_bind_ID_card";
		public static final String ID_STATUS = "id_status";

	}

	// 上报角色
	public static class RoleData {
		/** 角色所属用户Id **/
		public static final String User_Id = "user_id";
		/** 角色id **/
		public static final String Roleid = "role_id";
		/** 角色名 **/
		public static final String Rolename = "role_name";
		/** 角色等级 **/
		public static final String Level = "level";
		/** 角色的游戏货币余额 **/
		public static final String Money = "money";
		/** 角色所在的公会 **/
		public static final String Guild = "guild";
		/** 服务器Id **/
		public static final String Serverid = "server_id";
		/** 服务器名称 **/
		public static final String Servername = "server_name";

		/** 服务器创建时间 **/
		public static final String SERVER_CREATED_TIME = "Server_created_at";

		/**
		 * Same literal as the vip_level key that GameRoleParams.toMap writes, so a map built there
		 * can be read back with this constant.
		 */
		public static final String VIP_LEVEL = "vip_level";
		/** 应用Id **/
		public static final String Appkey = "appkey";
		/** token **/
		public static final String AccessToken = "access_token";
		public static final String UID = "uid";
		public static final String CONTENT = "content";
		public static final String MSG = "msg";
		/**
		 * Matches the total_recharge key in GameRoleParams.toMap, where the value is an int
		 * written as a decimal string.
		 */
		public static final String TOTAL_RECHARGE = "total_recharge";
		/** 角色属性值 **/
		public static final String BATTLE_POWER = "battle_power";
		/** 轮回等级 **/
		public static final String TURN_LEVEL = "turn_level";
		/** 职业Id **/
		public static final String PROFESSION_ID = "profession_Id";
		/**
		 * Paired with PROFESSION_ID, whose value keeps a capital I ("profession_Id");
		 * GameRoleParams.toMap writes these same two spellings.
		 */
		public static final String PROFESSION_NAME = "profession_name";

		// 更新角色数据
		/** 角色数据上报成功 **/
		public static final int UPDATE_ROLEDATA_SUCCESS = 0;

		/** 角色数据上报失败 **/
		public static final int UPDATE_ROLEDATA_FAIL = 1;
		/**
		 * 0x11 is 17 in decimal, so it stays distinct from the success code 0 and the failure code
		 * 1.
		 */
		public static final int UPDATE_ROLEDATA_ERROR = 0x11;
	}

	// 接口地址
	public static class URL {
		/**
		 * None of these paths starts with a slash, so each is a suffix to be joined to a base
		 * address.
		 */
		public final static String TOKEN_URL = "oauth/token";

		public static final String PAY_URL = "pay/pay";
		public static final String DEMO_NOTIFY = "pay/demoNotify";

		public static final String ROLE_CREATE = "user/roleCreate";
		public static final String ROLE_UPDATE = "user/roleUpdate";
		public static final String ENTER_GAME = "user/enterGame";

		public static final String REPORT_USER_INFO = "oauth/user";

	}

	/**
	 * The codes run from 1 to 12 with no gaps or repeats, and callers see only the int, so
	 * renumbering changes the meaning of every stored or sent code.
	 */
	public static class LogType {
		//1.选服页 (登录成功并获取服务器列表)
		public static final int SERVER_PAGE = 1;

		//2.创建角色页(打开创建角色页面且有创建按钮时)
		public static final int ROLE_CREATE_PAGE = 2;

		//3.创建角色成功 (角色创建完成，进入游戏场景 接口：user/roleCreate)
		public static final int ROLE_CREATE_SUCCESS = 3;

		//4.进入游戏场景 (玩家完成角色创建或登陆角色，进入游戏场景 接口：user/enterGame,user/roleUpdate)
		public static final int ENTER_GAME = 4;

		//5.角色升级 (玩家角色等级发生变化 接口：user/roleUpdate)
		public static final int ROLE_UPGRADE = 5;

		//6.退出游戏
		public static final int EXIT_GAME = 6;

		//7.属性值发生变化 (接口：user/enterGame,user/roleUpdate)
		public static final int BATTLE_POWER = 7;

		//8.累计充值 (接口：user/enterGame,user/roleUpdate)
		public static final int TOTAL_RECHARGE = 8;

		//9.新手引导完成时
		public static final int FX_TUTORIAL_FINISH = 9;

		//10.主线关卡结束时
		public static final int FX_LEVEL_FINISH = 10;

		//11.任务结束时
		public static final int FX_QUEST_FINISH = 11;

		//12.打开商城时
		public static final int FX_OPEN_MALL = 12;

	}


	/**
	 * Each value is identical to its constant's name, so these strings are lookup keys, not the
	 * settings themselves.
	 */
	public static class MetaData {

		//游戏id  全局唯一
		public final static String XX_GAME_ID = "XX_GAME_ID";

		//游戏密钥
		public final static String XX_GAME_SECRET = "XX_GAME_SECRET";

		//极速游戏平台productId
		public final static String YW_APPKEY = "YW_APPKEY";

		//极速游戏平台APP_SECRECT
		public final static String APP_SECRECT = "APP_SECRECT";
		//是否是debug
		public final static String YW_DEBUG = "YW_DEBUG";

		// sdk的状态，商店版，探测版，或者给渠道用的
		public static final String SDK_STATUS = "SDK_STATUS";

	    //极光ChannelId
		public final static String J_CHANNEL_ID = "J_CHANNEL_ID";
	}


	/**
	 * One key, written in lower case with an underscore like the RoleData keys.
	 */
	public static class KEY{
		public static final String AUTHORIZE_CODE = "authorize_code";
	}
}
