/*
 * Holds fixed endpoints, channel identifiers and switches as static constants, with switches
 * written as the strings "1" or "0" rather than booleans.
 */
package com.welrebex.Src;

public class Configure {

	public final static String SDK_GET_ORDER_NUMBER_URL="http://gate.game.example/getOrderNumber.php";//获取订单编号协议地址
	/**
	 * Unlike the other addresses, this and HTMLNAME are relative paths with query strings, not
	 * full URLs.
	 */
	public final static String RECHARGE_LIST_URL="product.php?language=zh-CN&platform=tang&pt=mt_blr&project=tang";//充值礼包列表协议地址
	public final static String CHECK_USER_URL="https://gate.game.example/check/check_v2.php";//登录验证地址
	public final static String XMLJSON="http://gate.game.example/xml/sya.json";//游戏配置地址
	public final static String HTMLNAME="index_android_wan_xin.html?sdkType=33";//整合sdk的后台地址
	public final static String SPID="sya";
	/**
	 * Not final, so it can be reassigned at runtime.
	 */
	public static String SPID_SERVER="sgz";
	public final static String ALLOPEN="0"; //所有模块是否启用开关

	//自有渠道
	public final static String VERSION_CHECK="1";	//检查版本地址开关	1开  0关
	public final static String NOGUIDE="0";	//引导		1开  0关

	//导量渠道
	public final static String DRAINAGE="1"; //是否是导量渠道，1是	0否

	/**
	 * 宽高比例
	 */
	public final static Float RATIO_PROPORTION=16/9f;
	
	public final static String TPUID="1";//三方登录id
}
