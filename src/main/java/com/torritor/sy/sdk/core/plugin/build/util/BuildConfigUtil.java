/*
 * Picks the debug-config implementation at runtime. When both BlockCanary classes and
 * DebugConfigUtil can be loaded, it returns the result of DebugConfigUtil.getInstance(); otherwise
 * it returns a shared Auto proxy of BuildConfigInterface.
 */
package com.torritor.sy.sdk.core.plugin.build.util;

import com.torritor.auto.service.Auto;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 调试工具获取入口
 */
public class BuildConfigUtil {
  private static final BuildConfigInterface EMPTY_FACTORY = Auto.proxy(BuildConfigInterface.class);

  public static BuildConfigInterface singleInstance() {
    try {
      // These two lookups only test that the classes are present; a missing BlockCanary class
      // throws ClassNotFoundException and goes straight to the fallback.
      Class.forName("com.github.moduth.blockcanary.BlockCanaryContext");
      Class.forName("com.github.moduth.blockcanary.BlockCanary");
      Class<?> clazz = Class.forName("com.torritor.sy.sdk.core.plugin.build.util.DebugConfigUtil");
      Method getInstance = clazz.getMethod("getInstance");
      return (BuildConfigInterface) getInstance.invoke(null);
    } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException ignored) {
    }
    return EMPTY_FACTORY;
  }
}
