/*
 * Shows a bottom-of-screen drop target in its own window while the float view is dragged. It
 * reports whether the dragged point is over the target. The caller passes centre-relative
 * positions to changeXY, which adds the window if needed and hides the target near the left and
 * right edges. It then tests the point against an enlarged box around the target and switches the
 * selected styling, vibrating on entering the target. A single weakly held instance is handed out
 * through the Single enum.
 */
package com.torritor.sy.sdk.core.fun.floatball.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torritor.sy.sdk.core.utils.Utils;
import com.torritor.wx.fx.sdk.R;

import java.lang.ref.WeakReference;

public class FloatMoveHidePrompt extends FrameLayout {

    public static final String TAG = "sy-float-prompt";
    private LinearLayout ll;
    private ImageView iv;
    private TextView tv;
    /**
     * Whether the dragged point is over the target; changed only through changeStatus.
     */
    private boolean selectDismiss = false;
    private Vibrator vibrator;
    private IBinder windowToken;

    public FloatMoveHidePrompt(Context context) {
        super(context);
        init(context);
    }

    public FloatMoveHidePrompt(Context context,
                               AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FloatMoveHidePrompt(Context context,
                               AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public FloatMoveHidePrompt(Context context,
                               AttributeSet attrs,
                               int defStyleAttr,
                               int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public static FloatMoveHidePrompt instance(Activity activity) {
        return Single.INSTANCE.getPrompt(activity);
    }

    public static WeakReference<FloatMoveHidePrompt> instanceWr(Activity activity) {
        return Single.INSTANCE.getPromptWr(activity);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.sy_float_hide_prompt, this, true);
        ll = findViewById(R.id.sy_float_prompt_ll);
        iv = findViewById(R.id.sy_float_prompt_iv);
        tv = findViewById(R.id.sy_float_prompt_tv_tip);
        vibrator = (Vibrator) context.getSystemService(Activity.VIBRATOR_SERVICE);
        // Set to true first so that changeStatus(false) is not skipped and applies the unselected
        // styling.
        selectDismiss = true;
        changeStatus(false);
    }

    public WindowManager getWindowManager() {
        WindowManager wm;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            wm = getContext().getSystemService(WindowManager.class);
        } else {
            wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        }
        return wm;
    }

    public void show(float showX, float showY) {
        addWindow();
        WindowManager windowManager = getWindowManager();
        Rect outSize = new Rect();
        Display defaultDisplay = windowManager.getDefaultDisplay();
        defaultDisplay.getRectSize(outSize);
        // Adds half the display size to turn centre-relative values into screen pixels.
        float x = outSize.right / 2f + showX;
        float y = outSize.bottom / 2f + showY;
        float symbolXDpLength = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, getResources().getDisplayMetrics());
        // The target is hidden near either side; e.g. density 3 gives a 156 px margin, and on a
        // 1080 px wide display showX -400 gives x 140, so it is hidden.
        boolean hide = axisSymbolX(x, outSize, symbolXDpLength);
        if (hide) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    public void addWindow() {
        // Already attached means the window exists; the call does nothing.
        if (null != getParent()) return;
        try {
            WindowManager wm = getWindowManager();
            // getLayoutParams builds new params each call, so setting token and type here changes
            // no other window.
            WindowManager.LayoutParams params = Single.getLayoutParams();
            params.token = windowToken;
            params.type = params.type | 0x3e9;
            wm.addView(this, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismiss() {
        // Does nothing when not attached.
        if (null == getParent()) return;
        WindowManager windowManager = getWindowManager();
        windowManager.removeViewImmediate(this);
    }


    /**
     * 是否靠近屏幕左右边缘
     */
    private boolean axisSymbolX(float x, Rect outSize,
                                float symbolXDpLength) {
        // True when x is at or within symbolXDpLength of the left or right edge.
        return !(x > symbolXDpLength && x < (outSize.right - symbolXDpLength));
    }

    public void changeXY(float hideDistance, float x, float y) {
        show(x, y);
        Rect outSize = new Rect();
        WindowManager windowManager = getWindowManager();
        windowManager.getDefaultDisplay().getRectSize(outSize);
        float vX = outSize.right / 2f + x;
        float vY = outSize.bottom / 2f + y;
        // Hit box is the target enlarged by hideDistance; e.g. ll 200x100 at (440, 20),
        // hideDistance 100, bottom 2000: x 390..690 and y 1845..1995.
        int maxWidth = (int) (ll.getWidth() + hideDistance);
        int maxHeight = (int) (ll.getHeight() + hideDistance / 2f);
        float llLeft = ll.getX() - hideDistance / 2f;
        float llTop = (ll.getY() + (outSize.bottom - maxHeight) - hideDistance / 4f);
        boolean select = vX >= llLeft && vX <= maxWidth + llLeft && vY >= llTop && vY <= maxHeight + llTop;
        changeStatus(select);
    }

    private void changeStatus(boolean dismiss) {
        // Returning on an unchanged state makes the vibration fire once per entry into the target,
        // not on every move.
        if (dismiss == selectDismiss) return;
        selectDismiss = dismiss;
        iv.setEnabled(selectDismiss);
        tv.setTextColor(selectDismiss ? getResources().getColor(R.color.sy_float_select_color) : Color.WHITE);
        if (selectDismiss) vibrator.vibrate(60);
    }

    public boolean isSelectDismiss() {
        return selectDismiss;
    }

    public FloatMoveHidePrompt setSelectDismiss(boolean selectDismiss) {
        changeStatus(selectDismiss);
        return this;
    }

    public void setToken(IBinder token) {
        windowToken = token;
    }

    public enum Single {
        INSTANCE;
        private WeakReference<FloatMoveHidePrompt> floatMoveHidePrompt;

        /**
         * Full-width, wrap-height window at the bottom centre that takes neither focus nor
         * touches, so drags keep reaching the float view.
         */
        public static WindowManager.LayoutParams getLayoutParams() {
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.RGBA_8888
            );
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            return layoutParams;
        }

        /**
         * Builds a prompt for the given activity only when Utils.isEmpty reports the held
         * reference empty; otherwise the existing prompt is returned whatever activity is passed.
         */
        public FloatMoveHidePrompt getPrompt(Activity activity) {
            if (Utils.isEmpty(floatMoveHidePrompt)) {
                floatMoveHidePrompt = new WeakReference<>(new FloatMoveHidePrompt(activity));
            }
            return floatMoveHidePrompt.get();
        }

        public WeakReference<FloatMoveHidePrompt> getPromptWr(Activity activity) {
            if (Utils.isEmpty(floatMoveHidePrompt)) {
                floatMoveHidePrompt = new WeakReference<>(new FloatMoveHidePrompt(activity));
            }
            return floatMoveHidePrompt;
        }
    }
}
