/*
 * Checks the server's activity configuration for a role and reacts by opening a flash web page,
 * switching the activity float ball on or off, and recording a float-ad jump packet.
 * checkActiveConfig sends the activity-show request, saves the returned sum id, fills the shared
 * FloatReportMessage, runs checkShowFlash and updates the float ball config; it then asks for
 * float info three seconds later. When the response enables timing, requestActivityShow schedules
 * flashCheck to repeat the request after the remaining online time, at least 120 seconds. Shown
 * flash ids, the last user id and the sum id persist in one SharedPreferences file. Pages open
 * only after init has stored an activity.
 */
package com.torritor.sy.sdk.core.fun.active;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.GsonUtils;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.entity.RoleMessage;
import com.torritor.sy.sdk.core.entity.SDKConfigType;
import com.torritor.sy.sdk.core.entity.URLType;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.fun.floatball.active.ActiveConfig;
import com.torritor.sy.sdk.core.fun.report.ReportEnum;
import com.torritor.sy.sdk.core.http.EntityCallback;
import com.torritor.sy.sdk.core.http.SyResp;
import com.torritor.sy.sdk.core.http.entity.FloatReportMessage;
import com.torritor.sy.sdk.core.http.entity.SyActivityShowReq;
import com.torritor.sy.sdk.core.http.entity.SyActivityShowResp;
import com.torritor.sy.sdk.core.http.entity.SyFloatInfoReq;
import com.torritor.sy.sdk.core.http.entity.SyFloatInfoResp;
import com.torritor.sy.sdk.core.utils.ListUtil;
import com.torritor.sy.sdk.core.utils.MapUtil;
import com.torritor.sy.sdk.core.utils.lifecycle.SyLifeType;
import com.torritor.sy.sdk.core.utils.lifecycle.SyLifecycle;
import com.torritor.sy.sdk.core.utils.sync.SyHandler;
import com.torritor.sy.sdk.core.web.third.LoadConfig;
import com.torritor.sy.sdk.core.web.third.ThirdApplicationContainerActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class SyActiveImpl implements SyActiveEvent {

    public static final String TAG = "sy-active";
    /**
     * 活动模块轮询的最小值，单位：秒
     */
    public static final long MIN_LOOP_TIME_SECOND = 120;

    /**
     * A single Runnable instance lets removeCallbacks find and cancel a pending check; a new
     * method reference on each call would not match the queued one.
     */
    private final Runnable flashCheck = this::checkFlashShow;
    private final UtilFactory utilFactory;
    /**
     * 设备完成初始化想要调起闪页活动，缓存起来
     */
    private Activity activity;
    /**
     * 点击悬浮球活动数据 id
     */
    private Integer clickSumId = -1;
    /**
     * 将 闪页 id 缓存到本地
     */
    public static final String SY_ACTIVE_FLASH_SP_KEY = "sy_active_flash_sp_key";
    /**
     * The set of flash ids already shown; it is sent with every activity-show request.
     */
    public static final String SY_ACTIVE_FLASH_ID_SET_KEY = "sy_active_flash_id_set_key";
    /**
     * The user id from the previous request, used to decide whether the stored sum id still
     * applies.
     */
    private static final String SY_ACTIVE_FLASH_LAST_USER_ID = "sy_active_flash_last_user_id";
    /**
     * The sum id from the latest activity config; reads default to -1 when nothing is stored.
     */
    private static final String SY_ACTIVE_CLICK_SUM_ID = "sy_active_click_sum_id";

    public SyActiveImpl(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }

    /**
     * Stores the activity later used to launch the flash and corp WeChat pages; until this runs,
     * both show only a warning log.
     */
    @SyLifecycle(SyLifeType.initActivity)
    public void init(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Set<String> getShowFlashIds() {
        // Returns the stored set, or a new empty set if nothing has been saved.
        SharedPreferences sp = utilFactory.activity().sp(SY_ACTIVE_FLASH_SP_KEY);
        return sp.getStringSet(SY_ACTIVE_FLASH_ID_SET_KEY, new HashSet<>());
    }

    @Override
    public void setAlreadyShowFlashId(String id) {
        Log.w(TAG, "setAlreadyShowFlashId: " + id);
        SharedPreferences sp = utilFactory.activity().sp(SY_ACTIVE_FLASH_SP_KEY);
        // A copy: the set read from preferences must not be changed in place, or it may never be saved.
        final Set<String> ids = new HashSet<>(getShowFlashIds());
        ids.add(id);
        // apply updates the in-memory preferences at once and writes to disk later, so an
        // immediate getShowFlashIds already sees the new id.
        sp.edit().putStringSet(SY_ACTIVE_FLASH_ID_SET_KEY, ids).apply();
    }

    @Override
    public void checkActiveConfig(final RoleMessage roleMessage) {
        // 检查活动配置
        requestActivityShow(roleMessage, activeConfig -> {
            // The sum id is saved so the next request for the same user can send it as the click
            // sum id.
            clickSumId = activeConfig.getSumId();
            final SharedPreferences sp = utilFactory.activity().sp(SY_ACTIVE_FLASH_SP_KEY);
            sp.edit().putInt(SY_ACTIVE_CLICK_SUM_ID, clickSumId).apply();
            Log.w(TAG, "checkActiveConfig: " + clickSumId);
            // The shared FloatReportMessage is filled by chained setters; its fields feed the
            // exposure report below.
            final FloatReportMessage floatReportMessage = FloatReportMessage.getInstance();
            floatReportMessage.setActivityId(activeConfig.getActivityId())
                    .setSumId(activeConfig.getSumId())
                    .setActivityName(activeConfig.getActivityName())
                    .setSumName(activeConfig.getSumName());
            // 检查配置，必要时显示闪页
            checkShowFlash(activeConfig);
            Log.e(TAG, "checkActiveConfig: checkShowFlash:" + GsonUtils.toJson(floatReportMessage));
            final ActiveConfig activeFloatConfig = SyGlobalUtils.event().getActiveFloatConfig();
            // Float type 3 turns the activity float ball on: the exposure is reported, the old
            // status is cleared and the icon comes from the config. Any other type hides the ball.
            // In both cases notifyFloatStatusCheck is called afterwards.
            if (3 == activeConfig.getFloatType()) {
                activeFloatConfig.setShow(true);
                SyGlobalUtils.event().floatBallReport(this.activity, ReportEnum.SDK_FLOAT_ACTIVITY_EXPOSE, MapUtil.builder()
                        .put("sum_id", floatReportMessage.getSumId())
                        .put("activity_id", floatReportMessage.getActivityId())
                        .put("sum_name", floatReportMessage.getSumName())
                        .put("activity_name", floatReportMessage.getActivityName())
                        .build());
                activeFloatConfig.clearStatus();
                String floatIcon = activeConfig.getFloatBackground();
                activeFloatConfig.setIconUrl(floatIcon);
            } else {
                activeFloatConfig.setShow(false);
            }
            SyGlobalUtils.event().notifyFloatStatusCheck();
        });

        // 请求浮窗广告配置
        delayRequestFloatInfo(roleMessage);
    }

    /**
     * Runs 3000 ms later on a Handler bound to the calling thread's looper, so the caller's thread
     * must have one. The jump packet is stored only when both the response and the packet are
     * non-null; otherwise an earlier value stays.
     */
    private void delayRequestFloatInfo(RoleMessage roleMessage) {
        new Handler().postDelayed(() -> {
            SyFloatInfoReq reqBody = new SyFloatInfoReq();
            reqBody.setAppKey(utilFactory.base().appKey());
            reqBody.setUserId(utilFactory.config().getUserId());
            reqBody.setServerNum(roleMessage.getServerId());
            reqBody.setRoleId(roleMessage.getRoleId());
            utilFactory.http().sy()
                    .getFloatInfo(reqBody)
                    .enqueue(new EntityCallback<SyResp<SyFloatInfoResp>>() {
                        @Override
                        public void onResponse(SyResp<SyFloatInfoResp> body) throws Exception {
                            SyFloatInfoResp resp = body.getContent();
                            if (resp != null && resp.getJumpPacket() != null) {
                                SyGlobalUtils.event().getExtraConfig().setJumpPacket(resp.getJumpPacket());
                                Log.w(TAG, "getFloatInfo jump_packet:" + resp.getJumpPacket());
                            }
                        }
                    });
        }, 3000);
    }

    /**
     * Target of flashCheck. It re-reads the current role from the global event state and passes
     * only checkShowFlash, so timed checks skip the sum id and float ball updates that
     * checkActiveConfig makes.
     */
    private void checkFlashShow() {
        final RoleMessage roleMessage = SyGlobalUtils.event().getRoleMessage();
        requestActivityShow(roleMessage, this::checkShowFlash);
    }

    private void requestActivityShow(RoleMessage roleMessage, ActivityShowConfigCallBack configCallBack) {
        // A missing server creation time is sent as an empty string; otherwise it is formatted as
        // a day-precision date.
        Date serverCreatedTime = roleMessage.getServerCreatedTime();
        String dateStr = "";
        if (serverCreatedTime == null) {
            Log.w(TAG, "checkActiveConfig: 开服时间为空");
        } else {
            dateStr = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(serverCreatedTime);
        }
        final SharedPreferences sp = utilFactory.activity().sp(SY_ACTIVE_FLASH_SP_KEY);
        final int lastUserId = sp.getInt(SY_ACTIVE_FLASH_LAST_USER_ID, -1);
        // Reloads clickSumId from preferences, replacing the in-memory value.
        clickSumId = sp.getInt(SY_ACTIVE_CLICK_SUM_ID, -1);
        final Integer userId = roleMessage.getUserId();
        String clickSumIdString = "";
        // 当前登录 id 和上一个登录的不同，则清除上次的点击记录
        if (lastUserId > 0 && userId == lastUserId) {
            // The sum id is sent only when the same positive user id also made the previous
            // request. For example, last 42 and current 42 with stored 7 sends "7"; a different
            // user, or a stored -1, sends an empty string.
            clickSumIdString = clickSumId == -1 ? "" : String.valueOf(clickSumId);
        }
        // The current user is saved before the request goes out, so the next call compares against
        // this user.
        sp.edit().putInt(SY_ACTIVE_FLASH_LAST_USER_ID, userId).apply();
        SyActivityShowReq reqBody = new SyActivityShowReq()
                .setAppKey(utilFactory.base().appKey())
                .setUserId(utilFactory.config().getUserId())
                .setServerCreatedAt(dateStr)
                .setLevel(roleMessage.getLevel())
                .setRoleId(roleMessage.getRoleId())
                .setShowFlashId(ListUtil.toString(getShowFlashIds(), ""))
                .setClickSumId(clickSumIdString);
        Log.w(TAG, "requestActivityShow: " + utilFactory.gson().toJson(reqBody));
        utilFactory.http().sy().activityShow(reqBody)
                .enqueue(new EntityCallback<SyResp<SyActivityShowResp>>() {
                    @Override
                    public void onResponse(SyResp<SyActivityShowResp> body) throws Exception {
                        final SyActivityShowResp config = body.getContent();
                        Log.d(TAG, "activity show onResponse: " + utilFactory.gson().toJson(body));
                        // An empty content ends handling: no flash check and no rescheduling.
                        if (config == null) {
                            return;
                        }
                        // 必要时显示闪页
                        configCallBack.config(config);
                        // Only a timing value of 1 enables the repeat check; null counts as off.
                        if (config.getTiming() == null ? false : 1 == config.getTiming()) {
                            // 定时检查闪页
                            Integer targetOnlineTime = config.getTargetOnlineTime() == null ? 0 : config.getTargetOnlineTime();
                            Integer roleOnlineTime = config.getRoleOnlineTime() == null ? 0 : config.getRoleOnlineTime();
                            // The delay is in seconds: the target online time minus the role's
                            // online time, with nulls read as 0. For example, target 600 and
                            // online 500 gives 100, which is raised to 120 and posted as 120000
                            // ms. A delay of zero or less schedules nothing.
                            long delay = targetOnlineTime - roleOnlineTime;
                            if (delay > 0) {
                                try {
                                    // Any pending check is removed first, so at most one
                                    // flashCheck stays queued.
                                    SyHandler.getUi().removeCallbacks(flashCheck);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // 检查活动配置，不可轮询过高
                                if (delay < MIN_LOOP_TIME_SECOND) {
                                    Log.d(TAG, String.format(Locale.CHINA, "onResponse: %d 小于最小值 %d", delay, MIN_LOOP_TIME_SECOND));
                                    delay = MIN_LOOP_TIME_SECOND;
                                }

                                Log.d(TAG, "checkActiveConfig: " + delay + " 秒后，再次检查闪页状态");
                                SyHandler.getUi().postDelayed(flashCheck, 1000 * delay);
                            }
                        }
                    }
                });
    }

    interface ActivityShowConfigCallBack {
        void config(SyActivityShowResp config);
    }

    void checkShowFlash(SyActivityShowResp config) {
        Log.e(TAG, "checkShowFlash: " + GsonUtils.toJson(config));
        // The flash page is shown only when the flag is 1 and an ACTIVE_LINK_FLASH URL is
        // configured.
        if (1 == config.getFlash()) {
            final String url = utilFactory.config().webUrl().get(URLType.ACTIVE_LINK_FLASH);
            if (TextUtils.isEmpty(url)) {
                Log.e(TAG, "活动配置要求显示闪屏，但未找到闪屏页链接");
            } else {
                // 按进入游戏配置的延迟时间显示闪页
                int flashTimeMills = SyGlobalUtils.syUtil().config().sdkConfig().getInt(SDKConfigType.ENTER_GAME);
                //启动闪页模式
                Log.w(TAG, "sdkConfig-->"+flashTimeMills);
                // Waits the ENTER_GAME sdk-config value in milliseconds, then moves to the UI
                // handler. An open ThirdApplicationContainerActivity on top is finished first, so
                // the new page replaces it.
                new Handler().postDelayed(() -> SyHandler.getUi().post(() -> {
                    if (this.activity != null) {
                        final Activity currentValidActivity = SyGlobalUtils.syUtil().activity().getCurrentValidActivity();
                        if (currentValidActivity != null &&
                                ThirdApplicationContainerActivity.class.getName().equals(currentValidActivity.getComponentName().getClassName())
                        ) {
                            currentValidActivity.finish();
                        }
                        Log.e(TAG, "checkShowFlash: " + url);
                        // ENTER_GAME is set as the current show rule before the page loads.
                        SyGlobalUtils.config().sdkConfig().setCurrentShowActivityRuleJson(SDKConfigType.ENTER_GAME);
                        // The activity stored by init, not the current top activity, is used to
                        // launch the container.
                        ThirdApplicationContainerActivity.load(this.activity, new LoadConfig(url));
                    } else {
                        Log.w(TAG, "调起 activity show闪页失败 ");
                    }
                }), flashTimeMills);
            }
        }
    }

    @Override
    public void showCorpWechat() {
        // Follows the same steps as the flash page, but with a fixed 2000 ms delay and without
        // setting a show rule.
        final String url = utilFactory.config().webUrl().get(URLType.ACTIVE_LINK_CORP_WECHAT);
        if (TextUtils.isEmpty(url)) {
            Log.e(TAG, "未获取到企微2期页面链接");
        } else {
            int positionMills = 2000;
            new Handler().postDelayed(() -> SyHandler.getUi().post(() -> {
                if (this.activity != null) {
                    final Activity currentValidActivity = SyGlobalUtils.syUtil().activity().getCurrentValidActivity();
                    Log.w(TAG, "className:" + ThirdApplicationContainerActivity.class.getName());
                    if (currentValidActivity != null &&
                            ThirdApplicationContainerActivity.class.getName().equals(currentValidActivity.getComponentName().getClassName())) {
                        currentValidActivity.finish();
                    }
                    Log.e(TAG, "checkShowFlash: " + url);
                    ThirdApplicationContainerActivity.load(this.activity, new LoadConfig(url));
                } else {
                    Log.w(TAG, "调起 activity show闪页失败 ");
                }
            }), positionMills);
        }
    }

}
