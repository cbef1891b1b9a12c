/*
 * VIP module. The VIP check answers through a listener instead of a return value, and the service
 * window needs a Context.
 */
package com.torritor.sy.sdk.core.factory.model;

import android.content.Context;

import com.torritor.sy.sdk.core.factory.ModelFactory;
import com.torritor.sy.sdk.core.listener.CallbackListener;

/**
 * VIP 查询与 VIP 客服弹窗
 */
public interface Vip extends ModelFactory {

    void isVIP(CallbackListener<Boolean> listener);

    void showVIPWindows(Context context);
}
