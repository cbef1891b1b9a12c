package com.torritor.sy.sdk.core.plugin.am;

/**
 * 应用市场内购结果监听，由支付页传给应用市场实现
 */
public interface ThirdPayResultListener {
}
