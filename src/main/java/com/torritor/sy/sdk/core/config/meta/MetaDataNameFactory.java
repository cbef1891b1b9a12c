package com.torritor.sy.sdk.core.config.meta;

/**
 * 应用 meta-data 中 appKey、appSecret、appKey 版本和 SDK 状态的键名
 */
public interface MetaDataNameFactory {

    String appKeyName();

    String appSecretName();

    /**
     * Returns a key name, like the other methods, not the version value itself.
     */
    String appKeyVersion();

    String sdkStatusName();
}
