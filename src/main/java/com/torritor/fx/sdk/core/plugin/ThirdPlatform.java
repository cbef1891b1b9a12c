package com.torritor.fx.sdk.core.plugin;

import android.util.Log;

import com.blankj.utilcode.util.Utils;
import com.torritor.auto.service.Auto;
import com.torritor.fx.sdk.core.utils.AppUtil;

/**
 * Creates, once, the platform class named by the application meta-data FX_PLATFORM; without one, or
 * when it can't be made, every call goes to an empty platform.
 */
public class ThirdPlatform {

    public static final String TAG = "fx-third-platform";
    private static final String META_PLATFORM = "FX_PLATFORM";

    private static volatile PlatformInterface platform;

    /**
     * Double-checked locking: volatile makes the assigned platform visible to other threads, so
     * make() runs once per process.
     */
    public static PlatformInterface instance() {
        if (platform == null) {
            synchronized (ThirdPlatform.class) {
                if (platform == null) {
                    platform = make();
                }
            }
        }
        return platform;
    }

    private static PlatformInterface make() {
        String name = null;
        try {
            name = AppUtil.getMetaData(Utils.getApp(), META_PLATFORM, null);
            // Needs an accessible no-argument constructor. A missing meta-data value, an unknown
            // class or a class that isn't a PlatformInterface all end in the catch below.
            PlatformInterface p = (PlatformInterface) Class.forName(name).getDeclaredConstructor().newInstance();
            Log.v(TAG, "联运平台: " + name);
            return p;
        } catch (Exception e) {
            Log.e(TAG, "没有找到联运平台类(" + name + ")，使用空实现：" + e);
        }
        return Auto.proxy(PlatformInterface.class);
    }
}
