/*
 * A single-line text view drawn as the bubble: white 10sp text on a drawable background, scrolling
 * as an endless marquee when the text is long. setConfig applies the text and colors from a Config
 * the caller builds with chained setters.
 */
package com.torritor.sy.sdk.core.fun.floatball.popup;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.graphics.drawable.DrawableCompat;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.wx.fx.sdk.R;

public class AirBubblesShowView extends AppCompatTextView {
    public static final String TAG = "sy-air-bubble";

    public AirBubblesShowView(Context context) {
        super(context);
        init(context);
    }

    void init(Context context) {
        setTextColor(Color.parseColor("#ffffff"));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setBackgroundResource(R.drawable.sy_float_air_bubbles_default_background);
        // dp() truncates the pixel value to an int, so the padding can round down by up to one
        // pixel.
        setPadding(
                dp(8),dp(2),dp(8),dp(2)
        );
        setEms(6);
        setSingleLine(true);
        // A TextView marquee only scrolls while the view is focused or selected, so focus is
        // enabled here.
        setFocusable(true);
        setFocusableInTouchMode(true);
        setMarqueeRepeatLimit(-1);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
    }

    int dp(int dp) {
        return (int) SyGlobalUtils.syUtil().dp2px(dp);
    }

    public void setConfig(Config config) {
        final String content = config.getContent();
        setText(content);
        // Text of six characters or fewer roughly fits the setEms(6) width, so scrolling is turned
        // off. Longer text restores the marquee, since a reused view may have had it turned off.
        if (content.length() <= 6) {
            setEllipsize(null);
            Log.d(TAG, "setConfig: 设置取消跑马灯效果");
        }else {

            setEllipsize(TextUtils.TruncateAt.MARQUEE);
        }
        setTextColor(config.getTextColor());
        // mutate() keeps the tint to this view's background, not every user of the resource.
        DrawableCompat.setTint(getBackground().mutate(), config.getBackgroundColor());
    }

    /**
     * The colors are packed ARGB ints. An unset color stays 0, which is fully transparent.
     */
    public static class Config {
        private String content;
        private int textColor;
        private int backgroundColor;

        public String getContent() {
            return content;
        }

        public Config setContent(String content) {
            this.content = content;
            return this;
        }

        public int getTextColor() {
            return textColor;
        }

        public Config setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public int getBackgroundColor() {
            return backgroundColor;
        }

        public Config setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }
    }

}
