package com.torritor.sy.sdk.core.fun.splash.config;

/**
 * 视频闪屏：横屏、竖屏各用一个 raw 视频资源
 */
public class VideoSplashConfig extends SplashConfig {
    /**
     * 横屏视频 raw 资源 id
     */
    private final Integer videoLandscape;
    /**
     * 竖屏视频 raw 资源 id
     */
    private final Integer videoPortrait;

    public VideoSplashConfig(Integer videoLandscape, Integer videoPortrait) {
        this.videoLandscape = videoLandscape;
        this.videoPortrait = videoPortrait;
    }

    public Integer getVideoLandscape() {
        return videoLandscape;
    }

    public Integer getVideoPortrait() {
        return videoPortrait;
    }
}
