/*
 * Lets a platform show a tip when given only a Context.
 */
package com.torritor.fx.sdk.core.plugin;

import android.content.Context;

/**
 * 平台提示（如服务器环境提醒）
 */
public interface ShowTipCallback {
    void showTip(Context context);
}
