package com.torritor.sy.sdk.core.web.login;

/**
 * 网页容器通用的原生调用页面接口（由 WebFragment 创建后交给子类，目前没有方法）
 */
public interface CallApi {
}
