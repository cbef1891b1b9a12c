package com.torritor.sy.sdk.core.fun.inner.ad;

import com.torritor.sy.sdk.core.factory.model.PreloadCallback;

/**
 * 激励视频播放回调：未就绪时可重新加载，失败时给出原因
 */
public interface OnInnerAdPlayOnReloadListener extends OnInnerAdPlayFinishListener {

    void reload(PreloadCallback preloadCallback);

    void onFailure(Error error);

    enum Error {
        NOT_LOGIN, NOT_NETWORK, AD_NOT_READY, INNER_AD_ERROR
    }
}
