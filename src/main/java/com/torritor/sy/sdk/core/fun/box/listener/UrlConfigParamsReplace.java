/*
 * Each implementation resolves one placeholder value from the shared utilities.
 */
package com.torritor.sy.sdk.core.fun.box.listener;

import com.torritor.sy.sdk.core.factory.UtilFactory;

/**
 * 取跳转地址中 ${key} 占位参数的值
 */
public interface UrlConfigParamsReplace {
    String getParam(UtilFactory util);
}
