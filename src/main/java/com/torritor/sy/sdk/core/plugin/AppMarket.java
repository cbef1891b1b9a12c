/*
 * Finds the app-market platform plugin at runtime and routes the SDK's login, init, web-bridge and
 * platform-status work through it. singleInstance looks the plugin up by class name through its
 * static getInstance, keeps the raw object in appMarketInstance, and caches a logging wrapper in
 * appMarketLogProxy. When the lookup fails, callers get EMPTY_FACTORY instead. thirdLogin signs a
 * request, then decodes the password the server returns. Config reads the SDK status and the saved
 * online flag to decide whether a third-party platform applies and which URL suffix to use.
 */
package com.torritor.sy.sdk.core.plugin;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.torritor.auto.service.Auto;
import com.torritor.lib.jsbridge.SyWebView;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.config.InitRegister;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.http.EntityCallback;
import com.torritor.sy.sdk.core.http.SyResp;
import com.torritor.sy.sdk.core.http.entity.SdkConfig;
import com.torritor.sy.sdk.core.http.entity.SyThirdLoginReq;
import com.torritor.sy.sdk.core.http.entity.ThirdLoginMessage;
import com.torritor.sy.sdk.core.listener.SyUtil;
import com.torritor.sy.sdk.core.plugin.am.AmLoginInfo;
import com.torritor.sy.sdk.core.plugin.am.AppMarketType;
import com.torritor.sy.sdk.core.utils.Safe;
import com.torritor.sy.sdk.core.utils.Utils;
import com.torritor.sy.sdk.core.utils.app.msg.BaseMessageFactory;
import com.torritor.sy.sdk.core.utils.sync.SyHandler;
import com.torritor.sy.sdk.core.web.login.SyWebThirdLoginMsg;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Map;


import retrofit2.Call;

/**
 * 登录，退出，支付 调用
 */
public class AppMarket {

    public static final String TAG = "sy-app-market";
    /**
     * 保存第三方sdk状态
     */
    public static final String SP_CACHE_IS_THIRD_SDK_STATUS = "third_sdk_status";

    /**
     * Fallback returned by singleInstance whenever the plugin cannot be found; it is never stored
     * in either cache field, so later calls retry the lookup.
     */
    private static final AppMarketFactory EMPTY_FACTORY = Auto.proxy(AppMarketFactory.class);
    /**
     * Shared by the success and failure branches, so only the first lookup writes a "found" or
     * "not found" message; the cause of an InvocationTargetException is logged every time.
     */
    private static volatile boolean showLog = true;
    /**
     * Unwrapped plugin object, set only by a successful reflective lookup; getAppMarketInstance
     * and invokeRegisterWebView use it directly, bypassing the logging wrapper.
     */
    private static AppMarketFactory appMarketInstance;
    /**
     * Logging wrapper returned by singleInstance once the plugin is found; non-null means lookup
     * is finished.
     */
    private static AppMarketFactory appMarketLogProxy;

    /**
     * 给实现类提供的注册
     */
    public static AppMarketFactory singleInstance() {
        // Fast path reads the cached wrapper once without locking; the check inside the lock
        // repeats it so two racing threads do not both wrap the plugin.
        final AppMarketFactory syAppMarketProxy = appMarketLogProxy;
        if (syAppMarketProxy != null) {
            return syAppMarketProxy;
        }
        synchronized (AppMarketFactory.class) {
            //判读是否已经注册日志代理
            if (appMarketLogProxy != null) {
                return appMarketLogProxy;
            }
            try {
                // Any of the four reflective failures below falls through to the default path, so
                // a build without the plugin class still runs.
                final Class<?> extendCompatClass = Class.forName("com.torritor.sy.am.AppMarketExpend");
                final Method instance = extendCompatClass.getMethod("getInstance");
                appMarketInstance = (AppMarketFactory) instance.invoke(null);
                if (showLog) {
                    Log.v(TAG, "getSDKInterface: 找到注册类：" + appMarketInstance.getClass().getSimpleName());
                    showLog = false;
                }
                // The wrapper is cached only here, on success; the raw object above has already
                // been kept for callers that need it unwrapped.
                return appMarketLogProxy = Utils.logProxy(AppMarketFactory.class, appMarketInstance, TAG);
            } catch (final ClassNotFoundException ignored) {
            } catch (final NoSuchMethodException e) {
            } catch (final IllegalAccessException e) {
            } catch (final InvocationTargetException e) {
                Log.e(TAG, "getSDKInterface: AppMarket 注册类创建失败", e.getCause());
            }
            if (showLog) {
                Log.e(TAG, "getSDKInterface:没有找到注册的AppMarket类，使用默认");
                showLog = false;
            }
            // Not cached, so while the plugin is missing every call repeats the class lookup under
            // the lock.
            return EMPTY_FACTORY;
        }
    }

