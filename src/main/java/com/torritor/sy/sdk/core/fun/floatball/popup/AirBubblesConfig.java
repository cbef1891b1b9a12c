/*
 * Decides when and where a small text bubble appears beside the float ball and persists the
 * bookkeeping for its display. setConfig stores the bubble config and wipes the preferences when
 * the day or the config hash changes, then asks the float view to show or dismiss. showAirBubbles
 * checks side docking, current visibility, show count and the time cycle, then adds the view on
 * the UI thread. Each cycle shows the bubble for singleTime seconds and hides it for intervalTime
 * seconds. A float-ball click ends the visible part early and also counts as a show.
 */
package com.torritor.sy.sdk.core.fun.floatball.popup;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.fun.floatball.view.ActionFloatView;
import com.torritor.sy.sdk.core.fun.report.ReportEnum;
import com.torritor.sy.sdk.core.http.entity.SyBubbleConfigResp;
import com.torritor.sy.sdk.core.utils.Utils;
import com.torritor.sy.sdk.core.utils.sync.SyHandler;
import com.torritor.wx.fx.sdk.R;

import java.util.Locale;

/**
 * 气泡全局配置
 *
 * @hidden
 */
public class AirBubblesConfig {
    public static final String TAG = "sy-float-air-bubbles";
    /**
     * Written inside UI-thread posts; volatile makes that write visible to whichever thread calls
     * isShow().
     */
    private volatile boolean isShow = false;
    // 上一次显示时间
    private long showTime = 0;
    private TimeCheckListener timeCheckListener;
    public static final String AIR_BUBBLES_SP_NAME = "sy-float-air-bubbles";
    public static final String AIR_BUBBLES_SP_CONFIG_SIGN = "config_sign";
    public static final String AIR_BUBBLES_SP_SHOW_COUNT_TIMES = "show_count_times";
    private static final String AIR_BUBBLES_SP_SHOW_TIME = "show_last_times";
    private static final String AIR_BUBBLES_SP_CLICK_TIME = "click_last_times";
    private static final String AIR_BUBBLES_SP_DATE = "save_show_date";
    private final AirBubblesShowView airBubblesShowView;
    private final SharedPreferences sp;
    private SyBubbleConfigResp.FloatBubbleListDTO airBubble;
    private final ActionFloatView floatView;

    public AirBubblesConfig(
        Context context, ActionFloatView floatView
    ) {
        airBubblesShowView = new AirBubblesShowView(context);
        this.floatView = floatView;
        sp = SyGlobalUtils.syUtil().activity().sp(AIR_BUBBLES_SP_NAME);
    }

    /**
     * The width is fixed at 76dp and the height wraps. Not focusable and not touch-modal, so key
     * focus stays with the app and touches outside the bubble reach the windows beneath.
     */
    public WindowManager.LayoutParams getParams() {
        return new WindowManager.LayoutParams(
            (int) SyGlobalUtils.syUtil().dp2px(76), ViewGroup.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
            PixelFormat.RGBA_8888
        );
    }

    /**
     * 空气泡需要使用的参数
     *
     * @param x x轴坐标
     * @param y y 轴坐标
     * @return {@link android.view.WindowManager.LayoutParams}
     */
    public WindowManager.LayoutParams getParams(int x, int y) {
        WindowManager.LayoutParams layoutParams = getParams();
        int px = (int) SyGlobalUtils.syUtil().dimension(R.dimen.sy_float_ball_size);
        // A ball at or past the left edge (x < 0) puts the bubble to its right, otherwise to its
        // left. Example: px 40 and x -10 give 30 - 10 = 20; x 500 gives 500 - 30 = 470; y is
        // raised by px/4 = 10.
        int side = x < 0 ? 1 : -1;
        layoutParams.x = (int) (px * side * 0.75) + x;
        layoutParams.y = y - px / 4;
        return layoutParams;
    }

