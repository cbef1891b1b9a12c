package com.torritor.sy.sdk.core.http.entity;

/**
 * 红包规则请求体（已废弃接口 /sdkPackets/rule，无调用方）
 */
public class SyPacketRuleReq {
}