    /**
     * 获取实现类
     */
    public static AppMarketFactory getAppMarketInstance() {
        // When the lookup fails this field stays null, so this method returns null rather than
        // EMPTY_FACTORY.
        if (appMarketInstance == null) {
            singleInstance();
        }
        return appMarketInstance;
    }

    /**
     * 注册js桥
     */
    public static void invokeRegisterWebView(SyWebView webView) {
        // Registers the raw plugin object, which is set only after singleInstance has found the
        // plugin.
        webView.register(appMarketInstance);
    }

    /**
     * 判断AppMarket实现类是否存在
     */
    public static boolean isLive() {
        // Repeats the full lookup, including calling getInstance, on every call and stores
        // nothing; it is true only when all reflective steps succeed.
        try {
            final Class<?> extendCompatClass = Class.forName("com.torritor.sy.am.AppMarketExpend");
            final Method instance = extendCompatClass.getMethod("getInstance");
            final AppMarketFactory appMarketFactory = (AppMarketFactory) instance.invoke(null);
            return true;
        } catch (final ClassNotFoundException ignored) {
        } catch (final NoSuchMethodException e) {
        } catch (final IllegalAccessException e) {
        } catch (final InvocationTargetException e) {
        }
        return false;
    }

    /**
     * 第三方登录
     */
    @Deprecated
    public static void thirdLogin(final Context context, final AmLoginInfo info, final SyThirdLoginCallback callback) {
        final SyUtil syUtil = SyGlobalUtils.syUtil();
        final BaseMessageFactory base = syUtil.base();
        final int sdk_id = base.getSdkStatus();
        final String uniqueId = info.getThirdLoginUniqueId();
        final long time = System.currentTimeMillis();
        final String appKey = base.appKey();

        // Sign input is the plain concatenation: uniqueId "u1", sdk_id 3, time 1000, appKey "k"
        // give "u131000k". The final sign hashes that text, then the hash of (text + secret), then
        // the secret.
        final String signStr = uniqueId + sdk_id + time + appKey;
        final String appSecret = base.appSecret();
        final String firstSign = Utils.md5(signStr + appSecret);
        final String sign = Utils.md5(signStr + firstSign + appSecret);
        // Goes through the logging wrapper, or EMPTY_FACTORY when no plugin is found.
        final String thirdAppId = singleInstance().thirdAppId(context);
        final String channelId = Utils.notNull(base.channelId(), "null");

        final Map<String, String> extraData = SyGlobalUtils.syUtil().getExtraDataMap();

        syUtil.sy().thirdLogin(new SyThirdLoginReq()
                .setUniqueId(uniqueId)
                .setSdkId(sdk_id)
                .setTime(time)
                .setAppKey(appKey)
                .setSign(sign)
                .setChannel(channelId)
                .setThirdAppId(thirdAppId)
                .setExtraData(syUtil.toJson(extraData))
        ).enqueue(new EntityCallback<SyResp<ThirdLoginMessage>>() {
            @Override
            public void onResponse(final SyResp<ThirdLoginMessage> body) throws Exception {
                final ThirdLoginMessage content = body.getContent();
                final String accountId = content.getAccountId();
                final String password = content.getPassword();

                final String appSecret = syUtil.base().appSecret();

                // The DES key is the first eight characters of the app secret, so a secret shorter
                // than eight characters makes substring throw before decryption.
                final String key = appSecret.substring(0, 8);
                final byte[] pwdContent = Utils.Base64.decode(password);
                final byte[] decrypted = Safe.des().decrypt(pwdContent, key.getBytes(StandardCharsets.UTF_8));
                final String origncv = new String(decrypted, StandardCharsets.UTF_8);
                // The stored password is md5(plain + md5(plain)). The plain text is also passed on
                // as origncv.
                final String pass = Utils.md5(origncv + Utils.md5(origncv));
                callback.loginSuccess(new SyWebThirdLoginMsg()
                        .setUserName(accountId)
                        .setPassword(pass)
                        .setOrigncv(origncv)
                );
            }

            @Override
            public void onFailure(final Call<SyResp<ThirdLoginMessage>> call, final Throwable t) {
                // Lets the base callback handle the failure first, then reports the same throwable
                // to the caller.
                super.onFailure(call, t);
                callback.loginFailure(t);
            }
        });
    }

