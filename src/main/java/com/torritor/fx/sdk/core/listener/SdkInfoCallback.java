/*
 * Gives SDK info with a success flag, or an error text instead.
 */
package com.torritor.fx.sdk.core.listener;

import com.torritor.fx.sdk.core.entity.FxSdkInfo;

/**
 * SDK 信息回调
 */
public interface SdkInfoCallback {
    void loadMsg(boolean success, FxSdkInfo info, String error);
}
