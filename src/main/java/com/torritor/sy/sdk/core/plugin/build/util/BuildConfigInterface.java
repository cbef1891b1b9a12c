package com.torritor.sy.sdk.core.plugin.build.util;

/**
 * 调试工具接口
 */
public interface BuildConfigInterface {
}
