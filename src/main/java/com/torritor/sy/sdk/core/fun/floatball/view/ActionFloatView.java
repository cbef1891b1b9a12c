/*
 * Draws a draggable floating ball on top of an activity window, with a red dot and an air-bubble
 * popup that a Config check switches on and off. The Single enum holds the one live ball through a
 * weak reference, together with the shared window params, screen rect and WindowManager.
 * showFloatView creates the ball, then on the UI thread adds it at the left edge and slides it
 * half out of view. The anonymous subclass sends window params back through Single, so each drag
 * in updateParams rewrites the same shared params object. After every snap to an edge, the red dot
 * is moved and the bubble is shown again.
 */
package com.torritor.sy.sdk.core.fun.floatball.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torritor.android.util.picture.loader.SyIMG;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.fun.floatball.Config;
import com.torritor.sy.sdk.core.fun.floatball.popup.AirBubblesConfig;
import com.torritor.sy.sdk.core.utils.sync.SyHandler;
import com.torritor.sy.sdk.plugin.propocol.view.GameUi;
import com.torritor.wx.fx.sdk.R;

import java.lang.ref.WeakReference;

public abstract class ActionFloatView extends FloatFrameLayoutView {

    private static final String TAG = "sy-float";

    /**
     * Created in initView. Receives the same click listener as the ball.
     */
    private AirBubblesConfig airBubblesConfig;
    private Config config;
    private View redPointView;

    public ActionFloatView(Context context) {
        super(context);
    }

