/*
 * Receives playFinish when the rewarded video shown through showStimulateAd ends.
 */
package com.torritor.fx.sdk.core.listener;

/**
 * 激励视频播放完成回调
 */
public interface OnInnerAdPlayFinishListener {
    void playFinish();
}
