/*
 * Lists the login types by their integer index. The box types each carry a GameBoxFactory, and the
 * other types carry null. getForIndex maps a config integer to a constant.
 */
package com.torritor.sy.sdk.core.fun.auth;

import com.torritor.sy.sdk.core.fun.box.bt.BtBox;
import com.torritor.sy.sdk.core.fun.box.listener.GameBoxFactory;
import com.torritor.sy.sdk.core.fun.box.wx.WxBox;

public enum LoginType {
    NONE(1, null),
    WX_BOX(2, new WxBox.Factory()),
    BT_BOX(3, new BtBox.Factory()),
    SILENT_LOGIN(4, null),
    WECHAT_LOGIN(5, null);

    private final int index;

    private final GameBoxFactory gameBoxFactory;

    LoginType(int index, GameBoxFactory gameBoxFactory) {
        this.index = index;
        this.gameBoxFactory = gameBoxFactory;
    }

    /**
     * A linear search over values(). Any index with no match, such as 0 or 6, falls back to NONE,
     * so the method never returns null.
     */
    public static LoginType getForIndex(int index) {
        for (LoginType value : LoginType.values()) {
            if (value.index == index) {
                return value;
            }
        }
        return NONE;
    }

    public int getIndex() {
        return index;
    }

    public GameBoxFactory getGameBoxFactory() {
        return gameBoxFactory;
    }
}
