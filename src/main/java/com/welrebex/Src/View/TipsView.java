/*
 * Builds a full-screen dimmed overlay that holds a white box, with the tip text above two
 * vertically stacked buttons. A click on either button detaches the overlay from its parent, if it
 * has one, and then passes the callback true for the first button or false for the second.
 */
package com.welrebex.Src.View;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrebex.Src.Interface.CallBack;

/**
 * 更新提示：文字与“更新”“退出”两个按钮，选择后回调 true / false 并移除自身
 */
public class TipsView extends FrameLayout {

    public TipsView(Context context, String tips, CallBack<Boolean> callBack) {
        super(context);
        // An alpha of 160 out of 255 dims whatever lies behind the overlay but leaves it faintly
        // visible.
        setBackgroundColor(Color.argb(160, 0, 0, 0));
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        box.setPadding(48, 48, 48, 48);
        TextView text = new TextView(context);
        text.setTextColor(Color.BLACK);
        text.setText(tips);
        box.addView(text);
        box.addView(button(context, "更新", Color.rgb(46, 125, 50), true, callBack));
        box.addView(button(context, "退出", Color.rgb(117, 117, 117), false, callBack));
        // WRAP_CONTENT together with Gravity.CENTER keeps the box at its natural size, centred in
        // the full-size overlay.
        addView(box, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
    }

    private Button button(Context context, String label, int color, boolean result, CallBack<Boolean> callBack) {
        Button button = new Button(context);
        button.setText(label);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(color);
        button.setOnClickListener(v -> {
            // The overlay is removed before the callback runs, so the callback sees it already
            // gone. When the overlay has no parent, the removal is skipped instead of failing on a
            // null cast.
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
            callBack.accept(result);
        });
        return button;
    }
}
