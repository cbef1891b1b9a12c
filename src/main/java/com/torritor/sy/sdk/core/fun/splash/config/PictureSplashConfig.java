package com.torritor.sy.sdk.core.fun.splash.config;

/**
 * 图片闪屏：依次显示 assets/splash 下的图片
 */
public class PictureSplashConfig extends SplashConfig {
}
