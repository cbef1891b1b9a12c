package com.torritor.sy.sdk.core.fun.force.gift;

import android.app.Activity;

import com.torritor.sy.sdk.core.fun.SyEventCallback;

/**
 * 强更礼包页面事件
 */
public interface SyForceGiftEvent extends SyEventCallback {

    /**
     * 保存礼包页面地址
     */
    void forceGiftSaveUrl(String url);

    /**
     * 有地址时打开礼包页面
     */
    void forceGiftOpenPage(Activity activity);

    /**
     * 清除保存的地址
     */
    void forceGiftClearCache();
}
