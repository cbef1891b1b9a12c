/*
 * Activity base that hosts BaseFragments in one container view and can shrink that container.
 * onCreate sets the alive flag, inflates the overridable layout and applies transparency. replace,
 * add and remove then commit fragment transactions into the container id, but only while the
 * activity is alive. The smallContainer overloads choose a ratio and an aspect rate from the
 * orientation or a size type, then rewrite the container's layout params.
 */
package com.torritor.sy.sdk.core.base;

import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.web.AndroidBug5497Workaround;
import com.torritor.sy.sdk.core.web.third.LoadConfig;
import com.torritor.wx.fx.sdk.R;

public abstract class ContainerActivity extends BaseActivity implements FragmentActivityEvent {

    /**
     * Share of the screen height the container takes in landscape.
     */
    public static final double LANDSCAPE_RATIO = 0.85;
    /**
     * Share of the screen width the container takes in portrait.
     */
    public static final double PORTRAIT_RATIO = 0.90;
    /**
     * Aspect used by the resize: portrait height is width times this, and landscape width is
     * height divided by it.
     */
    public static final double rate = 0.75;

    /**
     * True only from onCreate until onDestroy, so no fragment transaction is committed on a
     * destroyed activity.
     */
    private boolean alive = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alive = true;
        setContentView(contentViewRes());
        overridePendingTransition(R.anim.sy_fade_in, R.anim.sy_fade_out);
        // Runs after setContentView so it acts on the inflated content.
        AndroidBug5497Workaround.assistActivity(this);

        if (transparentBackground()) {
            findViewById(android.R.id.content).setBackgroundColor(Color.TRANSPARENT);
            this.setPanelColor(Color.TRANSPARENT);
        }
    }

    protected int contentViewRes() {
        return R.layout.sy_activity_web_container;
    }

    protected int getContainerId() {
        return R.id.sy_fl_web_container;
    }

    protected boolean transparentBackground() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        alive = false;
    }

    /**
     * The status bar color changes only when the layout contains the panel view.
     */
    protected void setPanelColor(int color) {
        View fl = findViewById(R.id.sy_fl_panel);
        if (fl != null) {
            fl.setBackgroundColor(color);
            getWindow().setStatusBarColor(color);
        }
    }

    protected FrameLayout getContainer() {
        return findViewById(getContainerId());
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void replace(BaseFragment fragment) {
        if (!alive) {
            return;
        }
        getSupportFragmentManager()
                .beginTransaction()
                .replace(getContainerId(), fragment)
                .commit();
    }

    @Override
    public void add(BaseFragment fragment) {
        if (!alive) {
            return;
        }
        getSupportFragmentManager()
                .beginTransaction()
                .add(getContainerId(), fragment)
                .commit();
    }

    @Override
    public void remove(BaseFragment fragment) {
        if (!alive) {
            return;
        }
        getSupportFragmentManager()
                .beginTransaction()
                .remove(fragment)
                .commit();
    }

    protected void smallContainer(boolean full) {
        // Full mode leaves the container at its layout size.
        if (!full) {
            smallContainer(isLandscape() ? LANDSCAPE_RATIO : PORTRAIT_RATIO, rate);
        }

    }

    protected void smallContainer(LoadConfig.SizeType sizeType) {
        switch (sizeType) {
            // Size types other than SMALL and MEDIUM_SMALL leave the container unchanged.
            default:
                //不处理
                break;
            case SMALL:
                smallContainer(isLandscape() ? LANDSCAPE_RATIO : PORTRAIT_RATIO, rate);
                break;
            case MEDIUM_SMALL:
                // In landscape MEDIUM_SMALL uses the full height: a display 1080 px tall gives
                // height 1080 and width (int)(1080 / 0.70) = 1542.
                smallContainer(isLandscape() ? 1.00 : PORTRAIT_RATIO, 0.70);
                break;
        }
    }


    protected boolean isLandscape() {
        return SyGlobalUtils.syUtil().isLandscape(this);
    }

    /**
     * 按屏幕方向缩小容器
     */
    protected void smallContainer(double ratio, double rate) {
        // Portrait works from the width and landscape from the height: for 1080 px with ratio 0.90
        // and rate 0.75, portrait gives width 972 and height 729, while landscape with ratio 0.85
        // gives height 918 and width 1224.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        int width;
        int height;
        if (!isLandscape()) {
            // 竖向屏幕，以width 为计算基础
            width = (int) (displayMetrics.widthPixels * ratio);
            height = (int) (width * rate);

        } else {
            //横向屏幕，以height 为计算基础
            height = (int) (displayMetrics.heightPixels * ratio);
            width = (int) (height / rate);
        }

        // The container id must resolve to a view, since the result of getContainer is used
        // without a null check.
        ViewGroup.LayoutParams layoutParams = getContainer().getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;

        getContainer().setLayoutParams(layoutParams);

    }

}
