/*
 * Finds the CPS plugin at runtime and runs its init and one-time activation report through it.
 * singleInstance looks the plugin up by class name through its static getInstance. It keeps the
 * raw object and caches it inside two wrappers: CpsInvocationHandler on the inside and a logging
 * proxy on the outside. When the plugin is absent, callers get EMPTY_FACTORY. Activation is
 * skipped when the plugin is missing or when the saved flag under SY_CPS_SP_KEY_IS_ACTIVE is
 * already true. setActive writes that flag.
 */
package com.torritor.sy.sdk.core.plugin;

import android.app.Activity;
import android.util.Log;

import com.torritor.auto.service.Auto;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.config.InitRegister;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.plugin.cps.CpsInvocationHandler;
import com.torritor.sy.sdk.core.utils.Utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Cps {

    public static final String TAG = "sy-cps";

    public static final String SY_CPS_SP_KEY_IS_ACTIVE = "sy-cps-active-report-state";

    /**
     * Public fallback returned whenever the lookup fails; it is never cached, so each call retries
     * the lookup.
     */
    public static final CpsFactory EMPTY_FACTORY = Auto.proxy(CpsFactory.class);
    /**
     * Limits the "found" or "not found" message to the first lookup, whichever branch runs first.
     */
    private static volatile boolean showLog = true;
    /**
     * Unwrapped plugin object, set only when the reflective call succeeds; still null when the
     * plugin is missing.
     */
    private static CpsFactory baseCpsInvoke;
    /**
     * Volatile double-wrapped instance; non-null means lookup is finished, which lets the fast
     * path skip the lock.
     */
    private static volatile CpsFactory proxyCpsFactory;

    /**
     * 给实现类提供的注册
     */
    public static CpsFactory singleInstance() {
        // The field is read once into a local so the null check and the return use the same value.
        final CpsFactory syCpsProxy = proxyCpsFactory;
        if (syCpsProxy != null) {
            return syCpsProxy;
        }
        synchronized (CpsFactory.class) {
            //判读是否已经注册日志代理
            if (proxyCpsFactory != null) {
                return proxyCpsFactory;
            }
            try {
                final Class<?> extendCompatClass = Class.forName("com.torritor.sy.cps.CpsExpend");
                final Method instance = extendCompatClass.getMethod("getInstance");
                baseCpsInvoke = (CpsFactory) instance.invoke(null);
                if (showLog) {
                    try {
                        // Logging is wrapped in its own try, so an error while building the
                        // message cannot abort the lookup.
                        Log.d(TAG, "singleInstance: 找到注册类：" + baseCpsInvoke.getClass().getSimpleName());
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                    showLog = false;
                }
                // CpsInvocationHandler wraps the plugin first and the logging proxy wraps that, so
                // each call is logged before it reaches the handler.
                return proxyCpsFactory = Utils.logProxy(CpsFactory.class, proxy(baseCpsInvoke), TAG);
            } catch (final ClassNotFoundException ignored) {
            } catch (final NoSuchMethodException e) {
            } catch (final IllegalAccessException e) {
            } catch (final InvocationTargetException e) {
            }
            if (showLog) {
                Log.e(TAG, "singleInstance:没有找到注册的CPS类，使用默认");
                showLog = false;
            }
            // Unlike AppMarket, no CPS lookup failure is logged with its cause; all four fall
            // through here silently apart from the one-time message.
            return EMPTY_FACTORY;
        }
    }

    public static CpsFactory getBaseCpsInvoke() {
        // Returns null while the plugin is missing, because the failure path never sets this
        // field.
        if (baseCpsInvoke == null) {
            singleInstance();
        }
        return baseCpsInvoke;
    }

    private static CpsFactory proxy(final CpsFactory cpsFactory) {
        // Routes every CpsFactory call through CpsInvocationHandler around the given plugin.
        return Auto.proxy(CpsFactory.class, new CpsInvocationHandler(cpsFactory));
    }

    /**
     * 判断CPS实现类是否存在
     */
    public static boolean isLive() {
        // Runs the full lookup, including getInstance, on every call and caches nothing.
        try {
            final Class<?> extendCompatClass = Class.forName("com.torritor.sy.cps.CpsExpend");
            final Method instance = extendCompatClass.getMethod("getInstance");
            final CpsFactory cpsFactory = (CpsFactory) instance.invoke(null);
            return true;
        } catch (final ClassNotFoundException ignored) {
        } catch (final NoSuchMethodException e) {
        } catch (final IllegalAccessException e) {
        } catch (final InvocationTargetException e) {
        }
        return false;
    }

    /**
     * cps 激活上报
     */
    public static void active(final Activity activity, final UtilFactory utilFactory) {
        // The checks run in this order: plugin missing, then already reported. Only then does the
        // plugin's active run.
        if (!isLive()) {
            return;
        }
        if (isActive(utilFactory)) {
            Log.d(TAG, "active: cps 已经上报过");
            return;
        }
        singleInstance().active(activity);
    }

    public static boolean isActive(final UtilFactory utilFactory) {
        // Reads the shared preference, which defaults to false, so a fresh install counts as not
        // yet reported.
        return utilFactory.activity().globalSP().getBoolean(SY_CPS_SP_KEY_IS_ACTIVE, false);
    }

    public static void setActive(final UtilFactory utilFactory, boolean state) {
        utilFactory.activity().putSp(SY_CPS_SP_KEY_IS_ACTIVE, state);
    }

    /**
     * 初始化
     */
    public static void init(Activity activity) {
        // First stage: plugin errors are swallowed so the event-backed second stage still runs.
        try {
            singleInstance().init(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final InitRegister.RegisterEventFinish eventRegister = SyGlobalUtils.initEventRegister("Cps初始化");
        try {
            singleInstance().init(activity, eventRegister::finish);
        } catch (Exception e) {
            e.printStackTrace();
            // Finishes the registered event if the plugin throws, so the init event does not stay
            // open.
            eventRegister.finish();
        }
    }

}
