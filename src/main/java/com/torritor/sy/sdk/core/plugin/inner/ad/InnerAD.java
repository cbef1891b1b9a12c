/*
 * Locates the inner ad plugin at run time by loading a fixed class name and calling its static
 * no-argument getInstance, and returns EMPTY_FACTORY when the lookup fails. Nothing is cached, so
 * each call repeats the reflection, and showLog lets only the first outcome, success or failure,
 * be logged.
 */
package com.torritor.sy.sdk.core.plugin.inner.ad;

import android.util.Log;

import com.torritor.auto.service.Auto;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class InnerAD {

    private static final String ABSTRACT_CLASS_NAME = "com.torritor.sy.sdk.plugin.inner.ad.InnerAdPluginSingle";
    public static final String TAG = "sy-inner-ad-ins";

    public static final InnerAdPlugin EMPTY_FACTORY = Auto.proxy(InnerAdPlugin.class);

    /**
     * Shared by the success and failure paths of singleInstance and cleared after the first log,
     * so later calls stay silent.
     */
    private static volatile boolean showLog = true;

    public static InnerAdPlugin singleInstance() {

        try {
            Class<?> innerAD = Class.forName(ABSTRACT_CLASS_NAME);
            Method innerADInstance = innerAD.getMethod("getInstance");
            InnerAdPlugin plugin = (InnerAdPlugin) innerADInstance.invoke(null);
            if (showLog) {
                Log.v(TAG, "内置广告: 找到注册类：" + plugin.getClass().getSimpleName());
                showLog = false;
            }
            return plugin;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            if (showLog) {
                Log.e(TAG, "getSDKInterface:没有找到注册的广告插件类，使用默认YW ：" + e.getMessage());
                showLog = false;
            }
        }
        return EMPTY_FACTORY;
    }


    public static boolean isInstance() {
        try {
            Class<?> innerAD = Class.forName(ABSTRACT_CLASS_NAME);
            Method innerADInstance = innerAD.getMethod("getInstance");
            InnerAdPlugin plugin = (InnerAdPlugin) innerADInstance.invoke(null);
            // The returned plugin is not inspected; the result depends only on whether the
            // reflective call completes without one of the caught exceptions.
            return true;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            return false;
        }
    }


}
