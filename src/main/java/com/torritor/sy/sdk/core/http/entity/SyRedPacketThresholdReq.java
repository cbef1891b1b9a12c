package com.torritor.sy.sdk.core.http.entity;

/**
 * 红包阈值上报请求体（已废弃接口 /sdkPackets/thresholdReport，无调用方）
 */
public class SyRedPacketThresholdReq {
}
