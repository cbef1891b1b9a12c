package com.torritor.sy.sdk.core.entity;

/** SDK上报网页的事件 */
public enum Report {
  /** 进入区服页 */
  SELECT_SERVER_PAGE,
  /** 创建角色页面进入 */
  CREATE_ROLE_PAGE,
  /** 创建角色 */
  CREATE_ROLE,
  /** 进入游戏 */
  ENTER_GAME,
  /** 角色升级 */
  UPGRADE_LEVEL,
  /** 新手教程 */
  TUTORIAL_FINISH,
  /** 主线关卡 */
  LEVEL_FINISH,
  /** 主线任务完成 */
  QUEST_FINISH,
  /** 商城购买 */
  OPEN_MALL,
  /** 战力提升 */
  UPGRADE_POWER,
  /** 充值 */
  TOTAL_RECHARGE,



}
