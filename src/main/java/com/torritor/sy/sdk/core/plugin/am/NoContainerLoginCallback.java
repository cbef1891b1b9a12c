package com.torritor.sy.sdk.core.plugin.am;

/**
 * 后台服务拉起的登录回调（无登录页容器）
 */
public interface NoContainerLoginCallback extends AppMarketLoginCallback {
}