    public ActionFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 加载浮标布局，并初始化红点与气泡
     */
    @Override
    protected void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.sy_float_ball_view, this, true);
        redPointView = findViewById(R.id.sy_float_red_point);
        airBubblesConfig = new AirBubblesConfig(context, this);
    }

    @Override
    protected View sideView() {
        return findViewById(R.id.sy_float_container);
    }

    /**
     * 展示红点
     */
    public void showRedPoint() {
        redPointView.setVisibility(VISIBLE);
        checkRedPointLocation();
    }

    /**
     * 检测红点是否位置正确
     */
    public void checkRedPointLocation() {
        // Puts the red dot on the corner away from the edge the ball is stuck to. A LEFT snap, for
        // example, puts it at top-end. Any other side value leaves the gravity as it was.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) redPointView.getLayoutParams();
        if (layoutParams != null) {
            switch (adsorbSideType) {
                case LEFT:
                case BOTTOM:
                    layoutParams.gravity = Gravity.END | Gravity.TOP;
                    break;
                case RIGHT:
                    layoutParams.gravity = Gravity.START | Gravity.TOP;
                    break;
                case TOP:
                    layoutParams.gravity = Gravity.START | Gravity.BOTTOM;
                    break;
            }
        }
        redPointView.setLayoutParams(layoutParams);
    }

    @Override
    protected void onAdsorbFinish() {
        super.onAdsorbFinish();
        checkRedPointLocation();
        showAirBubbles();
    }

    /**
     * 隐藏红点
     */
    public void dismissRedPoint() {
        redPointView.setVisibility(GONE);
    }

    @Override
    protected Rect screenRect() {
        return Single.INSTANCE.getRect();
    }

    @Override
    protected float floatSize() {
        return SyGlobalUtils.syUtil().dimension(R.dimen.sy_float_ball_size);
    }

    /**
     * 设置悬浮菜单配置
     * @param config 悬浮菜单配置
     */
    public void setConfig(Config config) {
        this.config = config;
        config.setFloatView(this);
    }

    public Config getConfig() {
        return config;
    }

    /**
     * 检测浮标图标和红点条件 {@link ConfigCheckResult}
     */
    public void notifyCheckFloatIcon() {
        // The icon check needs a Config, so callers must call setConfig first.
        if (config == null) {
            Log.w(TAG, "notifyCheckFloatIcon: 尚未配置 Config");
            return;
        }
        // Uses the remote icon when changeIcon is set. Otherwise it uses the bundled drawable. The
        // dhmx drawables are picked when the GAME_NAME_UI meta-data equals the dhmx name. The ball
        // and the bubble share one click listener, and weakRemind decides whether the red dot
        // shows.
        config.check(getContext(), (changeIcon, iconUrl, weakRemind, listener) -> {
            ImageView icon = findViewById(R.id.sy_float_fall_iv);
            String game_name_ui = SyGlobalUtils.syUtil().getMetaData("GAME_NAME_UI", "");
            if (changeIcon) {
                if (GameUi.dhmx.name().equals(game_name_ui)) {
                    SyIMG.get().with(getContext())
                            .load(iconUrl)
                            .defaultRes(R.drawable.sy_float_fall_icon_dhmx)
                            .centerCrop().into(icon);
                }else{
                    SyIMG.get().with(getContext())
                            .load(iconUrl)
                            .defaultRes(R.drawable.sy_float_fall_icon)
                            .centerCrop().into(icon);
                }
            }else{
                if (GameUi.dhmx.name().equals(game_name_ui)) {
                    icon.setImageResource(R.drawable.sy_float_fall_icon_dhmx);
                }else {
                    icon.setImageResource(R.drawable.sy_float_fall_icon);
                }
            }
            setOnClickListener(listener);
            airBubblesConfig.setOnclickListener(listener);

            if (weakRemind) {
                showRedPoint();
            } else {
                dismissRedPoint();
            }
        });
    }

    @Override
    public void updateParams(MotionEvent event, float moveX, float moveY) {
        super.updateParams(event, moveX, moveY);
        //出现气泡的位置
        this.moveX = moveX;
        this.moveY = moveY;
        getWindowsManager().updateViewLayout(this, getWindowsParams(moveX, moveY));
    }

    @Override
    protected void onMoveListener() {
        super.onMoveListener();
        // Any drag closes the bubble, which is reopened after the next snap.
        airBubblesConfig.innerDismiss(getWindowsManager());
    }

    public AirBubblesConfig getAirConfig() {
        return airBubblesConfig;
    }

    private float moveX;
    private float moveY;

    public void showAirBubbles() {
        // A moveX of 0 stands for "never dragged", so the position comes from Single's params
        // instead. When half-hidden, the half size is taken off. For example, with params.x -480
        // and a size of 120, moveX becomes -540.
        if (moveX == 0) {
            WindowManager.LayoutParams params = Single.INSTANCE.getParams();
            int offset = isSide ? (int) SyGlobalUtils.syUtil().dimension(R.dimen.sy_float_ball_size) / 2 : 0;
            moveX = (params.x - offset);
            moveY = params.y;
        }
        airBubblesConfig.showAirBubbles(getWindowsManager(), (int) moveX, (int) moveY);
    }

    public void dismissAirBubble() {
        airBubblesConfig.dismiss(getWindowsManager());
    }

    public void dismissAirBubblesForClick(){
        // Acts only while the bubble is open: it reports the click to the bubble config, then
        // closes the bubble.
        if(airBubblesConfig.isShow()){
            airBubblesConfig.clickFloat();
            airBubblesConfig.innerDismiss(getWindowsManager());
        }
    }

    public abstract WindowManager getWindowsManager();

    public abstract WindowManager.LayoutParams getWindowsParams(float x, float y);

    /**
     * Filled in by Config.check with the icon, red-dot and click decisions for the ball.
     */
    public interface ConfigCheckResult {
        /**
         * 浮标图标和红点条件检测回调
         * @param changeIcon    浮标是否<b>修改</b>
         * @param iconUrl       浮标图标链接
         * @param weakRemind    红点是否显示
         * @param listener      浮标点击回调
         */
        void iconMake(boolean changeIcon, String iconUrl, boolean weakRemind, View.OnClickListener listener);
    }

    /**
     * Single holder of the ball and its window state. It holds one ball per process, and a later
     * activity reuses the ball while it is still reachable.
     */
    public enum Single {

        INSTANCE;

        /**
         * Weak, so getFloatView returns null once the ball has been garbage-collected.
         */
        private WeakReference<ActionFloatView> floatViewWeakReference;
        private WindowManager.LayoutParams params;
        private Rect rect;
        private WeakReference<WindowManager> windowManager;
        /**
         * 创建并展示浮标
         *
         * @param activity activity
         */
        public ActionFloatView showFloatView(Activity activity, Config config, InitActionFloatIntercept intercept) {
            // Builds a new ball only when none is reachable. The intercept receives it after
            // config and icon setup, but before it is added to a window.
            if (floatViewWeakReference == null || floatViewWeakReference.get() == null) {
                ActionFloatView floatView = new ActionFloatView(activity) {
                    @Override
                    public WindowManager.LayoutParams getWindowsParams(float x, float y) {
                        return Single.INSTANCE.getWindowLayoutParams(x, y);
                    }

                    @Override
                    public WindowManager getWindowsManager() {
                        return activity.getWindowManager();
                    }
                };
                floatViewWeakReference = new WeakReference<>(floatView);
                floatView.setConfig(config);
                floatView.setLandscapeOrientation(false);
                floatView.notifyCheckFloatIcon();
                intercept.intercept(floatView);
            }
            ActionFloatView floatView = floatViewWeakReference.get();
            SyHandler.getUi().post(()->{
                // Skipped when the ball is already attached or the activity is finishing, so
                // repeated calls do not add it twice.
                if(floatView.getParent() == null && !activity.isFinishing()){
                    windowManager = new WeakReference<>(activity.getWindowManager());
                    rect = new Rect();
                    // The display size is stored here and later read back through screenRect.
                    windowManager.get().getDefaultDisplay().getRectSize(rect);
                    int offset = -1;

                    int size = (int)SyGlobalUtils.syUtil().dimension(R.dimen.sy_float_ball_size);
                    params = getWindowLayoutParams();
                    params.gravity  = Gravity.CENTER;
                    // With gravity CENTER, x is measured from the screen centre. For a width of
                    // 1080 and a size of 120, x is -540 + 60 = -480, which puts the ball's left
                    // edge on the screen's left edge.
                    params.x = (int)(rect.width() / 2F) * offset + size / 2;
                    windowManager.get().addView(floatView, params);
                    //展示气泡
                    floatView.getAirConfig().showAirBubbles(windowManager.get(), params.x, params.y);
                    //半隐藏状态
                    float side = offset * floatView.floatSize() / 2;
                    // Slides the inner view from 0 to minus half its size, leaving half of the
                    // ball visible. The bubble is moved on every frame to follow it.
                    ValueAnimator animator = ValueAnimator.ofFloat(0, side);
                    animator.addUpdateListener(animation -> {
                        float value = (Float) animation.getAnimatedValue();
                        floatView.sideView().setTranslationX(value);
                        //更新气泡位置
                        floatView.getAirConfig().updateLocation(activity, params.x + (int) value, params.y);

                        floatView.setSideStatus(true);
                    });
                    animator.start();
                }
            });
            return floatView;
        }

        public ActionFloatView getFloatView() {
            return floatViewWeakReference != null ? floatViewWeakReference.get() : null;
        }
        /**
         * A TYPE_APPLICATION window sized to the ball. FLAG_NOT_TOUCH_MODAL lets touches outside
         * it reach the windows behind, and FLAG_NOT_FOCUSABLE keeps key focus away from it.
         */
        private WindowManager.LayoutParams getWindowLayoutParams() {
            int size = (int)SyGlobalUtils.syUtil().dimension(R.dimen.sy_float_ball_size);
            return new WindowManager.LayoutParams(size, size, WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.RGBA_8888);
        }
        /**
         * Writes the new position into the shared params and returns them, so getParams always
         * holds the latest drag position. It creates the params if they do not exist yet.
         */
        private WindowManager.LayoutParams getWindowLayoutParams(float moveX, float moveY) {
            if(params == null){
                params = getWindowLayoutParams();
            }

            params.x = (int)moveX;
            params.y = (int)moveY;
            return params;
        }

        public WindowManager.LayoutParams getParams() {
            return params;
        }

        public Rect getRect() {
            return rect;
        }

        public WindowManager getWindowManager() {
            return windowManager != null ? windowManager.get() : null;
        }

        public void remove(){
            ActionFloatView floatView = getFloatView();
            WindowManager windowManager = getWindowManager();
            // Removes the ball only while both the ball and its WindowManager can still be
            // reached, and closes the bubble as well.
            if(floatView != null && windowManager != null){
                windowManager.removeView(floatView);
                floatView.getAirConfig().innerDismiss(windowManager);
            }
        }
    }


}
