/*
 * Resolves the other-login plugin by loading a fixed class name, calling its static getInstance
 * and handing out the object that Utils.logProxy returns for it. The first success is cached in
 * instance and proxyInstance. A failed lookup caches nothing, so each later call retries and
 * returns EMPTY_FACTORY again. otherLoginIsLive repeats the lookup without touching the cache.
 */
package com.torritor.sy.sdk.core.plugin.othinLogin;

import android.util.Log;

import com.torritor.auto.service.Auto;
import com.torritor.sy.sdk.core.utils.Utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class OtherLogin {

    private static final String ABSTRACT_CLASS_NAME = "com.torritor.sy.sdk.plugin.other.login.OtherLoginPluginSingle";

    public static final String INSTANCE_METHOD = "getInstance";
    public static final String TAG = "sy-other-login";

    public static final OtherLoginPlugin EMPTY_FACTORY = Auto.proxy(OtherLoginPlugin.class);

    private static volatile boolean showLog = true;

    /**
     * Set before proxyInstance inside the lock; both are volatile so the unlocked check sees the
     * published values.
     */
    private static volatile OtherLoginPlugin instance;

    private static volatile OtherLoginPlugin proxyInstance;

    public static OtherLoginPlugin singleInstance() {

        // Fast path without locking once both fields are set; the check is repeated inside the
        // lock because another thread may have finished the lookup while this one waited.
        if (instance!=null&&proxyInstance != null){
            return proxyInstance;
        }
        synchronized (OtherLoginPlugin.class){

            if (instance!=null&&proxyInstance != null){
                return proxyInstance;
            }
            try {
                Class<?> clazz = Class.forName(ABSTRACT_CLASS_NAME);
                Method getInstance = clazz.getMethod(INSTANCE_METHOD);
                instance = (OtherLoginPlugin) getInstance.invoke(null);
                if (showLog) {
                    Log.v(TAG, "getSDKInterface: 找到其它登录方式注册类：" + instance.getClass().getSimpleName());
                    showLog = false;
                }
                proxyInstance = Utils.logProxy(OtherLoginPlugin.class, instance, TAG);
                return proxyInstance;
            } catch (ClassNotFoundException ignore) {
            } catch (NoSuchMethodException ignore) {
            } catch (IllegalAccessException ignore) {
            } catch (InvocationTargetException ignore) {
            }
            if (showLog) {
                Log.e(TAG, "getSDKInterface:没有找到注册的 OtherLoginPlugin 类，使用默认");
                showLog = false;
            }
            // Returned without being cached, so the next call takes the lock and tries the
            // reflection again.
            return EMPTY_FACTORY;
        }

    }

    public static boolean otherLoginIsLive() {

        try {
            Class<?> clazz = Class.forName(ABSTRACT_CLASS_NAME);
            Method getInstance = clazz.getMethod(INSTANCE_METHOD);
            Object invoke = getInstance.invoke(null);
            // A null result from getInstance counts as not live, and any caught reflection failure
            // also falls through to false.
            if (invoke != null) {
                return true;
            }
        } catch (ClassNotFoundException ignore) {
        } catch (NoSuchMethodException ignore) {
        } catch (IllegalAccessException ignore) {
        } catch (InvocationTargetException ignore) {
        }
        return false;
    }
}
