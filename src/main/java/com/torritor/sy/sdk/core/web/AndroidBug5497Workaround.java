/*
 * Moves the Activity's content view up when the soft keyboard covers the focused SDKWebView's
 * recorded touch point, and moves it back when the keyboard hides. assistActivity attaches an
 * instance to the first child of android.R.id.content, and every global layout recomputes the
 * offset from the window's visible frame. The instance is kept alive only by the listener it
 * registers.
 */
package com.torritor.sy.sdk.core.web;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 全屏模式下 adjustResize 不生效（Android issue 5497）：软键盘弹出时，
 * 若 SDKWebView 最后触摸的位置被键盘遮挡，则把内容整体上移，键盘收起后复原
 */
public class AndroidBug5497Workaround {
    private final Activity activity;
    private final View content;

    private AndroidBug5497Workaround(Activity activity, View content) {
        this.activity = activity;
        this.content = content;
        content.getViewTreeObserver().addOnGlobalLayoutListener(this::onGlobalLayout);
    }

    public static void assistActivity(Activity activity) {
        FrameLayout frame = activity.findViewById(android.R.id.content);
        // With no content child there is nothing to move, so no listener is attached.
        if (frame != null && frame.getChildCount() > 0) {
            new AndroidBug5497Workaround(activity, frame.getChildAt(0));
        }
    }

    private void onGlobalLayout() {
        Rect visible = new Rect();
        content.getWindowVisibleDisplayFrame(visible);
        int screenHeight = content.getRootView().getHeight();
        float offset = 0;
        // 不可见高度超过屏幕四分之一视为软键盘弹出
        View focus = activity.getCurrentFocus();
        // Example: a root height of 2000 px with a visible bottom of 1200 hides 800 px, more than
        // 500, so the keyboard counts as open.
        if (screenHeight - visible.bottom > screenHeight / 4 && focus instanceof SDKWebView) {
            int[] location = new int[2];
            focus.getLocationOnScreen(location);
            // 去掉当前偏移，按未上移时的位置计算，并为输入框留出 48dp
            float focusBottom = location[1] - content.getTranslationY() + ((SDKWebView) focus).getFocusY()
                    + 48 * focus.getResources().getDisplayMetrics().density;
            // Example: web view at screen y 56 while already shifted by -244, focusY 1000, density
            // 3 gives 56 + 244 + 1000 + 144 = 1444; visible bottom 1200 yields offset -244. min
            // with 0 means content only moves up.
            offset = Math.min(0, visible.bottom - focusBottom);
        }
        // Setting only on change avoids needless redraws on every layout pass.
        if (content.getTranslationY() != offset) {
            content.setTranslationY(offset);
        }
    }
}
