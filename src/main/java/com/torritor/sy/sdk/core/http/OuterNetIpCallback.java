package com.torritor.sy.sdk.core.http;

/**
 * 外网 IP 获取结果回调，获取失败时为缓存值或空字符串
 */
public interface OuterNetIpCallback {
    void result(String outerNetIp);
}
