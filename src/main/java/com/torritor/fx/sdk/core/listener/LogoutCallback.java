/*
 * Notified on logout; it is registered through PlatformInterface.setLogoutCallback.
 */
package com.torritor.fx.sdk.core.listener;

/**
 * 注销回调
 */
public interface LogoutCallback {
    void logout();
}
