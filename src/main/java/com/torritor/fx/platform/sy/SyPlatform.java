/*
 * Platform variant whose SDK factory is the YwSDK singleton, handed to the base class through
 * makeInstance.
 */
package com.torritor.fx.platform.sy;

import com.torritor.fx.platform.sy.base.BaseSyPlatform;
import com.torritor.sy.sdk.core.factory.SdkFactory;
import com.torritor.sy.sdk.yw.YwSDK;

/**
 * 游戏 SDK 联运平台：meta-data FX_PLATFORM 指定本类时由 ThirdPlatform 创建
 */
public class SyPlatform extends BaseSyPlatform {

    @Override
    protected SdkFactory makeInstance() {
        return YwSDK.getInstance();
    }
}
