/*
 * Holds process-wide SDK state in one enum-backed singleton: a SyUtil proxy and a SyEvent proxy
 * built by Auto.proxyBuilder that dispatch to the implementations registered for each interface,
 * plus a registry of Lifecycle wrappers keyed by hash code. Registration methods add an
 * implementation to a proxy and offer it for lifecycle dispatch, and static accessors reach the
 * proxies from anywhere. Missing-implementation reports from the proxy builders are logged only in
 * debug mode, and the application, main activity, debug config and init register are stored as
 * given.
 */
package com.torritor.sy.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.torritor.auto.service.Auto;
import com.torritor.auto.service.AutoException;
import com.torritor.auto.service.ProxyBuilder;
import com.torritor.sy.sdk.core.config.ConfigFactory;
import com.torritor.sy.sdk.core.config.InitRegister;
import com.torritor.sy.sdk.core.factory.SdkFactory;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.fun.SyEvent;
import com.torritor.sy.sdk.core.fun.SyEventCallback;
import com.torritor.sy.sdk.core.listener.DebugConfig;
import com.torritor.sy.sdk.core.listener.SyUtil;
import com.torritor.sy.sdk.core.utils.lifecycle.Lifecycle;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registered as the throw listener of both proxy builders, so their AutoExceptions end in
 * exception.
 */
public class SyGlobalUtils implements ProxyBuilder.ThrowListener {
    public static final String TAG = "sy-global";

    /**
     * 调试配置持久化 name
     */
    public static final String DEBUG_CONFIG_SP_NAME = "debug_config_sp_name";

    /**
     * 调试配置持久化 key
     */
    public static final String DEBUG_CONFIG_SP_KEY = "debug_config_sp_key";


    /**
     * Keyed by hashCode, so of two objects with equal hash codes only the first is kept;
     * getLifecycleList exposes this map's live values.
     */
    private final Map<Integer, Lifecycle> lifecycleMap = new ConcurrentHashMap<>();

    /**
     * 初始化后保存的Activity
     */
    private WeakReference<Activity> activityWeakReference = new WeakReference<>(null);

    private final ProxyBuilder<SyUtil> proxyBuilder;

    private final SyUtil syUtil;

    private final ProxyBuilder<SyEvent> syEventProxyBuilder;

    private final SyEvent syEvent;
    private SdkFactory sdkFactory;


    private Application application;

    /**
     * DEBUG 配置
     */
    private DebugConfig debugConfig;

    private boolean isDebug = false;

    private InitRegister initRegister;

    private SyGlobalUtils() {
        proxyBuilder = Auto.proxyBuilder(SyUtil.class).registerThrowListener(this);
        syUtil = proxyBuilder.build();

        syEventProxyBuilder = Auto.proxyBuilder(SyEvent.class).registerThrowListener(this);
        syEvent = syEventProxyBuilder.build();
    }

    /**
     * 获取全局工具单例对象
     *
     * @return 返回
     */
    public static SyGlobalUtils instance() {
        // The enum constant is created once when Single is first loaded, which the JVM does lazily
        // and under class-initialization locking.
        return Single.INSTANCE.syGlobalUtils;
    }

    public static ConfigFactory config() {
        // getUtilFactory returns the SyUtil proxy itself, so config goes through that proxy.
        return instance().getUtilFactory().config();
    }

    public static SyUtil syUtil() {
        return instance().getSyUtil();
    }

    /**
     * 获取事件代理对象
     *
     * @return 返回
     */
    public static SyEvent event() {
        return instance().getSyEvent();
    }

    public static ProxyBuilder<SyEvent> eventProxy() {
        return instance().syEventProxyBuilder;
    }

    public static InitRegister.RegisterEventFinish initEventRegister(String initName) {
        // Throws NullPointerException if setInitRegister has not been called.
        return instance().initRegister.register(initName);
    }

    /**
     * Objects whose Lifecycle reports isInvoke false are not stored, so they are wrapped and
     * checked again on every call.
     */
    public void registerLifecycle(Object object) {
        if (object == null) return;
        final int hashId = object.hashCode();
        if (lifecycleMap.containsKey(hashId)) return;
        final Lifecycle lifecycle = new Lifecycle(object);
        if (lifecycle.isInvoke()) {
            lifecycleMap.put(hashId, lifecycle);
        }
    }

    public Collection<Lifecycle> getLifecycleList() {
        return lifecycleMap.values();
    }

    private SyEvent getSyEvent() {
        return syEvent;
    }

    @SuppressWarnings("UnusedReturnValue")
    public <T, V extends T> SyGlobalUtils registerUtil(final Class<T> cls, final V util) {
        proxyBuilder.register(cls, util);
        registerLifecycle(util);
        return this;
    }

    @SuppressWarnings("UnusedReturnValue")
    public <T extends SyEventCallback, V extends T> SyGlobalUtils registerEvent(final Class<T> cls, final V util) {
        syEventProxyBuilder.register(cls, util);
        registerLifecycle(util);
        return this;
    }

    public void register(SdkFactory factory) {
        this.sdkFactory = factory;
    }


    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }


    public UtilFactory getUtilFactory() {
        return syUtil;
    }

    public DebugConfig getDebugConfig() {
        return debugConfig;
    }

    public SyGlobalUtils setDebugConfig(DebugConfig debugConfig) {
        this.debugConfig = debugConfig;
        return this;
    }

    private SyUtil getSyUtil() {
        return syUtil;
    }

    @Override
    public void exception(AutoException autoException) {
        // Exceptions are swallowed; with isDebug at its default false nothing is logged.
        if (isDebug) Log.w(TAG, "未实现的注册行为: " + autoException.getMessage());
    }

    public SyGlobalUtils setInitRegister(InitRegister initRegister) {
        this.initRegister = initRegister;
        return this;
    }

    public void setActivity(Activity mainActivity) {
        // Held weakly, so getInitMainActivity returns null once the activity is collected.
        this.activityWeakReference = new WeakReference<>(mainActivity);
    }

    public Activity getInitMainActivity() {
        return activityWeakReference.get();
    }

    /**
     * 设置debug状态
     *
     * @param debug 是否debug
     * @return 返回
     */
    public SyGlobalUtils setDebug(boolean debug) {
        this.isDebug = debug;
        return this;
    }


    enum Single {
        INSTANCE();

        public final SyGlobalUtils syGlobalUtils;

        Single() {
            this.syGlobalUtils = new SyGlobalUtils();
        }
    }

}