    public static Config config() {
        // Returns the Config object held by the global SDK config rather than creating a new one.
        return SyGlobalUtils.syUtil().config().getAppMarketConfig();
    }

    /**
     * 判断是否拦截读取系统参数
     */
    public static boolean isReadSystemParamsIntercept() {
        String syAmSystemParamsGet = null;
        // If reading the metadata throws, the value stays null, so interception is off. It is on
        // only when the plugin exists and the value is exactly the lowercase text "false".
        try {
            syAmSystemParamsGet = SyGlobalUtils.syUtil().getMetaData("SY_AM_SYSTEM_PARAMS_GET");
        } catch (Exception e) {
            e.printStackTrace();
        }
        //实现类存在且配置为 false 时拦截读取
        return isLive() && "false".equals(syAmSystemParamsGet);
    }

    /**
     * 初始化
     */
    public static void init(Activity activity) {
        // Initialises in two stages. The single-argument init runs first, and its errors are
        // swallowed so the second stage still runs.
        try {
            singleInstance().init(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The init event is registered before the second init runs. The plugin finishes it through
        // the callback when it is ready.
        final InitRegister.RegisterEventFinish eventRegister = SyGlobalUtils.initEventRegister("硬核初始化");
        try {
            singleInstance().init(activity, eventRegister::finish);
        } catch (Exception e) {
            e.printStackTrace();
            // If the plugin throws before it can call back, the event is finished here so it does
            // not stay open.
            eventRegister.finish();
        }
    }

    /**
     * Platform status helper built around the SDK status number and the saved online flag.
     */
    public static class Config {

        private final UtilFactory utilFactory;
        private final AppMarketFactory appMarketFactory;

        public Config(final UtilFactory utilFactory) {
            // The factory is captured once at construction, so a Config made before the plugin is
            // found keeps EMPTY_FACTORY.
            this.appMarketFactory = singleInstance();
            this.utilFactory = utilFactory;
        }

        /**
         * 保存在线参数
         */
        public void setStatus(final SdkConfig content) {
            // Posted to the UI thread, so the saved flag changes after this method returns.
            SyHandler.getUi().post(() -> {
                final boolean isThirdPlatform;
                // Uses the day status when the server says to, otherwise the plain status; zero
                // means third-party. For example, use-day true with day status 0 saves true,
                // whatever the plain status is.
                if (content.getUseYSdkDayStatus()) {
                    isThirdPlatform = content.getySdkDayStatus() == 0;
                } else {
                    isThirdPlatform = content.getySdkStatus() == 0;
                }
                utilFactory.activity().putSp(SP_CACHE_IS_THIRD_SDK_STATUS, isThirdPlatform);
            });
        }

        /**
         * 是否支持第三方平台
         */
        public boolean isSupportThirdPlatform() {
            // Status 1 always disables the platform. Any other status uses the saved flag, which
            // defaults to true before setStatus has stored one.
            final int status = utilFactory.base().getSdkStatus();
            if (1 == status) {
                return false;
            }
            return utilFactory.activity().globalSP().getBoolean(SP_CACHE_IS_THIRD_SDK_STATUS, true);
        }

        /**
         * 判断当前是第三方平台
         */
        public boolean isThirdPlatform() {
            // Only status 1 counts as not third-party; every other value, zero and negatives
            // included, returns true.
            final int status = utilFactory.base().getSdkStatus();
            return 1 != status;
        }

        /**
         * 平台根据 sdk_id 返回自身的url参数
         * 也可以通过 getDefaultUrlParam() 进行扩展
         */
        public String suffixParams() {
            // A non-empty value from the plugin wins. A null or empty value falls back to the URL
            // parameter of the AppMarketType chosen by the SDK status.
            final String urlParam = appMarketFactory.getDefaultUrlParam();
            if (TextUtils.isEmpty(urlParam)) {
                final int status = utilFactory.base().getSdkStatus();
                final AppMarketType appMarketType = AppMarketType.select(status);
                return appMarketType.getUrlParam();
            }
            return urlParam;
        }

        /**
         * 获取平台
         */
        public AppMarketType getPlatform() {
            // Uses the same status-to-type mapping that suffixParams uses as its fallback.
            final int sdkStatus = utilFactory.base().getSdkStatus();
            return AppMarketType.select(sdkStatus);
        }
    }
}
