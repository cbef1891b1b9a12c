package com.torritor.sy.sdk.core.fun.auth.silent;

/**
 * 静默登录配置（目前没有配置项）
 */
public class SilentConfig {
}
