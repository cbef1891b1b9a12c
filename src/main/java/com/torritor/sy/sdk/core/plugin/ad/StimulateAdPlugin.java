package com.torritor.sy.sdk.core.plugin.ad;

/**
 * 激励广告插件接口
 */
public interface StimulateAdPlugin {
}
