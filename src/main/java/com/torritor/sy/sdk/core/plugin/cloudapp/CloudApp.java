/*
 * Loads the cloud-app plugin by reflection on
 * com.torritor.sy.sdk.plugin.CloudAppPluginInstance.getInstance() and caches it twice: the raw
 * object in instance and a Utils.logProxy wrapper in proxyInstance. singleInstance() hands out the
 * wrapper, instanceNoProxy() hands out the raw object, and isLive() only probes whether the plugin
 * can be loaded. When loading fails nothing is cached, and callers receive the shared Auto proxy.
 */
package com.torritor.sy.sdk.core.plugin.cloudapp;

import android.util.Log;

import com.torritor.auto.service.Auto;
import com.torritor.sy.sdk.core.utils.Utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CloudApp {
  private static volatile CloudAppPlugin instance;
  private static volatile CloudAppPlugin proxyInstance;
  private static final CloudAppPlugin EMPTY_FACTORY = Auto.proxy(CloudAppPlugin.class);
  public static final String TAG = "sy-cloud-app";
  public static final String CLASS_PACKAGE = "com.torritor.sy.sdk.plugin";
  public static final String CLASS_NAME = "CloudAppPluginInstance";
  public static final String CLASS_PATH = CLASS_PACKAGE + "." + CLASS_NAME;
  public static final String INSTANCE_METHOD = "getInstance";

  /**
   * Limits the found and not-found logs to the first attempt, so repeated failed lookups stay
   * silent.
   */
  private static volatile boolean showLog = true;

  public static CloudAppPlugin singleInstance() {
    // First check without the lock; both fields are volatile, and the locked second check
    // guarantees a single load.
    if (instance != null && proxyInstance != null) {
      return proxyInstance;
    }
    // The lock is the CloudAppPlugin class object. After a failed load, each later call enters
    // here again and retries the reflection.
    synchronized (CloudAppPlugin.class) {
      if (instance != null && proxyInstance != null) {
        return proxyInstance;
      }
      Class<?> clazz;
      try {
        clazz = Class.forName(CLASS_PATH);
        Method getInstance = clazz.getMethod(INSTANCE_METHOD);
        instance = (CloudAppPlugin) getInstance.invoke(null);
        if (showLog){
          Log.v(TAG, "getSDKInterface: 找到注册类：" + instance.getClass().getSimpleName());
          showLog = false;
        }
        proxyInstance = Utils.logProxy(CloudAppPlugin.class, instance, TAG);
        return proxyInstance;
      } catch (ClassNotFoundException ignored) {
      } catch (NoSuchMethodException ignored) {
      } catch (IllegalAccessException ignored) {
      } catch (InvocationTargetException ignored) {
      }
      if (showLog){
        Log.e(TAG, "getSDKInterface:没有找到注册的 CloudAppPlugin 类，使用默认");
      showLog = false;
      }
      return EMPTY_FACTORY;
    }
  }

  /**
   * 无动态代理类
   *
   * @return {@link CloudAppPlugin}
   */
  public static CloudAppPlugin instanceNoProxy() {
    // Calls singleInstance() only so that it fills instance; if the plugin cannot be loaded, this
    // returns null rather than the fallback proxy.
    if (instance != null) {
      return instance;
    }
    singleInstance();
    return instance;
  }

  public static boolean isLive() {
    try {
      // Repeats the lookup without touching the cached fields. It returns true only when
      // getInstance() returns non-null, and any exception gives false.
      Class<?> clazz = Class.forName(CLASS_PATH);
      Method getInstance = clazz.getMethod(INSTANCE_METHOD);
      Object invoke = getInstance.invoke(null);
      if (invoke != null) {
        return true;
      }
    } catch (Exception e) {
      return false;
    }
    return false;
  }
}
