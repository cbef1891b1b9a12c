package com.torritor.fx.sdk;

import com.torritor.fx.sdk.core.FxSdkController;

/**
 * 游戏 API 使用的发行控制器：与 FWxSDK 是同一个单例
 */
public class WXinAPI1SDK {

    public static FxSdkController getInstance() {
        return FWxSDK.getInstance();
    }
}
