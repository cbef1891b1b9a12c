/*
 * Suffix names that URLType pairs with host servers; each constant carries no data beyond its
 * name.
 */
package com.torritor.sy.sdk.core.entity;

public enum WebUrlSuffix {
  LOGIN,
  SILENT_LOGIN,
  PAY,
  VIP_WINDOW,
  CUSTOMER,
  GIFT,
  NEW_GAME,
  PERSONAL,
  FLOAT_BALL_FUN,
  ANTI_ADDICTION,
  BOX_ONE_KEY_LOGIN,/* 盒子一键登录 */
  BOX_AUTHORIZATION_URL,/* 盒子授权链接 */
  PERSONAL_INFORMATION_PROTECTION,/* 个人信息授权 */
  LOGOUT_URL, /* 退号授权 */
  WELFARE_DRAW/*福利抽奖配置*/,

}
