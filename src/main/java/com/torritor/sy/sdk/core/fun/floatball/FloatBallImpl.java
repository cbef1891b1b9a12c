/*
 * Controls an SDK floating ball overlay and the speech bubbles attached to it. A show request
 * records the activity and passes four gates: the showEnable flag, an IS_SHOW_FLOAT manifest
 * meta-data value, a global preference switch and AppMarket.isLive. It then posts view creation to
 * the UI thread through the ActionFloatView singleton. Bubble configuration fetched over HTTP is
 * filtered by isNeedShowBubble, and the first match is kept in airBubble and pushed to the current
 * view. A 1-second scheduled task then keeps asking the view to check bubble status, while a
 * 10-second task started in constructorInit re-shows a ball that should be visible but is not.
 */
package com.torritor.sy.sdk.core.fun.floatball;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.fun.floatball.active.ActiveConfig;
import com.torritor.sy.sdk.core.fun.floatball.active.ExtraConfig;
import com.torritor.sy.sdk.core.fun.floatball.force.remind.ForceRemindConfig;
import com.torritor.sy.sdk.core.fun.floatball.popup.AirBubblesConfig;
import com.torritor.sy.sdk.core.fun.floatball.sensor.SensorTurnListener;
import com.torritor.sy.sdk.core.fun.floatball.view.ActionFloatView;
import com.torritor.sy.sdk.core.fun.floatball.view.FlipPrompt;
import com.torritor.sy.sdk.core.fun.floatball.view.FloatMoveHidePrompt;
import com.torritor.sy.sdk.core.http.EntityCallback;
import com.torritor.sy.sdk.core.http.SyResp;
import com.torritor.sy.sdk.core.http.entity.FloatReportMessage;
import com.torritor.sy.sdk.core.http.entity.SyBubbleConfigReq;
import com.torritor.sy.sdk.core.http.entity.SyBubbleConfigResp;
import com.torritor.sy.sdk.core.listener.UtilModule;
import com.torritor.sy.sdk.core.plugin.AppMarket;
import com.torritor.sy.sdk.core.utils.Utils;
import com.torritor.sy.sdk.core.utils.lifecycle.SyLifeType;
import com.torritor.sy.sdk.core.utils.lifecycle.SyLifecycle;
import com.torritor.sy.sdk.core.utils.sync.AsyncFactory;
import com.torritor.sy.sdk.core.utils.sync.SyHandler;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Fields are read and written from scheduled executor tasks as well as the UI thread. Only
 * isShowing is volatile.
 */
public class FloatBallImpl implements FloatBall, FloatBallEvent, UtilModule {
    public static final String TAG = "sy-float";
    /**
     * Global preference holding the user's show switch. setFloatShowStatus writes it, and
     * floatPopupShow reads it with a default of true, so the ball shows until false has been
     * stored.
     */
    public static final String SY_FLOAT_IS_SHOW_SP_CACHE_KEY = "sy_float_is_show_sp_cache_key";
    /**
     * This prefix and the voucher one below get the current user id appended when read in
     * isNeedShowBubble, so each user has a separate stored JSON list of clicked ids.
     */
    public static final String SY_FLOAT_BUBBLE_CLICK_MESSAGE_ID = "sy_float_bubble_clcik_message_id";
    public static final String SY_FLOAT_BUBBLE_CLICK_VOUCHER_ID = "sy_float_bubble_click_voucher_id";

