/*
 * Receives the user's confirmation of an account switch.
 */
package com.torritor.fx.sdk.core.listener;

/**
 * 切换账号确认回调
 */
public interface SwitchAccountListener {
    void switchAccountYes();
}
