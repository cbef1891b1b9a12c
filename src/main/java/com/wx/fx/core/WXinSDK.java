/*
 * Exposes the fx SDK core to the game as one lazily created shared instance. Its host comes from
 * the build's host configuration, and init is handed straight to the parent class.
 */
package com.wx.fx.core;

import android.app.Activity;

import com.prinodor.baselibrary.interfaces.LWCallBackListener;
import com.prinodor.lssuedsdk.FXSDKCore;
import com.prinodor.lssuedsdk.bean.info.Orientation;
import com.torritor.fx.sdk.core.entity.HostConfig;
import com.torritor.fx.sdk.wx.BuildConfig;

/**
 * 游戏调用的发行 SDK 入口（单例）
 */
public class WXinSDK extends FXSDKCore {

    private static volatile WXinSDK instance;

    /**
     * Double-checked locking: the volatile field makes the unlocked first read see a fully built
     * instance, and the second check inside the lock stops two racing threads from each creating
     * one.
     */
    public static WXinSDK getInstance() {
        if (instance == null) {
            synchronized (WXinSDK.class) {
                if (instance == null) {
                    instance = new WXinSDK();
                }
            }
        }
        return instance;
    }

    @Override
    public String host() {
        return new HostConfig(BuildConfig.HOST_CONFIG).getHost();
    }

    @Override
    public void init(Activity activity, Orientation direction, LWCallBackListener initCallBackListener) {
        super.init(activity, direction, initCallBackListener);
    }
}
