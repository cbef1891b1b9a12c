/*
 * Turns raw touch events into a position measured from the screen centre and reports it through a
 * MoveListener, which positions the view. It also detects short taps as clicks, and about 1.5 s
 * after a touch ends snaps the view to an allowed screen edge, then half-tucks sideView past it.
 * onTouchEvent runs its three handlers in a fixed order: the move handler, then the click handler,
 * then the snap scheduler. The snap runnable runs on a private handler thread and posts each
 * visual update back to the UI thread. Subclasses supply the size, screen rect and tucked view
 * through the abstract methods.
 */
package com.torritor.sy.sdk.core.fun.floatball.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.torritor.sy.sdk.core.utils.sync.SyHandler;

import java.util.Arrays;
import java.util.List;

public abstract class FloatFrameLayoutView extends FrameLayout {
    /**
     * Background thread that runs the delayed snap runnable; every view change it causes is posted
     * to SyHandler.getUi() instead.
     */
    private final SyHandler handler;
    private static final String TAG = "sy-float-base";
    private AnimatorSet animatorSet;
    private long downTime;
    /**
     * Edge chosen by the most recent snap; set inside the snap runnable before its animation
     * starts.
     */
    protected SideType adsorbSideType;
    /**
     * Cleared on every touch event and set only by onAdsorbFinish, so it is true only while the
     * view rests on an edge untouched.
     */
    public volatile boolean isSide;
    private OnClickListener clickListener;
    private Runnable autoMoveToSide;
    /**
     * Last position passed to updateParams, relative to the screen centre; volatile because the
     * snap runnable reads it on the handler thread.
     */
    private volatile float moveX, moveY;
    /**
     * Position of the last down event; both at zero counts as "no down seen yet" in moveListener.
     */
    private float downY, downX;
    private boolean isLandscapeOrientation;
    private SideType[] sideTypeSet;
    private MoveListener moveListener;
    /**
     * Gates scheduling a snap on touch-up; stopActionAndDismissBefore clears it.
     */
    private boolean isMovedFloat;

    /**
     * All four constructors set the same defaults and call initView last, so a subclass override
     * of initView runs before that subclass's own field initializers.
     */
    public FloatFrameLayoutView(Context context) {
        super(context);
        handler = SyHandler.newThread("sy-float-handler");
        adsorbSideType = SideType.LEFT;
        isSide = false;
        //点击事件
        clickListener = v -> {

        };
        //自动移动边上
        autoMoveToSide = null;

        moveX = 0;
        moveY = 0;
        downY = 0;
        downX = 0;
        isLandscapeOrientation = true;
        sideTypeSet = new SideType[]{SideType.LEFT, SideType.RIGHT};
        moveListener = (lengthValue, event, xValue, yValue) -> {

        };
        isMovedFloat = false;
        initView(context);
    }

    public FloatFrameLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = SyHandler.newThread("sy-float-handler");
        adsorbSideType = SideType.LEFT;
        isSide = false;
        //点击事件
        clickListener = v -> {

        };
        //自动移动边上
        autoMoveToSide = null;

