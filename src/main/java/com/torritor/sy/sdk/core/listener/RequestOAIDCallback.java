package com.torritor.sy.sdk.core.listener;

/**
 * 设备标识（OAID）回调，没有 OAID 时为空字符串
 */
public interface RequestOAIDCallback {

    /**
     * Receives an empty string, not null, when there is no OAID.
     */
    void invoke(String oaid);
}
