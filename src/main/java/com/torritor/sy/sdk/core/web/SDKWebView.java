/*
 * Extends SyWebView with a focusY value, the vertical offset inside the view that
 * AndroidBug5497Workaround keeps above the keyboard.
 */
package com.torritor.sy.sdk.core.web;

import android.content.Context;
import android.util.AttributeSet;

import com.torritor.lib.jsbridge.SyWebView;

/**
 * SDK 网页容器的 WebView：记录最后一次触摸的 Y 坐标，软键盘弹出时 AndroidBug5497Workaround 据此上移页面
 */
public class SDKWebView extends SyWebView {
    /**
     * Stays 0, the view's top edge, until setFocusY is called.
     */
    private float focusY;

    public SDKWebView(Context context) {
        super(context);
    }

    public SDKWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getFocusY() {
        return focusY;
    }

    public void setFocusY(float focusY) {
        this.focusY = focusY;
    }
}
