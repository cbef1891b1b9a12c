package com.torritor.sy.sdk.core.plugin.am;

/**
 * 平台后台调用Api接口，由应用市场实现扩展
 */
public class SyAmProtocol {
}
