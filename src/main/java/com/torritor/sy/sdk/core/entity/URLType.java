/*
 * Pairs each web page or link kind with a host server and a WebUrlSuffix. Entries declared with
 * (null, null), such as VOUCHER, UPDATE_GIFT_URL and the ACTIVE_LINK values, carry neither, so
 * both getters return null for them. toSpKey appends "web-view_url" to the constant name, e.g. PAY
 * gives "PAYweb-view_url", which makes one distinct key per constant.
 */
package com.torritor.sy.sdk.core.entity;

import com.torritor.sy.sdk.core.http.ReqServer;

public enum URLType {
  /** 登录 */
  LOGIN(ReqServer.WEB_SERVER, WebUrlSuffix.LOGIN),
  /** 静默登录 */
  SILENT_LOGIN(ReqServer.WEB_SERVER, WebUrlSuffix.SILENT_LOGIN),
  /** 支付 */
  PAY(ReqServer.WEB_SERVER, WebUrlSuffix.PAY),
  /** 客服中心 */
  CUSTOMER(ReqServer.WEB_SERVER, WebUrlSuffix.CUSTOMER),
  /** 礼包中心 */
  GIFT(ReqServer.WEB_SERVER, WebUrlSuffix.GIFT),
  /** 新游戏 */
  NEW_GAME(ReqServer.WEB_SERVER, WebUrlSuffix.NEW_GAME),
  /** 个人中心 */
  PERSONAL(ReqServer.WEB_SERVER, WebUrlSuffix.PERSONAL),
  /** 代金券url */
  VOUCHER(null, null),
  /** 摘要链接 */
  ACTIVE_LINK_SUMMARY(null, null),
  /** 闪屏活动链接 */
  ACTIVE_LINK_FLASH(null, null),
  /** 企业微信链接 */
  ACTIVE_LINK_CORP_WECHAT(null, null),
  /** 悬浮球链接 */
  FLOAT_BALL_FUN_URL(ReqServer.WEB_SERVER, WebUrlSuffix.FLOAT_BALL_FUN),
  /** 防沉迷链接 */
  ANTI_ADDICTION(ReqServer.WEB_SERVER, WebUrlSuffix.ANTI_ADDICTION),
  /** 更新游戏礼包 */
  UPDATE_GIFT_URL(null, null),
  /** 盒子一键登录 */
  BOX_ONE_KEY_LOGIN(ReqServer.SY_SERVER,WebUrlSuffix.BOX_ONE_KEY_LOGIN),
  /** 个人信息授权 */
  PERSONAL_INFORMATION_PROTECTION(ReqServer.SY_SERVER,WebUrlSuffix.PERSONAL_INFORMATION_PROTECTION),
  /** 退号链接 */
  LOGOUT_URL(ReqServer.SY_SERVER,WebUrlSuffix.LOGOUT_URL),
  /** 福利抽奖配置 */
  WELFARE_DRAW_URL(ReqServer.WEB_SERVER, WebUrlSuffix.WELFARE_DRAW),
  /** 盒子授权链接*/
  BOX_AUTHORIZATION_URL(ReqServer.SY_SERVER,WebUrlSuffix.BOX_AUTHORIZATION_URL),
  /**
   * The lone semicolon ends the constant list that the trailing comma above leaves open.
   */
  ;

  private final ReqServer hostServer;
  private final WebUrlSuffix suffix;

  URLType(ReqServer hostServer, WebUrlSuffix suffix) {
    this.hostServer = hostServer;
    this.suffix = suffix;
  }
  /**
   * Returns null for the entries declared with (null, null); callers must check before using it.
   */
  public ReqServer getHostServer() {
    return hostServer;
  }

  public WebUrlSuffix getSuffix() {
    return suffix;
  }

  public String toSpKey() {
    return this.name() + "web-view_url";
  }
}
