package com.torritor.sy.sdk.core.factory.model;

import com.torritor.sy.sdk.core.factory.ModelFactory;

/**
 * 防沉迷模块标记，防沉迷的具体行为由事件接口完成
 */
public interface AntiAddiction extends ModelFactory {
}
