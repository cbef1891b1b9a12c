package com.prinodor.baselibrary.interfaces;

import com.torritor.fx.sdk.core.listener.LogoutCallback;

/**
 * 游戏侧注销回调，与发行 SDK 的 LogoutCallback 相同
 */
public interface LWLogoutCallback extends LogoutCallback {
}
