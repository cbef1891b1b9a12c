/*
 * Looks up a registered rewarded-ad plugin by reflection. It loads a class by a fixed name and
 * calls that class's static no-argument getInstance, then casts the result to StimulateAdPlugin.
 * When the lookup fails, callers get a proxy built by Auto, so they never receive null from
 * singleInstance. One shared volatile flag limits logging to the first lookup, whether that lookup
 * succeeds or fails.
 */
package com.torritor.sy.sdk.core.plugin.ad;

import android.util.Log;

import com.torritor.auto.service.Auto;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class StimulateAd {

    /**
     * Reflection target that may be absent from the classpath; its absence is treated as having no
     * plugin.
     */
    private static final String ABSTRACT_CLASS_NAME = "com.torritor.sy.sdk.plugin.ad.StimulateAdPluginSingle";
    public static final String TAG = "sy-stimulate-ad";
    public static final StimulateAdPlugin EMPTY_FACTORY = Auto.proxy(StimulateAdPlugin.class);
    /**
     * Cleared by whichever branch logs first, so later calls log nothing.
     */
    private static volatile boolean showLog = true;

    public static StimulateAdPlugin singleInstance() {
        try {
            Class<?> aClass = Class.forName(ABSTRACT_CLASS_NAME);
            Method getAdInstance = aClass.getMethod("getInstance");
            // getInstance is static, so invoke takes a null receiver.
            StimulateAdPlugin plugin = (StimulateAdPlugin) getAdInstance.invoke(null);
            if (showLog) {
                Log.v(TAG, "激励广告: 找到注册类：" + plugin.getClass().getSimpleName());
                showLog = false;
            }
            return plugin;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException |
                 InvocationTargetException e) {
            if (showLog) {
                Log.e(TAG, "getSDKInterface:没有找到注册的广告插件类，使用默认YW ：" + e.getMessage());
                showLog = false;
            }
            // Returned on any of the four caught reflection failures.
            return EMPTY_FACTORY;
        }
    }

    /**
     * 判断是否存在实例
     */
    public static boolean isInstance() {
        try {
            Class<?> aClass = Class.forName(ABSTRACT_CLASS_NAME);
            Method getAdInstance = aClass.getMethod("getInstance");
            StimulateAdPlugin plugin = (StimulateAdPlugin) getAdInstance.invoke(null);
            // True as soon as getInstance returns without one of the caught exceptions, even if it
            // returns null.
            return true;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException |
                 InvocationTargetException e) {
            return false;
        }
    }
}
