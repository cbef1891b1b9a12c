/*
 * Holds three meta-data key names and reads their values from the application's manifest
 * meta-data.
 */
package com.torritor.fx.sdk.core;

import android.content.Context;

import com.torritor.fx.sdk.core.utils.AppUtil;

/**
 * 发行参数在 application meta-data 中的键名：游戏 id、游戏密钥、渠道 id
 */
public class FxParamsKey {

    private final String gameIdKey;
    private final String gameSecretKey;
    /**
     * FWxSDK passes WX_FX_CHANNEL_ID as this key.
     */
    private final String platformIdKey;

    public FxParamsKey(String gameIdKey, String gameSecretKey, String platformIdKey) {
        this.gameIdKey = gameIdKey;
        this.gameSecretKey = gameSecretKey;
        this.platformIdKey = platformIdKey;
    }

    public String getGameId(Context context) {
        // A missing key gives an empty string, not null. With the keys from FWxSDK, getGameId
        // reads WX_FX_GAME_ID.
        return AppUtil.getMetaData(context, gameIdKey, "");
    }

    public String getGameSecret(Context context) {
        return AppUtil.getMetaData(context, gameSecretKey, "");
    }

    public String getPlatformId(Context context) {
        return AppUtil.getMetaData(context, platformIdKey, "");
    }
}
