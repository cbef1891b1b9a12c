/*
 * One no-argument method, usable as a lambda or method reference.
 */
package com.torritor.sy.sdk.core.listener;

/**
 * 注销回调
 */
public interface LogoutCallback {

    void logout();
}
