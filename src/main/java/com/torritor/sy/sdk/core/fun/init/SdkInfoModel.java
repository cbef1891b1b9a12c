package com.torritor.sy.sdk.core.fun.init;

import com.torritor.sy.sdk.core.factory.ModelFactory;

/**
 * 获取 SDK 与设备信息
 */
public interface SdkInfoModel extends ModelFactory {
    void getSDkInfo(SdkInfoCallback callback);
}
