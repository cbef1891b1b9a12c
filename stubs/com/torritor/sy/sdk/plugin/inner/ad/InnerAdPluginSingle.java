/*
 * Stand-in for a reward-video ad network's SDK adapter, not the real one: the members the sy SDK's InnerAD facade
 * and its ad module call, written from those callers. An ad plays at once and reports itself finished. It is off
 * until switchOn() is called before the SDK starts; while off, getInstance() refuses (the facade catches that as an
 * InvocationTargetException) and the sy SDK has no ad network.
 */
package com.torritor.sy.sdk.plugin.inner.ad;

import android.app.Activity;

import com.torritor.sy.sdk.core.entity.RequestParams;
import com.torritor.sy.sdk.core.fun.inner.ad.OnInnerAdPlayFinishListener;
import com.torritor.sy.sdk.core.listener.CallbackListener;
import com.torritor.sy.sdk.core.plugin.inner.ad.AbstractInnerAdPlugin;

public class InnerAdPluginSingle extends AbstractInnerAdPlugin {

    private static volatile InnerAdPluginSingle instance;

    private volatile CallbackListener<String> played;

    /** The caller's switch: the ad network is there from now on (call it before the SDK starts). */
    public static synchronized void switchOn() {
        if (instance == null) {
            instance = new InnerAdPluginSingle();
        }
    }

    public static InnerAdPluginSingle getInstance() {
        InnerAdPluginSingle on = instance;
        if (on == null) {
            throw new IllegalStateException("ad network stand-in is off");
        }
        return on;
    }

    @Override
    public Integer sdkTypeId() {
        return 1;
    }

    @Override
    public void registerAdLoadResultListener(CallbackListener<String> orderSnPlayed) {
        played = orderSnPlayed;
    }

    /** Nothing to fetch: every ad is ready at once. */
    @Override
    public void preload(Activity activity, RequestParams params, String orderSn) {
    }

    /** Plays the reward video at once and reports it finished. */
    @Override
    public void loadRewardAdVideo(Activity activity, RequestParams params, String orderSn, OnInnerAdPlayFinishListener listener) {
        listener.playFinish();
        CallbackListener<String> callback = played;
        if (callback != null) {
            callback.invoke(orderSn);
        }
    }
}
