/*
 * Builds a full-screen loading view in code: a dark background with a white text line above a
 * horizontal progress bar, placed at the bottom. setText() and setProgress() update it, and
 * close() detaches it.
 */
package com.welrebex.Src.View;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 启动加载页：提示文字与进度条
 */
public class SplashView extends FrameLayout {
    private final TextView textView;
    private final ProgressBar progressBar;

    public SplashView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(27, 42, 65));
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        // The horizontal style attribute gives a determinate bar; a default ProgressBar would be
        // an indeterminate spinner.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // With a maximum of 100, setProgress() takes a percentage; for example, 42 fills 42% of
        // the bar.
        progressBar.setMax(100);
        box.addView(textView);
        box.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(box, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    /**
     * 从父布局移除
     */
    public void close() {
        // Does nothing when the view is not attached, so a second call to close() has no effect.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
