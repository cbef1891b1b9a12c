package com.torritor.sy.sdk.plugin.propocol.view;

/**
 * 游戏定制界面风格，对应 meta-data GAME_NAME_UI 的取值
 */
public enum GameUi {
    /**
     * Constant names must match the meta-data string exactly, so renaming one changes which layout
     * is chosen.
     */
    ysmdsl,
    dhcl,
    dhmx,
    ssxcz
}
