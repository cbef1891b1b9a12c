package com.torritor.sy.sdk.core.fun.inner.ad;

/**
 * 激励视频播放完成回调
 */
public interface OnInnerAdPlayFinishListener {
    void playFinish();
}
