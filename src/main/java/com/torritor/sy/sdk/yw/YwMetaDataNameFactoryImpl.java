/*
 * Returns the fixed key names for app key, app secret, key version and SDK status through
 * MetaDataNameFactory; each call yields a constant and keeps no state.
 */
package com.torritor.sy.sdk.yw;

import com.torritor.sy.sdk.core.config.meta.MetaDataNameFactory;

public class YwMetaDataNameFactoryImpl implements MetaDataNameFactory {
    @Override
    public String appKeyName() {
        return "SY_APP_KEY";
    }

    @Override
    public String appSecretName() {
        return "SY_APP_SECRET";
    }

    @Override
    public String appKeyVersion() {
        return "SY_APPKEY_VERSION";
    }

    @Override
    public String sdkStatusName() {
        return "SY_SDK_STATUS";
    }
}
