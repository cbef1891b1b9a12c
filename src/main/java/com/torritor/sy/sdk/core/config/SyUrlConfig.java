/*
 * Resolves web URLs for the SDK. URLs returned by the server at init are cached in a
 * SharedPreferences file named by TAG. A type with no stored URL is built from the configured host
 * and the suffix for that type held in ConfigParams. requestInit signs a request with the app key,
 * secret, SDK version and a timestamp in seconds, then stores each URL it gets back; a LOGIN_URL
 * meta-data entry overrides the login URL afterwards. For LOGIN, get appends the app-market suffix
 * parameters when third-party platforms are supported and the URL has no "?".
 */
package com.torritor.sy.sdk.core.config;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.entity.ConfigParams;
import com.torritor.sy.sdk.core.entity.URLType;
import com.torritor.sy.sdk.core.entity.WebUrlSuffix;
import com.torritor.sy.sdk.core.exception.SyException;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.http.EntityCallback;
import com.torritor.sy.sdk.core.http.ReqServer;
import com.torritor.sy.sdk.core.http.SyResp;
import com.torritor.sy.sdk.core.http.entity.ClientUrlGroup;
import com.torritor.sy.sdk.core.http.entity.SyClientUrlConfigReq;
import com.torritor.sy.sdk.core.utils.Utils;
import com.torritor.sy.sdk.core.utils.activity.SyActivityFactory;
import com.torritor.sy.sdk.core.utils.app.msg.BaseMessageFactory;

/**
 * URL地址配置
 */
public class SyUrlConfig {

    public static final String TAG = "sy-url-config";

    private final ConfigFactory configFactory;
    private final UtilFactory utilFactory;

    private ConfigParams configParams;

    private final SyActivityFactory syActivityFactory;

    public static final String DEBUG_LOGIN_URL = "SY_DEBUG_LOGIN_URL";

    public SyUrlConfig(ConfigFactory configFactory, UtilFactory utilFactory, ConfigParams initConfigParams) {
        this.configFactory = configFactory;
        this.utilFactory = utilFactory;
        this.configParams = initConfigParams;

        this.syActivityFactory = utilFactory.activity();
    }

    /**
     * Replaces the host and suffix maps used by makeUrl and getHost; URLs already stored in
     * preferences are not touched.
     */
    public void initConfig(ConfigParams initConfigParams) {
        this.configParams = initConfigParams;
    }

    public SharedPreferences getSp() {
        return utilFactory.activity().sp(TAG);
    }

    public void requestInit() {
        Log.w(TAG, "requestInit: 1");
        InitRegister.RegisterEventFinish register = SyGlobalUtils.initEventRegister("客户端配置初始化（url）");
        BaseMessageFactory baseMessage = utilFactory.base();
        String appKey = baseMessage.appKey();
        String appSecret = baseMessage.appSecret();
        String sdkVersion = baseMessage.getSdkVersion();
        long timeStamp = System.currentTimeMillis() / 1000;
        // The server must concatenate the same fields in the same order for the md5 to match.
        String sign = Utils.md5(appSecret + appKey + sdkVersion + timeStamp);

        SyClientUrlConfigReq req = new SyClientUrlConfigReq()
                .setAppKey(appKey)
                .setSdkVersion(sdkVersion)
                .setTimeStamp(timeStamp)
                .setIsNative(1)
                .setSign(sign);

        utilFactory.http().sy().gameClientUrl(req).enqueue(new EntityCallback<SyResp<ClientUrlGroup>>(register) {
            @Override
            public void onResponse(SyResp<ClientUrlGroup> body) throws Exception {
                if (body == null) {
                    return;
                }
                Integer ret = body.getRet();
                // A ret other than 1 stops processing before any URL is stored.
                if (ret != 1) {
                    throw new SyException(body.getMsg());
                }
                ClientUrlGroup urlGroup = body.getContent();
                if (urlGroup == null) {
                    return;
                }
                Log.w(TAG, "登录、支付接口配置成功" + utilFactory.gson().toJson(urlGroup));
                // put skips empty values, so a blank field keeps the URL stored earlier, or the
                // default if none was stored.
                SyUrlConfig.this.put(URLType.LOGIN, urlGroup.getLoginUrl());
                SyUrlConfig.this.put(URLType.SILENT_LOGIN, urlGroup.getSilentLoginUrl());
                SyUrlConfig.this.put(URLType.PAY, urlGroup.getPaymentUrl());
                SyUrlConfig.this.put(URLType.CUSTOMER, urlGroup.getCustomerUrl());
                SyUrlConfig.this.put(URLType.GIFT, urlGroup.getGiftUrl());
                SyUrlConfig.this.put(URLType.NEW_GAME, urlGroup.getNewGameUrl());
                SyUrlConfig.this.put(URLType.PERSONAL, urlGroup.getPersonalUrl());
                SyUrlConfig.this.put(URLType.BOX_ONE_KEY_LOGIN, urlGroup.getBoxLoginUrl());
                SyUrlConfig.this.put(URLType.PERSONAL_INFORMATION_PROTECTION, urlGroup.getPersonalInformationProtection());
                SyUrlConfig.this.put(URLType.LOGOUT_URL, urlGroup.getLogoutUrl());
                SyUrlConfig.this.put(URLType.BOX_AUTHORIZATION_URL, urlGroup.getBoxAuthorizationUrl());
                // Applied after the server's login URL so the meta-data value wins.
                String metaLoginUrl = SyUrlConfig.this.utilFactory.activity().getMetaData("LOGIN_URL", "");
                if (!TextUtils.isEmpty(metaLoginUrl)) {
                    SyUrlConfig.this.put(URLType.LOGIN, metaLoginUrl);
                }
            }
        });
    }

