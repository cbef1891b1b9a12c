package com.torritor.sy.sdk.core.http.entity;

/**
 * 红包规则（已废弃接口 /sdkPackets/rule 的响应项，无字段被读取）
 */
public class RPRule {
}
