package com.torritor.sy.sdk.core.fun.init;

/**
 * SDK 信息回调
 */
public interface SdkInfoCallback {
    void loadMsg(boolean success, SdkInfo info, String msg);
}
