/*
 * Receives a device identifier; AppUtil.getDeviceId passes ANDROID_ID, or an empty string when
 * none is found.
 */
package com.torritor.fx.sdk.core.listener;

/**
 * 设备标识（OAID）回调
 */
public interface RequestOAIDCallback {
    void invoke(String oaid);
}
