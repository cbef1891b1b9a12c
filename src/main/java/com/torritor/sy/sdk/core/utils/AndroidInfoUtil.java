/*
 * Detects whether the app runs on a cloud device by reading a system property through reflection
 * on android.os.SystemProperties.
 */
package com.torritor.sy.sdk.core.utils;

import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;

public class AndroidInfoUtil {
    public static final String TAG = "sy-android-info";
    /**
     * cloud 手机的配置信息文件名称
     */
    public static final String CLOUD_JSON_FILE_NAME = "base_params_config_sq.json";
    public static final String CODE_INVALID = "invalid";

    /**
     * 获取 system.prop 中 persist.sys.env.key 的值，判断是否为 cloud
     */
    public static boolean isCloudDevice() {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getDeclaredMethod("get", String.class);
            // The Class object passed as the target is ignored for a static method; the result is
            // true only if the property equals "cloud" exactly.
            Object envValue = method.invoke(clazz, "persist.sys.env.key");
            if (envValue == null) {
                return false;
            }
            if (envValue instanceof String) {
                if (TextUtils.equals((String) envValue, "cloud")) {
                    Log.i(TAG, (String) envValue);
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

}