        moveX = 0;
        moveY = 0;
        downY = 0;
        downX = 0;
        isLandscapeOrientation = true;
        sideTypeSet = new SideType[]{SideType.LEFT, SideType.RIGHT};
        moveListener = (lengthValue, event, xValue, yValue) -> {

        };
        isMovedFloat = false;
        initView(context);
    }

    public FloatFrameLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        handler = SyHandler.newThread("sy-float-handler");
        adsorbSideType = SideType.LEFT;
        isSide = false;
        //点击事件
        clickListener = v -> {

        };
        //自动移动边上
        autoMoveToSide = null;

        moveX = 0;
        moveY = 0;
        downY = 0;
        downX = 0;
        isLandscapeOrientation = true;
        sideTypeSet = new SideType[]{SideType.LEFT, SideType.RIGHT};
        moveListener = (lengthValue, event, xValue, yValue) -> {

        };
        isMovedFloat = false;
        initView(context);
    }

    public FloatFrameLayoutView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        handler = SyHandler.newThread("sy-float-handler");
        adsorbSideType = SideType.LEFT;
        isSide = false;
        //点击事件
        clickListener = v -> {

        };
        //自动移动边上
        autoMoveToSide = null;

        moveX = 0;
        moveY = 0;
        downY = 0;
        downX = 0;
        isLandscapeOrientation = true;
        sideTypeSet = new SideType[]{SideType.LEFT, SideType.RIGHT};
        moveListener = (lengthValue, event, xValue, yValue) -> {

        };
        isMovedFloat = false;
        initView(context);
    }

    protected void initView(Context context) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reports the first touch's position to the MoveListener while no position has been
        // recorded yet, so the listener starts from a real location.
        if (0 == moveX && 0 == moveY) {
            updateParams(event, getX(event), getY(event));
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                downX = getX(event);
                downY = getY(event);
                break;
            default:
                break;
        }
        // The order matters: the move and click handlers read downX/downY as set just above, and
        // autoToSide decides isMovedFloat only after them.
        moveListener(event);
        clickListener(event);
        autoToSide(event);
        return super.onTouchEvent(event);
    }

    private float getX(MotionEvent event) {
        Rect rect = screenRect();
        // Origin is the screen centre, shifted by half floatSize; e.g. width 1080, floatSize 100,
        // rawX 600 gives 600 - 540 - 50 = 10.
        return event.getRawX() - rect.width() / 2f - floatSize() / 2;
    }

    private float getY(MotionEvent event) {
        Rect rect = screenRect();
        float y = event.getRawY() - rect.height() / 2f;
        float minY = floatSize() - rect.height() / 2f;
        // Keeps y at least floatSize below the top edge; e.g. height 2000, floatSize 100, rawY 30
        // gives -970, clamped to -900.
        return y >= minY ? y : minY;
    }

    /**
     * 移动监听
     *
     * @param event
     */
    private void moveListener(MotionEvent event) {
        float newX = getX(event), newY = getY(event);
        //判断移动事件
        do {
            // The do/while is only a jump: any break moves the view, reaching return ignores the
            // event; small jitter under half floatSize from the down point is dropped.
            if (0 == downX && 0 == downY) break;
            if (Math.abs(newX - downX) > floatSize() / 2f) break;
            if (Math.abs(newY - downY) > floatSize() / 2f) break;
            return;
        } while (true);
        // Past the threshold, every later event moves the view, since downX/downY stay fixed until
        // the next down.
        float mx = getX(event);
        float my = getY(event);
        updateParams(event, mx, my);
        onMoveListener();
    }

    /**
     * 子类实现
     */
    protected void onMoveListener() {

    }


    /**
     * 点击监听
     *
     * @param event e
     */
    private void clickListener(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                //记录按下开始时间
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                //设置响应点击的时间
                long currentTime = System.currentTimeMillis();
                // Only a release within 600 ms of the down counts as a click; a drag sets downTime
                // to 0, making the gap huge so no click fires.
                if ((currentTime - downTime) < 600) {
                    //响应点击事件
                    clickListener.onClick(this);
                }
                downTime = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // 防止细微误差
                float mx = getX(event);
                float my = getY(event);
                //判断移动事件
                do {
                    // Same half-floatSize threshold as moveListener, so a drag that starts moving
                    // also stops counting as a click.
                    if (Math.abs(mx - downX) > floatSize() / 2f) break;
                    if (Math.abs(my - downY) > floatSize() / 2f) break;
                    return;
                } while (true);
                //移动取消掉事件点击
                downTime = 0;
                break;
        }
    }

    /**
     * 设置点击事件
     *
     * @param l
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        // The listener is kept only in this field and called from clickListener(event); it is not
        // registered with the View base class.
        this.clickListener = l;
    }

    /**
     * 更新位置
     *
     * @param event
     * @param xValue
     * @param yValue
     */
    public void updateParams(MotionEvent event, float xValue, float yValue) {
        // The view never moves itself; the MoveListener receives floatSize and the new
        // centre-relative position and must place it.
        this.moveX = xValue;
        this.moveY = yValue;
        moveListener.move(floatSize(), event, xValue, yValue);
    }

    /**
     * 设置移动监听
     *
     * @param moveListener
     */
    public FloatFrameLayoutView setMoveListener(MoveListener moveListener) {
        // Returns this so the call can be chained.
        this.moveListener = moveListener;
        return this;
    }

    /**
     * 设置横竖位移
     *
     * @param landscapeOrientation
     */
    public void setLandscapeOrientation(boolean landscapeOrientation) {
        // The snap runnable recomputes this flag from the current position, so a value set here is
        // replaced at the next snap.
        isLandscapeOrientation = landscapeOrientation;
    }


    /**
     * 移动到左右边
     *
     * @param event
     */
    @SuppressLint("NewApi")
    private void autoToSide(MotionEvent event) {
        // Any touch means the view is no longer resting on an edge.
        isSide = false;
        //实体初始化
        if (null == autoMoveToSide) autoMoveToSide = () -> {
            // Reads moveX/moveY when the runnable runs, not when it was built, so the snap starts
            // from the latest position.
            float xValue = moveX, yValue = moveY;
            animatorSet = new AnimatorSet();
            // Distances to the nearest horizontal and vertical edge; e.g. height 2000, y -700
            // gives hy 300, width 1080, x -400 gives wx 140, so the left/right axis wins.
            float hy = Math.abs(screenRect().height() / 2f - Math.abs(yValue));
            float wx = Math.abs(screenRect().width() / 2f - Math.abs(xValue));
            isLandscapeOrientation = wx < hy;
            final List<SideType> sideTypes;
            // An empty side set falls back to LEFT and RIGHT.
            if (null == sideTypeSet || sideTypeSet.length == 0) {
                sideTypes = Arrays.asList(SideType.LEFT, SideType.RIGHT);
            } else {
                sideTypes = Arrays.asList(sideTypeSet);
            }
            //判断横竖屏幕 + 设置的停放边界
            if (isLandscapeOrientation) {
                // If the nearer axis has no allowed edge, switch to the other axis so some edge is
                // always chosen.
                if (!sideTypes.contains(SideType.LEFT) && !sideTypes.contains(SideType.RIGHT)) {
                    isLandscapeOrientation = false;
                }
            } else {
                if (!sideTypes.contains(SideType.TOP) && !sideTypes.contains(SideType.BOTTOM)) {
                    isLandscapeOrientation = true;
                }
            }
            if (isLandscapeOrientation) {
                //横向，停靠左右两边
                int length = screenRect().width() / 2;
                // Defaults to right; goes left when RIGHT is not allowed, or when x is at or left
                // of centre and LEFT is allowed.
                int right = 1;
                if (!sideTypes.contains(SideType.RIGHT)) {
                    right = -1;
                } else if (xValue <= 0) {
                    if (sideTypes.contains(SideType.LEFT)) right = -1;
                }
                adsorbSideType = right == -1 ? SideType.LEFT : SideType.RIGHT;
                // e.g. width 1080, x -400, both sides allowed: right = -1, destination -540.
                float destination = length * right;
                ValueAnimator valueAnimatorX = ValueAnimator.ofFloat(xValue, destination);
                valueAnimatorX.setDuration(800);
                valueAnimatorX.addUpdateListener(animation -> {
                    if (null == getParent()) return;
                    float animatedValue = (float) animation.getAnimatedValue();
                    // Animator callbacks arrive off the UI thread here, so each frame is posted to
                    // the UI thread; frames stop once the view is detached.
                    SyHandler.getUi().post(() -> updateParams(event, animatedValue, yValue));
                });
                // After sliding, sideView shifts by half floatSize in the same direction, pushing
                // it partly off the edge.
                ValueAnimator animateSide = ValueAnimator.ofFloat(0, floatSize() / 2f * right);
                animateSide.addUpdateListener(animation -> {
                    if (null == getParent()) return;
                    float animatedValue = (float) animation.getAnimatedValue();
                    SyHandler.getUi().post(() -> sideView().setTranslationX(animatedValue));
                });
                // The slide plays first, then the tuck.
                animatorSet.play(valueAnimatorX).before(animateSide);
            } else {
                //竖向，停靠上下两边
                int bottom = -1;
                // Defaults to top; goes bottom when TOP is not allowed, or when y is below centre
                // and BOTTOM is allowed.
                if (!sideTypes.contains(SideType.TOP)) {
                    bottom = 1;
                } else if (yValue > 0) {
                    if (sideTypes.contains(SideType.BOTTOM)) bottom = 1;
                }
                adsorbSideType = bottom == -1 ? SideType.TOP : SideType.BOTTOM;
                float destination = screenRect().height() / 2f * bottom;
                ValueAnimator valueAnimatorY = ValueAnimator.ofFloat(yValue, destination);
                valueAnimatorY.setDuration(800);
                valueAnimatorY.addUpdateListener(animation -> {
                    if (null == getParent()) return;
                    float animatedValue = (float) animation.getAnimatedValue();
                    SyHandler.getUi().post(() -> updateParams(event, xValue, animatedValue));
                });
                ValueAnimator animateSide = ValueAnimator.ofFloat(0, floatSize() / 2f * bottom);
                animateSide.addUpdateListener(animation -> {
                    if (null == getParent()) return;
                    float animatedValue = (float) animation.getAnimatedValue();
                    SyHandler.getUi().post(() -> sideView().setTranslationY(animatedValue));
                });
                animatorSet.play(valueAnimatorY).before(animateSide);
            }
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Marks the view as resting on its edge, on the UI thread.
                    SyHandler.getUi().post(FloatFrameLayoutView.this::onAdsorbFinish);
                }
            });
            try {
                // A detached view does not animate, and the snap is skipped.
                if (null != getParent()) {
                    animatorSet.start();
                } else {
                    Log.d(TAG, "未显示，不启动动画");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Clearing the runnable lets the next touch event build a fresh one with its own
                // event.
                autoMoveToSide = null;
            }
        };
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_POINTER_DOWN:
                // A new touch cancels any pending snap and undoes the tuck and any translation
                // left on this view.
                handler.removeCallbacks(autoMoveToSide);
                if (0 != sideView().getTranslationX()) {
                    sideView().setTranslationX(0);
                }
                if (0 != sideView().getTranslationY()) {
                    sideView().setTranslationY(0);
                }
                if (0 != getTranslationX()) {
                    setTranslationX(0);
                }
                if (0 != getTranslationY()) {
                    setTranslationY(0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // The snap is scheduled only for the last remaining finger, and only once a touch
                // sequence has begun since the last stopActionAndDismissBefore.
                if (isMovedFloat && event.getPointerCount() == 1) {
                    //移动才计算时间
                    handler.postDelayed(autoMoveToSide, 1500);
                }
                break;
            default:
                break;

        }
        // Any event other than a release sets the flag, so the next release schedules a snap.
        if (event.getAction() != MotionEvent.ACTION_UP
                && event.getAction() != MotionEvent.ACTION_POINTER_UP) {
            isMovedFloat = true;
        }
    }

    /**
     * Subclasses overriding this should keep the isSide update, which onTouchEvent later clears.
     */
    protected void onAdsorbFinish() {
        //停放完成
        isSide = true;
    }

    /**
     * 返回悬浮长度
     */
    protected abstract float floatSize();

    /**
     * Its width and height define the centre-relative coordinates and the snap destinations.
     */
    protected abstract Rect screenRect();

    /**
     * The view shifted by half floatSize when the snap ends, and reset on the next touch.
     */
    protected abstract View sideView();

    /**
     * Cancels a pending snap and any running snap animation, and stops further snaps until a new
     * touch begins.
     */
    public void stopActionAndDismissBefore() {
        isMovedFloat = false;
        handler.removeCallbacks(autoMoveToSide);
        if (null != animatorSet && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
    }

    public void setSideType(SideType... sideType) {
        // Null or empty input is ignored and the previous set kept; the default is LEFT and RIGHT.
        if (null == sideType || sideType.length == 0) return;
        this.sideTypeSet = sideType;
    }

    public void setSideStatus(boolean isSideStatus) {
        isSide = isSideStatus;
    }

    /**
     * lengthValue receives floatSize; xValue and yValue are relative to the screen centre.
     */
    public interface MoveListener {
        void move(float lengthValue, MotionEvent event, float xValue, float yValue);
    }
}
