/*
 * Container activity that swaps in the scroll layout. After the parent's onCreate has inflated it,
 * the scroll frame's height is set to the display height minus 80 pixels.
 */
package com.torritor.sy.sdk.core.base;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torritor.wx.fx.sdk.R;

public abstract class ScrollContainerActivity extends ContainerActivity {

    @Override
    protected int contentViewRes() {
        return R.layout.sy_activity_scroll_container;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout returned by contentViewRes must contain this view, because it is used without
        // a null check.
        FrameLayout fl = findViewById(R.id.sy_fl_scroll_container);
        DisplayMetrics dis = getResources().getDisplayMetrics();
        ViewGroup.LayoutParams layoutParams = fl.getLayoutParams();
        // For example, a display 2400 px tall gives 2320.
        layoutParams.height = dis.heightPixels - 80;

        Log.d(TAG, "onCreate: " + layoutParams.height);
        fl.setLayoutParams(layoutParams);
    }

    public static final String TAG = "sy-activity-scroll";
}
