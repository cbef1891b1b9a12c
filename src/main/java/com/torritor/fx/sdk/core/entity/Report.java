package com.torritor.fx.sdk.core.entity;

/**
 * Event types for role and progress reports. The comments give the game moment each one stands
 * for.
 */
public enum Report {
    /**
     * Ordinal and name both depend on the order and spelling here, so insert new constants at the
     * end.
     */
    SELECT_SERVER_PAGE, // 选服页面展示或CP登录展示
    CREATE_ROLE_PAGE, // 角色创建页面展示
    CREATE_ROLE, // 手动创建角色
    ENTER_GAME, // 进入游戏
    UPGRADE_LEVEL, // 角色等级发生变化
    UPGRADE_POWER, // 角色战力发生变化
    TOTAL_RECHARGE, // 统计角色充值总额
    FX_TUTORIAL_FINISH, // 完成新手引导
    FX_LEVEL_FINISH, // 卡牌/装备升级
    FX_QUEST_FINISH, // 任务完成
    FX_OPEN_MALL // 商城
}
