/*
 * Contract for a rewarded video ad plugin: two-stage init, readiness and type queries, an optional
 * debug view, and preload or playback of an ad tied to an order number. Played order numbers come
 * back through the registered listener.
 */
package com.torritor.sy.sdk.core.plugin.inner.ad;

import android.app.Activity;
import android.app.Application;

import com.torritor.sy.sdk.core.entity.RequestParams;
import com.torritor.sy.sdk.core.fun.inner.ad.OnInnerAdPlayFinishListener;
import com.torritor.sy.sdk.core.listener.CallbackListener;

/**
 * 内置（激励视频）广告插件接口
 */
public interface InnerAdPlugin {

    void init(Application application);

    void init(Activity activity);

    /**
     * 显示广告调试界面
     */
    void showDebugView(Activity activity);

    /**
     * 广告 sdk 是否初始化完成
     */
    boolean isInit();

    /**
     * 广告 sdk 类型
     */
    Integer sdkTypeId();

    /**
     * 注册广告播放结果监听，回调已播放的订单号
     */
    void registerAdLoadResultListener(CallbackListener<String> orderSnPlayed);

    /**
     * 预加载广告
     */
    void preload(Activity activity, RequestParams params, String orderSn);

    /**
     * 加载并播放激励视频
     */
    void loadRewardAdVideo(Activity activity, RequestParams params, String orderSn, OnInnerAdPlayFinishListener listener);
}
