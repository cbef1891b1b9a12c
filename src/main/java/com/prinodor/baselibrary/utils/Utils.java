/*
 * Reads application meta-data for the game side.
 */
package com.prinodor.baselibrary.utils;

import android.content.Context;

import com.torritor.fx.sdk.core.utils.AppUtil;

/**
 * 游戏侧工具
 */
public class Utils {

    /**
     * application meta-data 的值（按文本），没有时为 null
     */
    public static String getMetaData(Context context, String key) {
        // Passes null as the fallback, whereas the lookups in FxParamsKey fall back to an empty
        // string.
        return AppUtil.getMetaData(context, key, null);
    }
}
