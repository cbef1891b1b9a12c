/*
 * getInstance() creates the proxied factory lazily and only once, using double-checked locking,
 * and the private constructor keeps outside code from creating more. configParams() starts from
 * makeWebUrlMap() and lays the BuildConfig URL suffixes over it. It then pairs that map with the
 * host map built from BuildConfig.HOST_CONFIG.
 */
package com.torritor.sy.sdk.yw;

import com.torritor.auto.service.Auto;
import com.torritor.sy.sdk.core.AbstractSySDKFactory;
import com.torritor.sy.sdk.core.config.meta.MetaDataNameFactory;
import com.torritor.sy.sdk.core.entity.ConfigParams;
import com.torritor.sy.sdk.core.entity.WebUrlSuffix;
import com.torritor.sy.sdk.core.factory.SdkFactory;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.fun.splash.config.PictureSplashConfig;
import com.torritor.sy.sdk.core.fun.splash.config.SplashConfig;
import com.torritor.sy.sdk.core.http.ReqServer;
import com.torritor.sy.sdk.core.listener.DebugConfig;

import java.util.Map;

/**
 * 游戏 SDK 的渠道工厂：主机地址与网页路径取自本模块 BuildConfig，meta-data 使用 SY_* 键名。
 * 对外只提供 SdkFactory 代理，调用经 P 层分发到各功能模块
 */
public class YwSDK extends AbstractSySDKFactory {

    private static final MetaDataNameFactory META_DATA_NAME_FACTORY = new YwMetaDataNameFactoryImpl();

    /**
     * Volatile, so a thread that sees a non-null value also sees the fully built proxy.
     */
    private static volatile SdkFactory instance;

    public static SdkFactory getInstance() {
        if (instance == null) {
            synchronized (YwSDK.class) {
                if (instance == null) {
                    instance = Auto.proxy(SdkFactory.class, new YwSDK());
                }
            }
        }
        return instance;
    }

    private YwSDK() {
    }

    /**
     * 在父类构造中调用，只使用静态配置
     */
    @Override
    protected ConfigParams configParams() {
        Map<WebUrlSuffix, String> suffixMap = makeWebUrlMap();
        for (Map.Entry<String, String> entry : BuildConfig.DEFAULT_URL_SUFFIX.entrySet()) {
            // Each BuildConfig key must exactly match the name of a WebUrlSuffix constant, or
            // valueOf throws IllegalArgumentException; matching entries replace the values from
            // makeWebUrlMap.
            suffixMap.put(WebUrlSuffix.valueOf(entry.getKey()), entry.getValue());
        }
        return new ConfigParams(ReqServer.makeReqServerMap(BuildConfig.HOST_CONFIG), suffixMap);
    }

    @Override
    protected SplashConfig getSplashConfig() {
        return new PictureSplashConfig();
    }

    /**
     * 线上包没有调试配置
     */
    @Override
    protected DebugConfig getDebugConfig(UtilFactory utilFactory) {
        return null;
    }

    @Override
    public MetaDataNameFactory metaDataName() {
        return META_DATA_NAME_FACTORY;
    }
}