    /**
     * 显示空气泡
     *
     * @param windowManager window manage
     * @param x             x
     * @param y             y
     */
    public void showAirBubbles(WindowManager windowManager, int x, int y) {
        // The bubble is offered only while the ball is docked to a screen side.
        if (!floatView.isSide) {
            return;
        }
        if (isShow()) {
            return;
        }
        if (isShowMaxCount()) {
            return;
        }
        if (!isShowTimeDistance()) {
            return;
        }
        Log.d(TAG, "showAirBubbles: " + airBubble.getText());
        try {
            // A color string that fails to parse throws before setConfig runs, so the view keeps
            // its previous text and colors.
            if (null != airBubble) {
                airBubblesShowView.setConfig(new AirBubblesShowView.Config()
                    .setContent(airBubble.getText())
                    .setTextColor(Color.parseColor(airBubble.getTextColor()))
                    .setBackgroundColor(Color.parseColor(airBubble.getBgColor()))
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        SyHandler.getUi().post(() -> {
            if (airBubblesShowView.getParent() != null) {
                return; // an earlier post showed it
            }
            // The count rises before the limit check. Example: with showCount 3, counts 1 to 3
            // show; the next attempt raises the count to 4, is rejected, and from then on
            // isShowMaxCount returns true.
            countAdd();
            int count = getCount();
            if (count > airBubble.getShowCount()) {
                return;
            }
            windowManager.addView(airBubblesShowView, getParams(x, y));
            try {
                airBubblesShowView.requestFocus();
            } catch (Exception e) {
                e.printStackTrace();
            }
            isShow = true;
            // The stored show time starts a new show/hide cycle for isShowTimeDistance.
            setShowTimeMillis(System.currentTimeMillis());
            floatView.getConfig().reportBubbleEvent(SyGlobalUtils
                .syUtil().activity().getCurrentValidActivity(), ReportEnum.SDK_FLOAT_BUBBLE_EXPOSE);
            Log.d(TAG, "显示次数(showAirBubbles) ：" + count);
        });
    }

    /**
     * Removes the bubble but keeps the count. The parent is checked again inside the post because
     * an earlier queued removal may already have run.
     */
    public void dismiss(WindowManager windowManager) {
        if (airBubblesShowView.getParent() != null && windowManager != null) {
            SyHandler.getUi().post(() -> {
                if (airBubblesShowView.getParent() != null) {
                    windowManager.removeView(airBubblesShowView);
                }
                isShow = false;
            });
        }

    }

    /**
     * Unlike dismiss, this removes the view at once and takes one off the count, undoing the
     * countAdd of that show.
     */
    public void innerDismiss(WindowManager windowManager) {
        if (airBubblesShowView.getParent() != null && windowManager != null) {
            SyHandler.getUi().post(() -> {
                windowManager.removeViewImmediate(airBubblesShowView);
                isShow = false;
                countDel();
            });
        }
    }

    /**
     * Moves the bubble only while it is attached, recomputing its position from the ball's new
     * coordinates.
     */
    public void updateLocation(Activity activity, int x, int y) {
        if (airBubblesShowView.getParent() != null) {
            activity.getWindowManager().updateViewLayout(airBubblesShowView, getParams(x, y));
        }
    }

    /**
     * 设置全局配置
     *
     * @param airBubble {@link SyBubbleConfigResp.FloatBubbleListDTO}
     */
    public void setConfig(
        SyBubbleConfigResp.FloatBubbleListDTO airBubble,
        WindowManager windowManager
    ) {
        // A null config is still stored, so isShowMaxCount reports true and no bubble can show.
        this.airBubble = airBubble;
        if (airBubble == null) {
            Log.d(TAG, "air bubbles setConfig: 没有气泡配置");
            return;
        }
        Log.d(TAG, "air bubbles setConfig: " + Utils.toJson(airBubble));
        // On a new day checkDate wipes the whole file, including the sign, so the comparison below
        // also resets.
        checkDate();
        String md5 = airBubble.toMD5();
        String configSign = getConfigSign();
        Log.d(TAG, String.format("config: %s\nsaveSign: %s", md5, configSign));
        // 如果 sign 发生了改变，就说明气泡的配置发生了变化
        if (!configSign.equals(md5)) {
            // 说明配置发生了变化，需要重置之前的数据
            sp.edit().clear().apply();
            // clear() removed the stored date as well, so checkDate writes today back before the
            // new hash is saved.
            checkDate();
            setConfigSign(md5);
            Log.d(TAG, "setConfig: 气泡配置发生了变化，重置显示次数为0");
        }
        // isShowTimeFinish always returns false, so this choice depends only on whether the float
        // view is attached.
        boolean showTimeFinish = isShowTimeFinish();
        ViewParent parent = floatView.getParent();
        if (parent != null && !showTimeFinish) {
            floatView.showAirBubbles();
        } else {
            dismiss(windowManager);
        }
    }

    /**
     * showTime is in memory and is set only by setShowTimeMillis, so 0 means nothing has shown in
     * this process. With a persisted count, stamping the click time inside the last stored cycle
     * keeps the bubble hidden until that cycle ends.
     */
    public void onLoginCheck() {
        if (0 == showTime && getCount() >= 1) {
            // 如果不是第一次显示，那么当前时间作为点击时间
            setClickTimeMillis(System.currentTimeMillis());
            Log.d(TAG, String
                .format(
                    "检测到不是第一次显示(%d, %d)，所以设置当前时间为上次悬浮球点击时间",
                    showTime, getCount()
                ));
        }
    }

    /**
     * checkDate runs first, so a day change resets the count before the max check.
     * isShowTimeDistance is skipped once the limit is reached.
     */
    public void checkAirBubbleStatus() {
        checkDate();
        boolean showMaxCount = isShowMaxCount();
        boolean showDistance = !showMaxCount && isShowTimeDistance();
        if (showDistance) {
            floatView.showAirBubbles();
        } else {
            floatView.dismissAirBubble();
        }
    }

    /**
     * Clearing and writing the date are separate edits; a new day starts with no count, times or
     * sign.
     */
    private void checkDate() {
        String date = sp.getString(AIR_BUBBLES_SP_DATE, "");
        String day = Utils.date().formatDay();
        if (!day.equals(date)) {
            sp.edit().clear().apply();
            sp.edit().putString(AIR_BUBBLES_SP_DATE, day).apply();
            Log.d(TAG, "checkDate: 写入当前生效日期 " + day);
        }
    }

    @Deprecated
    boolean isShowTimeFinish() {
        return false;
    }

    /**
     * Example: single 10s and interval 50s make a 60s loop from show time T. Now T+5 shows and
     * T+30 hides, while T+70 exceeds the loop and shows at once. After a click at T+4, every later
     * moment within the loop gives indexTime greater than 4, so the bubble stays hidden until the
     * loop ends. A single time of 0 never shows.
     */
    boolean isShowTimeDistance() {
        if (isShowTimeFinish()) {
            return false;
        }
        // Config values are in seconds and are converted to milliseconds to match the stored
        // timestamps.
        long intervalTime = airBubble.getIntervalTime() * 1000L;
        long singleShowTime = airBubble.getSingleTime() * 1000L;
        if (singleShowTime == 0) {
            return false;
        }
        long showTime = getShowTimeMillis();
        if (showTime == 0) {
            // 第一次显示，那么立即显示
            return true;
        }
        final long loopSection = intervalTime + singleShowTime;
        final long endTime = showTime + loopSection;
        final long nowTime = System.currentTimeMillis();
        long indexTime = nowTime - showTime;
        // 需要考虑配置发生修改的情况
        // 如果差值大于间隔区间，那么立即显示
        if (indexTime > loopSection) {
            return true;
        }
        long clickTimeMillis = getClickTimeMillis();
        // 当点击时间大于 showTime 并小于 endTime 那么就是处于一个下一轮显示的区间，即间隔区间
        if (clickTimeMillis > showTime && clickTimeMillis < endTime) {
            return indexTime < clickTimeMillis - showTime;
        }
        // 如果时差小于等于显示时间，一定显示
        return indexTime <= singleShowTime;
    }

    /**
     * Builds a debug status line for the listener only. Nothing is logged before the first show or
     * after the count has passed its limit.
     */
    void printShow() {
        if (timeCheckListener != null) {
            if (airBubble.getIntervalTime() != null) {
                long l = airBubble.getIntervalTime() * 1000L * 60L;
            }
            long intervalTime = (long) airBubble.getIntervalTime() * 1000L;
            final long singleShowTime = airBubble == null ? 0 : (long) airBubble.getSingleTime() * 1000L;
            final long singleShowTime2 = (long) airBubble.getSingleTime() * 1000L;
            if (singleShowTime2 == 0) {
                return;
            }
            final long showTime = getShowTimeMillis();
            if (showTime == 0) {
                // 还没有显示过，不输出
                return;
            }
            final long loopSection = intervalTime + singleShowTime2;
            // 当前时间
            final long nowTime = System.currentTimeMillis();
            // 当前时间 - 上一次显示时间
            long indexTime = nowTime - showTime;
            if (getCount() <= airBubble.getShowCount()) {
                // The two countdowns are in whole seconds and turn negative once their phase has
                // passed.
                timeCheckListener.log(String.format(
                    Locale.CHINA,
                    "当前%s，已显示次数 %d， 显示倒计时：%d s 下次显示需等待 %d 秒\n当前时间：%s\n上次点击时间：%s\n区间开始时间：%s\n区间结束时间：%s\nconfig:%s",
                    isShowTimeDistance() ? "显示" : "隐藏",
                    getCount(),
                    (singleShowTime2 - indexTime) / 1000,
                    (loopSection - indexTime) / 1000,
                    Utils.date().format(),
                    Utils.date(getClickTimeMillis()).format(),
                    Utils.date(showTime).format(),
                    Utils.date(showTime + loopSection).format(),
                    airBubble.toString()
                ));
            }
        }
    }

    /**
     * 判断是否超出了显示的最大次数
     *
     * @return true 就是已经超出最大显示次数了
     */
    boolean isShowMaxCount() {
        // A missing config or a missing limit counts as exhausted, which blocks showing.
        if (airBubble == null || airBubble.getShowCount() == null) {
            return true;
        }
        return getCount() > airBubble.getShowCount();
    }

    /**
     * Either the flag or an attached view counts as showing.
     */
    public boolean isShow() {
        ViewParent parent = airBubblesShowView.getParent();
        return isShow || parent != null;
    }

    void countAdd() {
        int count = getCount();
        setCount(count + 1);
    }

    void countDel() {
        int count = getCount();
        setCount(count - 1);
    }

    /**
     * 获取气泡显示次数
     * 显示一次 +1
     *
     * @return int {@link Integer}
     */
    int getCount() {
        return sp.getInt(AIR_BUBBLES_SP_SHOW_COUNT_TIMES, 0);
    }

    void setCount(int count) {
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt(AIR_BUBBLES_SP_SHOW_COUNT_TIMES, count);
        edit.apply();
    }

    /**
     * 获取上一次显示时间
     * 显示一次刷新一次时间
     *
     * @return long {@link Long}
     */
    long getShowTimeMillis() {
        return sp.getLong(AIR_BUBBLES_SP_SHOW_TIME, 0);
    }

    /**
     * Updates both the in-memory field read by onLoginCheck and the persisted value read by the
     * timing checks.
     */
    void setShowTimeMillis(long time) {
        showTime = time;
        SharedPreferences.Editor edit = sp.edit();
        edit.putLong(AIR_BUBBLES_SP_SHOW_TIME, time);
        edit.apply();
    }

    /**
     * 获取上一次点击时间
     * 用户每点击一次刷新一次时间
     *
     * @return long {@link Long}
     */
    long getClickTimeMillis() {
        return sp.getLong(AIR_BUBBLES_SP_CLICK_TIME, 0);
    }

    void setClickTimeMillis(long time) {
        Log.d(TAG, "setClickTimeMillis: 设置点击时间 " + time);
        SharedPreferences.Editor edit = sp.edit();
        edit.putLong(AIR_BUBBLES_SP_CLICK_TIME, time);
        edit.apply();
    }

    /**
     * 气泡配置签名
     *
     * @return string {@link String}
     */
    public String getConfigSign() {
        // The sign is kept per user. When none is stored, "no_sign" is returned, and setConfig
        // compares that against the fresh hash.
        return sp.getString(AIR_BUBBLES_SP_CONFIG_SIGN + SyGlobalUtils.config().getUserId(), "no_sign");
    }

    void setConfigSign(String sign) {
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(AIR_BUBBLES_SP_CONFIG_SIGN + SyGlobalUtils.config().getUserId(), sign);
        edit.apply();
    }

    /**
     * The click time starts the hidden phase, and the count also rises, so a click uses up one
     * show.
     */
    public void clickFloat() {
        setClickTimeMillis(System.currentTimeMillis());
        countAdd();
    }

    public void setOnclickListener(View.OnClickListener listener) {
        // Records the click and hides the bubble before handing the event to the caller's
        // listener.
        airBubblesShowView.setOnClickListener(v -> {
            clickFloat();
            floatView.dismissAirBubble();
            listener.onClick(v);
        });
    }

    public AirBubblesConfig setTimeCheckListener(TimeCheckListener timeCheckListener) {
        this.timeCheckListener = timeCheckListener;
        return this;
    }

    /**
     * Receives the debug text built by printShow.
     */
    public interface TimeCheckListener {

        void log(String msg);

    }
}
