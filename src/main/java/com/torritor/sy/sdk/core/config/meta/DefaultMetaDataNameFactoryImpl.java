/*
 * Supplies fixed meta-data key names. Every method returns a constant, so each call gives the same
 * key and the class holds no state.
 */
package com.torritor.sy.sdk.core.config.meta;

/**
 * 默认的 meta-data 键名，渠道工厂没有指定键名时使用
 */
public class DefaultMetaDataNameFactoryImpl implements MetaDataNameFactory {
    @Override
    public String appKeyName() {
        return "WX_APP_KEY";
    }

    @Override
    public String appSecretName() {
        return "WX_APP_SECRET";
    }

    @Override
    public String appKeyVersion() {
        return "WX_APPKEY_VERSION";
    }

    @Override
    public String sdkStatusName() {
        return "WX_SDK_STATUS";
    }
}
