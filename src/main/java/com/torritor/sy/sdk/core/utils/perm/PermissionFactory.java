package com.torritor.sy.sdk.core.utils.perm;

import android.app.Activity;

/**
 * 运行时权限申请
 */
public interface PermissionFactory {

    /**
     * In RequestPermissionImpl this means onlyGrantable is false. An empty array reports granted.
     */
    void reqPerm(Activity activity, String[] permissions, Cb cb);

    /**
     * @param onlyGrantable true 时跳过本系统版本不再授予应用的权限（Android 10 起的写外部存储），视为已授予
     */
    void reqPerm(Activity activity, boolean onlyGrantable, String[] permissions, Cb cb);

    /**
     * 权限申请结果
     */
    interface Cb {
        /**
         * @param granted 全部授予为 true
         */
        void result(boolean granted);
    }
}
