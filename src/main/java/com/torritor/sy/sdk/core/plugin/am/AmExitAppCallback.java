package com.torritor.sy.sdk.core.plugin.am;

/**
 * 应用市场退出应用回调
 */
public interface AmExitAppCallback {
}