    private final UtilFactory utilFactory;
    private final Config floatConfig;
    private final ForceRemindConfig forceRemindConfig;
    private final ActiveConfig activeConfig;
    private final ExtraConfig extraConfig;
    /**
     * Set by floatShowEnable; while false, floatPopupShow only records the activity and returns.
     */
    private boolean showEnable = true;
    /**
     * Set true in floatPopupShow before the UI post and false in floatPopupDismiss; the 10-second
     * task reads it from a scheduler thread.
     */
    private volatile boolean isShowing = false;
    /**
     * Starts empty, so get() returns null until the first floatPopupShow, which the 10-second task
     * checks before touching the activity.
     */
    private WeakReference<Activity> activity = new WeakReference<>(null);
    private SyHandler uiHandler;
    private ScheduledFuture<?> checkAirBubblesScheduledFuture;
    /**
     * The bubble chosen by setAirBubblesConfig, kept so that every view created later by
     * floatPopupShow gets the same bubble configuration.
     */
    private SyBubbleConfigResp.FloatBubbleListDTO airBubble;
    private List<SyBubbleConfigResp.FloatBubbleListDTO> floatBubbleList;
    /**
     * This list and userVoucherIdList keep their previous values when a response carries null for
     * them.
     */
    private List<Integer> messageIdList;
    private List<Integer> userVoucherIdList;
    private WindowManager windowManager;
    /**
     * Kept so that a float view created after floatAirBubblesTimeListener still receives the
     * listener in floatPopupShow.
     */
    private AirBubblesConfig.TimeCheckListener timeCheckListener;

    /**
     * Builds the three config parts and registers them with floatConfig, which is later handed to
     * every showFloatView call. No handler or task exists until constructorInit runs.
     */
    public FloatBallImpl(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
        floatConfig = new Config();
        forceRemindConfig = new ForceRemindConfig(utilFactory);
        activeConfig = new ActiveConfig(utilFactory);
        extraConfig = new ExtraConfig(utilFactory);
        floatConfig.setConfig(forceRemindConfig);
        floatConfig.setConfig(activeConfig);
        floatConfig.setExtraConfig(extraConfig);
    }

    @Override
    public void constructorInit() {
        // notifyFloatStatusCheck posts through this handler, so constructorInit must run before it
        // is called.
        uiHandler = utilFactory.async().mainUiHandler();
        //10s 检查一次开启
        utilFactory.async()
                .getScheduled()
                .scheduleAtFixedRate(() -> {
                    // The task catches everything because an exception escaping a
                    // scheduleAtFixedRate task cancels all its later runs. It first runs 10 s
                    // after constructorInit and then every 10 s.
                    try {
                        // The ball is re-shown only when it is meant to be showing, the recorded
                        // activity still exists, and that activity's class name is the top
                        // activity.
                        if (isShowing && activity.get() != null && utilFactory.activity().isTopActivity(activity.get().getClass().getName())) {
                            ActionFloatView floatView = ActionFloatView.Single.INSTANCE.getFloatView();
                            // View.isShown is false when the view is detached or an ancestor is
                            // not visible. Only an existing view in that state triggers the
                            // one-argument floatPopupShow.
                            if (floatView != null && !floatView.isShown()) {
                                floatPopupShow(activity.get());
                            }
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "constructorInit: ", e);
                    }
                }, 10, 10, TimeUnit.SECONDS);
    }

