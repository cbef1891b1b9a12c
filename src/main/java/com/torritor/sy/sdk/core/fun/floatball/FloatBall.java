package com.torritor.sy.sdk.core.fun.floatball;

import android.app.Activity;

import com.torritor.sy.sdk.core.factory.ModelFactory;

/**
 * 悬浮球显示与隐藏
 */
public interface FloatBall extends ModelFactory {

    /**
     * @param loginSuccess 是否为登录成功后显示（会检查气泡）
     */
    void floatPopupShow(Activity activity, boolean loginSuccess);

    default void floatPopupShow(Activity activity) {
        floatPopupShow(activity, false);
    }

    void floatPopupDismiss();
}
