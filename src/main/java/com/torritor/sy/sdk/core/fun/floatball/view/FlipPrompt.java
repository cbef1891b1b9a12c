/*
 * Shows a 300 dp wide dialog that a touch outside cannot close, holding a looping image animation
 * and two buttons. One button only closes the dialog; the other also calls the caller's cancel
 * callback. The animator steps an index through a four-entry drawable table and is stopped by the
 * dismiss listener, whichever way the dialog closes.
 */
package com.torritor.sy.sdk.core.fun.floatball.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.wx.fx.sdk.R;

public class FlipPrompt extends FrameLayout {

    public static final String TAG = "sy-float-flip";

    public interface OnCancelListener {
        void cancel();
    }

    public static void show(Activity activity, OnCancelListener listener) {
        FlipPrompt flipPrompt = new FlipPrompt(activity);
        flipPrompt.start();
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(flipPrompt).create();
        dialog.setCanceledOnTouchOutside(false);
        // Stops the animator on every dismissal, whether by button or by back key.
        dialog.setOnDismissListener(dialogInterface -> flipPrompt.stop());
        dialog.show();
        Window window = dialog.getWindow();
        // The width is fixed at 300 dp converted to pixels, and the height wraps the content.
        window.setLayout((int) SyGlobalUtils.syUtil().dp2px(300), ViewGroup.LayoutParams.WRAP_CONTENT);
        flipPrompt.setDismissClickListener(v -> dialog.dismiss());
        flipPrompt.setCancelClickListener(v -> {
            dialog.dismiss();
            listener.cancel();
        });
    }

    private static final int[] IV_ANIMATION_LIST = {
            R.drawable.sy_float_hide_gif_01,
            R.drawable.sy_float_hide_gif_03,
            R.drawable.sy_float_hide_gif_01,
            R.drawable.sy_float_hide_gif_03,
    };

    /**
     * Starts at -1 so the first animated value always sets an image.
     */
    private int loadResIndex = -1;

    public FlipPrompt(Context context) {
        super(context);
        init(context);

    }

    public FlipPrompt(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FlipPrompt(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public FlipPrompt(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.sy_float_hide_flip_prompt, this, true);
        ImageView iv = findViewById(R.id.sy_iv_float_flip_prompt_icon);

        // Steps through indices 0 to 3 of the drawable table. In REVERSE repeat mode it then runs
        // 3 back to 0, forever. Repeated values are skipped, so the image is set only when the
        // index changes.
        animator = ValueAnimator.ofInt(0, 1, 2, 3);
        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            if (value == loadResIndex) return;
            loadResIndex = value;
            Log.d(TAG, "init: " + value);
            iv.setImageResource(IV_ANIMATION_LIST[value]);
        });
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
    }

    private ValueAnimator animator;

    public void start() {
        animator.start();
    }

    public void stop() {
        // Cancels only while the animator is running.
        if (animator.isRunning()) {
            animator.cancel();
        }
    }

    public void setCancelClickListener(View.OnClickListener onClickListener) {
        findViewById(R.id.sy_btn_cancel).setOnClickListener(onClickListener);
    }

    public void setDismissClickListener(View.OnClickListener listener) {
        findViewById(R.id.sy_btn_dismiss).setOnClickListener(listener);
    }

}
