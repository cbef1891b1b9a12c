/*
 * Single no-argument method, so it can be supplied as a lambda.
 */
package com.torritor.sy.sdk.core.listener;

/**
 * 切换账号回调
 */
public interface SwitchAccountCallback {

    void switchAccountYes();
}
