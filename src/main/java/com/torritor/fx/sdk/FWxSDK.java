/*
 * Supplies the meta-data key names and host configuration for an AbstractFxSdkController, and
 * exposes that controller as a lazily created proxy implementing FxSdkController.
 */
package com.torritor.fx.sdk;

import android.content.Context;

import com.torritor.auto.service.Auto;
import com.torritor.fx.sdk.core.AbstractFxSdkController;
import com.torritor.fx.sdk.core.FxParamsKey;
import com.torritor.fx.sdk.core.FxSdkController;
import com.torritor.fx.sdk.core.entity.HostConfig;
import com.torritor.fx.sdk.core.listener.DebugConfig;
import com.torritor.fx.sdk.wx.BuildConfig;

import java.util.Map;

/**
 * 发行控制器（单例）：参数键、域名取自本发行模块的配置
 */
public class FWxSDK extends AbstractFxSdkController {

    private static final FxParamsKey PARAMS = new FxParamsKey("WX_FX_GAME_ID", "WX_FX_GAME_SECRET", "WX_FX_CHANNEL_ID");

    private static volatile FxSdkController instance;

    public static FxSdkController getInstance() {
        if (instance == null) {
            synchronized (FWxSDK.class) {
                if (instance == null) {
                    // The controller is passed as the proxy's InvocationHandler, so every
                    // FxSdkController call goes through its invoke method. Double-checked locking
                    // on the volatile field makes sure only one proxy is created.
                    instance = Auto.proxy(FxSdkController.class, new FWxSDK());
                }
            }
        }
        return instance;
    }

    @Override
    protected FxParamsKey getParams() {
        return PARAMS;
    }

    @Override
    protected DebugConfig debugConfig(Context context) {
        // Returns null, so this controller supplies no DebugConfig object.
        return null;
    }

    @Override
    protected Map<String, Map<String, String>> debugConfigMap() {
        return BuildConfig.DEBUG_HOST_CONFIG_MAP;
    }

    @Override
    protected HostConfig host() {
        // Builds a new HostConfig from the build-time map on every call.
        return new HostConfig(BuildConfig.HOST_CONFIG);
    }
}
