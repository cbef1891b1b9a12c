package com.torritor.sy.sdk.core.fun.splash.config;

import java.io.Serializable;

/**
 * 闪屏配置，随 Intent 传给闪屏页；具体类型决定显示图片还是视频
 */
public abstract class SplashConfig implements Serializable {
}
