package com.torritor.sy.sdk.core.plugin.am;

/**
 * 内购信息，由页面 registInnerPurchaseFunction 传入的json转换，字段由应用市场实现读取
 */
public class ThirdPayInfo {
}