    /**
     * Reads the manifest meta-data entry named by key; when it is missing or empty, nothing is
     * stored.
     */
    public void put(String key, URLType type) {
        String url = utilFactory.activity().getMetaData(key);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        put(type, url);
        Log.d(TAG, "put: 设置URL" + type + " 为：" + url);
    }

    public void put(URLType type, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        getSp().edit().putString(type.toSpKey(), url).apply();
    }

    /**
     * Prefers the stored URL and builds the default only when none is stored. For LOGIN, a URL
     * without "?" gets suffixParams appended, and a URL that already has a query string is
     * returned unchanged.
     */
    public String get(URLType type) {
        String url = getSp().getString(type.toSpKey(), null);
        if (url == null) {
            url = getDefault(type);
        }
        if (type == URLType.LOGIN) {
            boolean supportThirdPlatform = configFactory.getAppMarketConfig().isSupportThirdPlatform();
            if (supportThirdPlatform && !url.contains("?")) {
                url += configFactory.getAppMarketConfig().suffixParams();
            }
        }
        return url;
    }

    /**
     * 清除记录的URL、重置为默认URL
     */
    public void remove(URLType type) {
        // The next get falls back to getDefault.
        getSp().edit().remove(type.toSpKey()).apply();
    }

    /**
     * Throws WebUrlConfigException when the type's host is not configured; get asks for it only
     * when no URL is stored.
     */
    private String getDefault(URLType type) {
        String result = makeUrl(type.getHostServer(), type.getSuffix());
        if (type == URLType.LOGIN) {
            if (configFactory.getAppMarketConfig().isSupportThirdPlatform() && !result.contains("?")) {
                return result + configFactory.getAppMarketConfig().suffixParams();

            }
        }
        return result;
    }

    /**
     * VIP 弹窗
     */
    public String vipWindowUrl() {
        // Always built from the WEB_SERVER host and never from preferences; it throws
        // WebUrlConfigException if that host is not configured.
        return makeUrl(ReqServer.WEB_SERVER, WebUrlSuffix.VIP_WINDOW);
    }

    /**
     * A null suffix type, or a type missing from the suffix map, yields the bare host.
     */
    private String makeUrl(ReqServer reqServer, WebUrlSuffix webUrlSuffix) {
        String suffix = null;
        if (webUrlSuffix != null) {
            suffix = configParams.getWebUrlSuffixMap().get(webUrlSuffix);
        }
        return makeUrl(reqServer, suffix);
    }

    /**
     * A null server gives "" without throwing. Host and suffix are joined with one slash: "h" with
     * "/pay" and "h/" with "pay" both give "h/pay". Only one leading slash is removed from the
     * suffix.
     */
    private String makeUrl(ReqServer reqServer, String suffix) {
        if (reqServer == null) {
            return "";
        }
        String host = configParams.getServerHost().get(reqServer);
        if (host == null || "".equalsIgnoreCase(host)) {
            throw new WebUrlConfigException(String.format("Host: %s 不存在", reqServer.name()));
        }
        if (!host.endsWith("/")) {
            host = host + "/";
        }
        if (suffix == null || "".equals(suffix)) {
            suffix = "";
        } else {
            if (suffix.startsWith("/")) {
                suffix = suffix.substring(1);
            }
        }
        return host + suffix;
    }

    /**
     * Returns the raw host without adding a trailing slash; it is null when the server is not
     * configured.
     */
    public String getHost(ReqServer reqServer) {
        return configParams.getServerHost().get(reqServer);
    }

    /**
     * Thrown by makeUrl when the requested server has no host configured.
     */
    public static class WebUrlConfigException extends SyException {
        public WebUrlConfigException(String message) {
            super(message);
        }

        public WebUrlConfigException(String message, Throwable cause) {
            super(message, cause);
        }

        public WebUrlConfigException(Throwable cause) {
            super(cause);
        }
    }

}
