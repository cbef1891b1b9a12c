/*
 * Events that have SDK settings; toSpKey appends "sdk_config", e.g. LOGIN gives "LOGINsdk_config".
 */
package com.torritor.sy.sdk.core.entity;

public enum SDKConfigType {
  /** 登录 */
  LOGIN,
  /** 进入游戏 */
  ENTER_GAME,
  /** 等级提升 */
  LEVEL_UP,
  /** 支付完成 */
  PAY_SUCCESS;

  public String toSpKey() {
    return this.name() + "sdk_config";
  }
}
