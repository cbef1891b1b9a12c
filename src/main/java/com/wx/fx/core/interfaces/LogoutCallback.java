package com.wx.fx.core.interfaces;

import com.prinodor.baselibrary.interfaces.LWLogoutCallback;

/**
 * 游戏侧注销回调（LWLogoutCallback 的别名）
 */
public interface LogoutCallback extends LWLogoutCallback {
}