    /**
     * Runs on the initActivity lifecycle event and keeps this activity's WindowManager for bubble
     * setup. Each call registers a new accelerometer listener at game rate that toggles the ball
     * when SensorTurnListener fires changeFloatBallVisit.
     */
    @SyLifecycle(SyLifeType.initActivity)
    public void init(final Activity activity) {
        windowManager = activity.getWindowManager();
        final Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        SensorManager sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor mSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(new SensorTurnListener() {
            @Override
            public void changeFloatBallVisit() {
                ActionFloatView floatView = ActionFloatView.Single.INSTANCE.getFloatView();
                if (floatView != null) {
                    // A 100 ms vibration is given only when a float view instance exists, just
                    // before the toggle.
                    vibrator.vibrate(100);
                    // A view with no parent is not attached to a window, so it is shown; an
                    // attached view is dismissed.
                    if (floatView.getParent() == null) {
                        floatPopupShow(activity);
                    } else {
                        floatPopupDismiss();
                    }
                }
            }
        }, mSensor, SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    public void floatPopupShow(final Activity activity, boolean loginSuccess) {
        // The activity is recorded even when showing is disabled or the gates below fail.
        this.activity = new WeakReference<>(activity);
        if (!showEnable) {
            return;
        }
        //读取配置文件中是否展示浮标
        String isShowFloat = utilFactory.activity().getMetaData("IS_SHOW_FLOAT", "true");
        //检测浮标开关状态
        final SharedPreferences preferences = utilFactory.activity().globalSP();
        final boolean sp_is_show = preferences.getBoolean(SY_FLOAT_IS_SHOW_SP_CACHE_KEY, true);
        // All three checks must pass. The meta-data comparison is an exact, case-sensitive match,
        // so only the string "false" hides the ball, and a missing key defaults to "true".
        if (!AppMarket.isLive() && sp_is_show && !isShowFloat.equals("false")) {
            // Set before the post, so the 10-second task already treats the ball as wanted while
            // creation is still queued.
            isShowing = true;
            final SyHandler syHandler = SyHandler.getUi();
            // View creation and window changes run on the UI thread, so the work is posted there.
            syHandler.post(() -> {
                // The callback receives the created view and wires the hide prompt and bubble
                // settings onto it. notifyCheckFloatIcon is called on the returned view after
                // showFloatView returns.
                ActionFloatView view = ActionFloatView.Single.INSTANCE.showFloatView(activity, floatConfig, floatView -> {
                    // If no hide prompt is available for this activity, this return also skips the
                    // bubble setup further down.
                    final WeakReference<FloatMoveHidePrompt> reference = FloatMoveHidePrompt.instanceWr(activity);
                    if (Utils.isEmpty(reference)) {
                        return;
                    }
                    FloatMoveHidePrompt promptView = reference.get();
                    //更新提示框token
                    promptView.setToken(floatView.getWindowToken());
                    // The listener looks up the prompt again on every event, so each event uses
                    // the instance current for the activity at that moment.
                    floatView.setMoveListener((floatSize, event, x, y) -> {

                        WeakReference<FloatMoveHidePrompt> hidePrompt = FloatMoveHidePrompt.instanceWr(activity);
                        if (Utils.isEmpty(hidePrompt)) {
                            return;
                        }
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_MOVE:
                                // While dragging, the prompt is given the ball size and pointer
                                // coordinates.
                                hidePrompt.get().changeXY(floatSize, x, y);
                                break;
                            case MotionEvent.ACTION_UP:
                                // On release the prompt is always dismissed before its selection
                                // flag is read.
                                hidePrompt.get().dismiss();
                                //不可见
                                if (hidePrompt.get().isSelectDismiss()) {
                                    // The ball is hidden, and the flag is reset so the next drag
                                    // starts unselected. FlipPrompt's callback shows the ball
                                    // again through the one-argument overload.
                                    floatPopupDismiss();
                                    hidePrompt.get().setSelectDismiss(false);
                                    FlipPrompt.show(activity, () -> {
                                        floatPopupShow(activity);
                                    });
                                }
                                break;
                        }

                    });
                    try {
                        // Bubble settings reach a new view only after a bubble has been chosen.
                        // onLoginCheck runs only when this show was requested with loginSuccess
                        // true.
                        if (airBubble != null) {
                            //初始化气泡配置
                            floatView.getAirConfig().setConfig(airBubble, windowManager);
                            if (loginSuccess) {
                                floatView.getAirConfig().onLoginCheck();
                            }
                            // Reapplies a listener that may have been registered before this view
                            // existed.
                            if (timeCheckListener != null) {
                                floatView.getAirConfig().setTimeCheckListener(timeCheckListener);
                            }
                        } else {
                            Log.d(TAG, "floatPopupShow: 没有气泡配置");
                        }
                    } catch (Exception e) {
                        // Bubble setup errors are printed here and not rethrown, so they do not
                        // escape the show callback.
                        e.printStackTrace();
                    }
                });
                view.notifyCheckFloatIcon();
            });

        }
    }

    @Override
    public void floatPopupDismiss() {
        // Cleared before the attachment checks, so the 10-second task stops re-showing even when
        // nothing is attached.
        isShowing = false;
        ActionFloatView floatView = ActionFloatView.Single.INSTANCE.getFloatView();
        // Nothing is removed unless the view exists, is attached, and the singleton still holds a
        // window manager.
        if (floatView == null || floatView.getParent() == null || ActionFloatView.Single.INSTANCE.getWindowManager() == null) {
            return;
        }
        try {
            // Runs before remove, so the view's actions are stopped while it is still attached.
            floatView.stopActionAndDismissBefore();
            ActionFloatView.Single.INSTANCE.remove();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void setFloatShowStatus(boolean status) {
        // Only writes the preference; the current ball is not shown or hidden until a later
        // floatPopupShow reads it.
        utilFactory.activity().putSp(SY_FLOAT_IS_SHOW_SP_CACHE_KEY, status);
    }

    @Override
    public synchronized void notifyFloatStatusCheck() {
        // synchronized covers only the posting. The check itself runs later on the UI thread and
        // is skipped when the view is missing or detached.
        uiHandler.post(() -> {
            final ActionFloatView floatView = ActionFloatView.Single.INSTANCE.getFloatView();
            if (floatView == null || floatView.getParent() == null) {
                return;
            }
            //检查悬浮球的状态
            floatView.notifyCheckFloatIcon();
        });
    }

    @Override
    public ActiveConfig getActiveFloatConfig() {
        return activeConfig;
    }

    @Override
    public ExtraConfig getExtraConfig() {
        return extraConfig;
    }

    @Override
    public void getBubbleConfig() {
        // The request carries the SDK version as the game version, the app key parsed with
        // Integer.parseInt, which throws on a non-numeric key, and the current user id.
        utilFactory.http()
                .sy()
                .getBubbleConfig(new SyBubbleConfigReq()
                        .setGameVersion(utilFactory.base().getSdkVersion())
                        .setAppkey(Integer.parseInt(utilFactory.base().appKey()))
                        .setUserId(utilFactory.config().getUserId())).enqueue(new EntityCallback<SyResp<SyBubbleConfigResp>>() {

            @Override
            public void onResponse(SyResp<SyBubbleConfigResp> body) throws Exception {

                // An empty or missing bubble list leaves every stored list and the chosen bubble
                // unchanged.
                if (body.getContent().getFloatBubbleList() == null || body.getContent().getFloatBubbleList().size() == 0) {
                    return;
                }

                floatBubbleList = body.getContent().getFloatBubbleList();
                if (body.getContent().getMessageIdList() != null) {
                    messageIdList = body.getContent().getMessageIdList();
                }
                if (body.getContent().getUserVoucherIdList() != null) {
                    userVoucherIdList = body.getContent().getUserVoucherIdList();
                }

                // Selection runs only after the id lists from this response are in place, because
                // isNeedShowBubble reads them.
                bubblesShow();

            }
        });
    }

    /**
     * Walks the list in server order and applies only the first bubble that passes; if none pass,
     * airBubble keeps its earlier value.
     */
    private void bubblesShow() {

        boolean isNeedShow;
        for (int i = 0; i < floatBubbleList.size(); i++) {
            isNeedShow = isNeedShowBubble(floatBubbleList.get(i));
            if (isNeedShow) {
                setAirBubblesConfig(floatBubbleList.get(i));
                break;
            }
        }
    }

    /**
     * Type 2 is checked against vouchers and type 3 against messages, using the server id list and
     * the user's clicked ids. All other types use only the stored sign and count. The count key
     * carries no user id, while the sign key does.
     */
    private boolean isNeedShowBubble(SyBubbleConfigResp.FloatBubbleListDTO floatBubbleListDTO) {
        boolean isNeedShow;

        Log.d(TAG, "isNeedShowBubble: " + floatBubbleListDTO.getTargetType());
        SharedPreferences sp = SyGlobalUtils.syUtil().activity().sp("sy-float-air-bubbles");
        String alreadyBubbleMd5 = getAlreadyShowMd5(sp);
        final int alreadyShowCount = getAlreadyShowCount(sp);


        List<Integer> firstIdList;
        List<Integer> targetList;

        switch (floatBubbleListDTO.getTargetType()) {
            //代金券
            case 2:
                // A voucher bubble with no voucher ids is rejected without looking at sign or
                // count.
                if (userVoucherIdList == null || userVoucherIdList.size() == 0) {
                    return false;
                }
                firstIdList = userVoucherIdList;

                Log.w(TAG, "SY_FLOAT_BUBBLE_CLICK_VOUCHER_ID: " + SY_FLOAT_BUBBLE_CLICK_VOUCHER_ID + SyGlobalUtils.config().getUserId());
                // The clicked list is parsed as a JSON integer list from global preferences under
                // the prefix plus user id.
                String voucherJson = utilFactory.activity().globalSP().getString(SY_FLOAT_BUBBLE_CLICK_VOUCHER_ID + SyGlobalUtils.config().getUserId(), "");
                Log.d(TAG, "clickedIdList voucher: " + voucherJson);
                List<Integer> voucherList = new Gson().fromJson(voucherJson, new TypeToken<List<Integer>>() {
                }.getType());
                Log.w(TAG, "clickedIdList voucherList: " + voucherList);
                targetList = voucherList;
                break;
            //消息
            case 3:
                // A message bubble with no message ids is rejected in the same way.
                if (messageIdList == null || messageIdList.size() == 0) {
                    return false;
                }
                firstIdList = messageIdList;
                Log.w(TAG, "SY_FLOAT_BUBBLE_CLICK_MESSAGE_ID: " + SY_FLOAT_BUBBLE_CLICK_MESSAGE_ID + SyGlobalUtils.config().getUserId());
                String msgJson = utilFactory.activity().globalSP().getString(SY_FLOAT_BUBBLE_CLICK_MESSAGE_ID + SyGlobalUtils.config().getUserId(), "");
                Log.d(TAG, "clickedIdList msg: " + msgJson);
                List<Integer> msgList = new Gson().fromJson(msgJson, new TypeToken<List<Integer>>() {
                }.getType());
                Log.w(TAG, "clickedIdList msgList: " + msgList);
                targetList = msgList;
                break;
            // Type 1 and every unknown type go through the same sign-and-count test.
            case 1:

                isNeedShow = compareCountAndMd5(floatBubbleListDTO, alreadyBubbleMd5, alreadyShowCount);
                Log.i(TAG, "isNeedShowBubble type 1: " + isNeedShow);
                return isNeedShow;
            default:
                isNeedShow = compareCountAndMd5(floatBubbleListDTO, alreadyBubbleMd5, alreadyShowCount);
                Log.i(TAG, "isNeedShowBubble type 1: " + isNeedShow);
                return isNeedShow;

        }

        // Example: messageIdList [5, 7] and clicked [5]. Id 5 is skipped and id 7 decides the
        // result: true if the sign changed, otherwise the count rule.
        if (targetList != null && targetList.size() > 0) {
            for (int id : firstIdList) {
                Log.e(TAG, "isNeedShowBubble: ");
                if (!targetList.contains(id)) {
                    // A changed configuration sign shows the bubble regardless of the count.
                    if (!floatBubbleListDTO.toMD5().equals(alreadyBubbleMd5)) {
                        return true;
                    }
                    // With an unchanged configuration, the result depends only on the count stored
                    // under "show_count_times" being below the configured count.
                    return alreadyShowCount < floatBubbleListDTO.getShowCount();
                }
            }
            // Every server id is already clicked, so the bubble is rejected whatever the sign or
            // count.
            return false;
        } else {
            // With no clicked ids parsed, the bubble is judged like type 1.
            return compareCountAndMd5(floatBubbleListDTO, alreadyBubbleMd5, alreadyShowCount);
        }
    }

    /**
     * Returns true when the configuration's MD5 differs from the stored sign. Otherwise it returns
     * true only when the stored count is below the configured show count.
     */
    private boolean compareCountAndMd5(SyBubbleConfigResp.FloatBubbleListDTO floatBubbleListDTO, String alreadyBubbleMd5, int alreadyShowCount) {
        if (!floatBubbleListDTO.toMD5().equals(alreadyBubbleMd5)) {
            return true;
        }
        // Example: same sign, stored count 2 and show count 3 gives true; a stored count of 3
        // gives false.
        return alreadyShowCount < floatBubbleListDTO.getShowCount();
    }

    private static int getAlreadyShowCount(SharedPreferences sp) {
        // Defaults to 0 when no count has been stored.
        return sp.getInt("show_count_times", 0);
    }

    private static String getAlreadyShowMd5(SharedPreferences sp) {
        // Defaults to "no_sign" when no sign has been stored for this user.
        return sp.getString("config_sign" + SyGlobalUtils.config().getUserId(), "no_sign");
    }

    /**
     * Runs on the initActivity lifecycle event and delegates the check to the forced-remind
     * config.
     */
    @SyLifecycle(SyLifeType.initActivity)
    public void checkRemind() {
        forceRemindConfig.check();
    }

    @Override
    public void notifyRemindReadArticleId(String articleId) {
        forceRemindConfig.notifyRemindReadArticleId(articleId);
    }


    @Override
    public void setAirBubblesConfig(SyBubbleConfigResp.FloatBubbleListDTO config) {
        // A null config clears airBubble, but only logs and leaves any running bubble check in
        // place.
        airBubble = config;
        final ActionFloatView floatView = ActionFloatView.Single.INSTANCE.getFloatView();
        if (config != null) {
            if (floatView != null) {
                //初始化气泡配置
                floatView.getAirConfig().setConfig(config, windowManager);
            }
            Integer id = config.getId();
            String name = config.getName();
            // The chosen bubble's id and name are recorded on the shared report message.
            FloatReportMessage floatReportMessage = FloatReportMessage.getInstance();
            floatReportMessage.setBubbleId(id)
                    .setBubbleName(name);
            // Started after the view has been configured, so the first checks see the new bubble.
            initCheckAirBubbles();
        } else {
            Log.d(TAG, "setAirBubblesConfig: 没有气泡配置");
        }
    }

    public void initCheckAirBubbles() {
        Log.d(TAG, "initCheckAirBubbles: ");
        final AsyncFactory async = SyGlobalUtils.syUtil().async();
        // A new schedule starts only when none exists or the last one has finished, so repeated
        // calls keep a single task. It first runs after 3 s and then every 1 s.
        if (checkAirBubblesScheduledFuture == null || checkAirBubblesScheduledFuture.isDone()) {
            checkAirBubblesScheduledFuture = async.getScheduled()
                    .scheduleAtFixedRate(this::floatCheckAirBubbles, 3, 1, TimeUnit.SECONDS);
            Log.d(TAG, "initCheckAirBubbles: 注册气泡检查");
        }
    }

    @Override
    public void floatCheckAirBubbles() {
        // Called from the scheduled task; catching here keeps the periodic task alive after a
        // failure.
        try {
            ActionFloatView floatView = ActionFloatView.Single.INSTANCE.getFloatView();
            if (floatView == null || floatView.getParent() == null) {
                return;
            }
            floatView.getAirConfig().checkAirBubbleStatus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public SyBubbleConfigResp.FloatBubbleListDTO floatAirBubblesConfig() {
        return airBubble;
    }

    @Override
    public void floatAirBubblesShow() {
        try {
            ActionFloatView floatView = ActionFloatView.Single.INSTANCE.getFloatView();
            // Bubbles are shown only on an attached view; a missing or detached view is a silent
            // no-op.
            if (floatView == null || floatView.getParent() == null) {
                return;
            }
            floatView.showAirBubbles();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void floatAirBubblesDismiss() {
        try {
            ActionFloatView floatView = ActionFloatView.Single.INSTANCE.getFloatView();
            // The same attachment check applies before the bubble is dismissed.
            if (floatView == null || floatView.getParent() == null) {
                return;
            }
            floatView.dismissAirBubble();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void floatAirBubblesTimeListener(AirBubblesConfig.TimeCheckListener listener) {
        // Stored first so that views created later get the listener too; an existing view is
        // updated at once.
        timeCheckListener = listener;
        try {
            ActionFloatView floatView = ActionFloatView.Single.INSTANCE.getFloatView();
            if (floatView != null) {
                floatView.getAirConfig().setTimeCheckListener(listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void floatShowEnable(boolean enable) {
        // Disabling also hides the current ball. Enabling shows nothing until the next
        // floatPopupShow.
        showEnable = enable;
        if (!enable) {
            floatPopupDismiss();
        }
    }

}
