/*
 * Sends the SDK's analytics reports: a one-time device activation, role milestones from the game,
 * and login-funnel and float-ball UI events. Activation runs on the async executor and waits up to
 * ten seconds for the outer IP and OAID lookups. It then builds the attribute request on the UI
 * handler and stores the success flag in the global preferences, so later calls skip activation.
 * Role reports enter through reportedData, which keeps the latest RoleMessage and dispatches by
 * Report type to senders that mostly start from the map built by getCommonInfo. Fields carry state
 * between calls: isAttribute changes what gameEvent sends, serverId and roleId feed the exit
 * events, and isFromRoleCreate changes enterGame's interval event.
 */
package com.torritor.sy.sdk.core.fun.report;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.entity.Report;
import com.torritor.sy.sdk.core.entity.RoleMessage;
import com.torritor.sy.sdk.core.entity.SDKConfigType;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.factory.model.DataReport;
import com.torritor.sy.sdk.core.http.EntityCallback;
import com.torritor.sy.sdk.core.http.SyResp;
import com.torritor.sy.sdk.core.http.WebRequestFactory;
import com.torritor.sy.sdk.core.http.entity.SyActiveReq;
import com.torritor.sy.sdk.core.http.entity.SyReportActivityShowReq;
import com.torritor.sy.sdk.core.http.entity.SyUpdateReportReq;
import com.torritor.sy.sdk.core.plugin.Cps;
import com.torritor.sy.sdk.core.utils.MapUtil;
import com.torritor.sy.sdk.core.utils.Utils;
import com.torritor.sy.sdk.core.utils.activity.SyActivityFactory;
import com.torritor.sy.sdk.core.utils.app.msg.BaseMessageFactory;
import com.torritor.sy.sdk.core.utils.sync.SyHandler;
import com.torritor.sy.sdk.core.web.SyWebInit;
import com.torritor.sy.sdk.core.web.login.SyUserInfo;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * One instance serves both reporting interfaces, so the activation counter, the attribution flag
 * and the last role data are shared by every report path.
 */
public class DataReportImpl implements DataReport, DataReportEvent {

    public static final String TAG = "sy-data-report";
    /**
     * Preferences key for the activation flag; isActive reads it and setActive writes it, and in
     * this class it is only ever written true after a successful activation response.
     */
    public static final String SY_SP_KEY_IS_ACTIVE = "sy-active-report-state";

    /**
     * Supplies every helper used here: device data, HTTP services, config, Gson and the activity
     * and preferences helper.
     */
    private final UtilFactory utilFactory;
    /**
     * Last RoleMessage given to reportedData, stored even when the user isn't logged in;
     * roleGameEvent reads it instead of taking a parameter.
     */
    private RoleMessage roleMessage;
    /**
     * Pending activation task; sdkActive ignores new calls while it isn't done, so only one
     * IP/OAID wait runs at a time.
     */
    private Future<?> activeSubmit;
    /**
     * Saved by enterGame as empty strings when the message lacks them; gameEvent copies them into
     * the login-exit events, and before any enterGame they are null and sent as empty strings.
     */
    private String serverId, roleId;
    /**
     * The retry test in onFailure is MAX_REPORT_TIMES >= times after the increment, so attempts 1
     * through 10 may each schedule a retry and at most 11 activation requests are built per
     * instance.
     */
    public static final int MAX_REPORT_TIMES = 10;

    /**
     * Counts activation requests built by requestActive; nothing in this class resets it, so the
     * limit holds for the object's lifetime.
     */
    private int times = 0;

    /**
     * Set true when requestActive goes ahead with an attempt, whether or not that attempt
     * succeeds; gameEvent uses it to choose between real device data and placeholders.
     */
    private boolean isAttribute = false;

    //标记是否从注册角色这一步开始的上报
    private boolean isFromRoleCreate = false;


    public DataReportImpl(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }

    /***
     * 权限校验激活判断
     *
     * @param activity
     */
    @Override
    public void activeForPermCheck(Activity activity) {
        // The stored flag means an earlier activation succeeded, so no new IP/OAID wait is
        // started.
        if (isActive()) {
            Log.d(TAG, "activeForPermCheck: sy 已经激活");
            return;
        }
        sdkActive(activity);
    }

    /**
     * Runs the whole wait on the executor; requestActive is called once, either from the OAID
     * callback or after the ten-second timeout, whichever comes first.
     */
    @Override
    public void sdkActive(Activity activity) {
        //判断是否正在激活中的任务
        if (activeSubmit != null && !activeSubmit.isDone()) {
            return;
        }
        //激活前置条件，等待读取OUTNET IP
        activeSubmit = SyGlobalUtils.syUtil().async().submit(new Runnable() {
            // Set by whichever path calls requestActive first: the OAID callback on the UI thread
            // or the timeout on the executor thread; volatile so each thread sees the other's
            // write.
            private volatile boolean isReq = false;

            @Override
            public void run() {
                // Starts with no permits; only the OAID callback releases one, which lets
                // tryAcquire below return before its ten-second limit.
                Semaphore semaphore = new Semaphore(0);
                final BaseMessageFactory base = utilFactory.base();
                final long startTime = System.currentTimeMillis();
                Log.i(TAG, "outerNetIp active");
                // The ip argument is only waited for, not used here; the callback hops to the UI
                // thread to start the OAID sync, and elapsed times are logged in seconds, e.g.
                // 2500 ms as 2.5.
                SyGlobalUtils.syUtil().outerNetIp(ip -> {
                    final long ipEndTime = System.currentTimeMillis();
                    Log.i(TAG, "outerNetIp time: " + ((ipEndTime - startTime) / 1000F));
                    utilFactory.async().uiThread(new Runnable() {
                        @Override
                        public void run() {
                            base.syncOAID((oaid) -> {
                                Log.i(TAG, "outerNetIp syncOAID time: " + ((System.currentTimeMillis() - startTime) / 1000F));
                                // Released before the isReq test, so the waiting executor thread
                                // wakes even when the timeout path already sent the request.
                                semaphore.release();
                                if (isReq) return;
                                isReq = true;
                                requestActive(activity);
                            });
                        }
                    });

                });

                try {
                    // False means the IP and OAID lookups didn't both finish within ten seconds,
                    // so activation proceeds without waiting further; when a permit arrived in
                    // time, the OAID callback makes the request instead.
                    if (!semaphore.tryAcquire(10, TimeUnit.SECONDS)) {
                        if (!isReq) {
                            isReq = true;
                            requestActive(activity);
                        }
                    }
                } catch (InterruptedException e) {
                    // The wait is abandoned without a request from this thread; the OAID callback
                    // can still send one if it arrives later.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Checks the stored flag again because up to ten seconds may have passed since sdkActive, then
     * marks this instance as attributed and resets the shared event time before the request is
     * built on the UI handler.
     */
    private void requestActive(Activity activity) {
        if (isActive()) {
            Log.d(TAG, "sdkActive: sy 已经激活");
            return;
        }
        Log.d(TAG, "sdkActive: 去激活");
        // Cps is initialised with the activity before every attempt, retries included.
        Cps.init(activity);
        isAttribute = true;
        // Reset here, so the intervalTime sent below measures only the delay until the posted
        // block runs, in milliseconds cast to int.
        SyGlobalUtils.config().setEventTime(System.currentTimeMillis());
        SyHandler.getUi().post(() -> {
            BaseMessageFactory base = utilFactory.base();
            WebRequestFactory http = utilFactory.http();
            SyActivityFactory act = utilFactory.activity();
            // Incremented inside the posted block, so the retry test in onFailure sees the count
            // with this attempt included; e.g. the first attempt makes times 1 and a failure
            // retries because 10 >= 1.
            times++;
            // Uses the activity's package name as bundle id, sends the fixed strings for wifi
            // name, idfv and mac as given, and sends channel id and Android id each under two
            // fields.
            SyActiveReq req = new SyActiveReq()
                    .setWhat("attribute")
                    .setAppId(base.appKey())
                    .setDeviceId(getDeviceId())
                    .setBundleId(activity.getPackageName())
                    .setChannelId(base.channelId())
                    .setUuid(base.oaIdForUUID())
                    .setDeviceType(Build.MODEL)
                    .setInIp(http.ip())
                    .setTablet(act.isPad())
                    .setNetwork(http.netWorkType())
                    .setOp(http.getOperator())
                    .setOsVersion(Build.VERSION.RELEASE)
                    .setWifiName("default")
                    .setAndroidId(base.androidId())
                    .setIdfv("null")
                    .setMac("null")
                    .setOs("android")
                    .setOaid(base.oaid())
                    .setAndroidUuid(base.localUUID())
                    .setImei(base.imei())
                    .setJhChannel(base.channelId())
                    .setAndroidId2(base.androidId())
                    .setAppKey(base.appKey())
                    .setIntervalEvent(String.valueOf(ReportEnum.LOGIN_PERSON_INFO_PROTECT))
                    .setIntervalTime((int) (System.currentTimeMillis() - SyGlobalUtils.config().getEventTime()))
                    .setExtraData(base.getExtraData())
                    .setAppkeyVersionCode(base.appKeyVersion());
            // Logged at warning level in full; no field is removed before logging, unlike the role
            // reports that go through withoutToken.
            Log.w(TAG, "requestActive: " + GsonUtils.toJson(req));
            http.log().active(req)
                    .enqueue(new EntityCallback<ResponseBody>() {
                        @Override
                        public void onResponse(ResponseBody body) throws Exception {
                            Log.d(TAG, "onResponse: 激活成功" + GsonUtils.toJson(body));
                            // The activation flag is set only here; any other outcome leaves it
                            // false, so a later sdkActive or activeForPermCheck tries again.
                            setActive(true);
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            super.onFailure(call, t);
                            // Retries go through sdkActive, so each one repeats the IP/OAID wait
                            // of up to ten seconds before the next request; once times reaches 11
                            // no retry is scheduled.
                            if (MAX_REPORT_TIMES >= times) {
                                MAIN_HANDLER.postDelayed(() -> sdkActive(activity), 1_000);
                            }
                        }
                    });
        });
    }

    /**
     * Reads the flag written by setActive from the global preferences, false when the key is
     * absent.
     */
    public boolean isActive() {
        return utilFactory.activity().globalSP().getBoolean(SY_SP_KEY_IS_ACTIVE, false);
    }

    private void setActive(boolean b) {
        utilFactory.activity().putSp(SY_SP_KEY_IS_ACTIVE, b);
    }

    private boolean isAttribute() {

        return isAttribute;
    }

    private String getDeviceId() {
        return utilFactory.base().deviceId();
    }

    /**
     * 上报
     *
     * @param report
     * @param roleMessage
     */
    @Override
    public void reportedData(Report report, RoleMessage roleMessage) {
        // Stored before the login check, so getRoleMessage and later roleGameEvent calls see this
        // message even when the report is dropped for a logged-out user.
        this.roleMessage = roleMessage;

        if (!utilFactory.config().isLogin()) {
            Log.w(TAG, "roleChange: 还未登录");
            return;
        }

        Log.i(TAG, "上报: " + report.name() + "\n roleMsg:" + utilFactory.gson().toJson(roleMessage));
        // Report types without a case here send nothing; ENTER_GAME also runs the active-config
        // check with the role, and UPGRADE_LEVEL may show a screen after sending the role update.
        switch (report) {
            case SELECT_SERVER_PAGE:
                selectServerPage(roleMessage);
                break;
            case CREATE_ROLE_PAGE:
                roleCreatePage(roleMessage);
                break;
            case CREATE_ROLE:
                roleCreateSuccess(roleMessage);
                break;
            case ENTER_GAME:
                enterGame(roleMessage);
                SyGlobalUtils.event().checkActiveConfig(roleMessage);
                break;
            case UPGRADE_LEVEL:
                roleChange(roleMessage);
                // The level-up check takes the role level; when it returns true the LEVEL_UP rule
                // is made current before showCorpWechat is called.
                boolean isShow = SyGlobalUtils.config().sdkConfig().checkLevelUpCorpWechat(roleMessage.getLevel());
                Log.w(TAG, "reportedData---->" + isShow);
                if (isShow) {
                    SyGlobalUtils.syUtil().config().sdkConfig().setCurrentShowActivityRuleJson(SDKConfigType.LEVEL_UP);
                    SyGlobalUtils.event().showCorpWechat();
                }
                break;
            case TUTORIAL_FINISH:
                tutorialFinish(roleMessage);
                break;
            case LEVEL_FINISH:
                // Chapter fields go into a string map that is serialized to JSON and sent by
                // roleGameEvent as event_data under the complete_section event.
                MapUtil.Builder<String, String> levelFinishBuilder = MapUtil.builder();
                Map<String, String> levelFinishMap = levelFinishBuilder.put("section_type", roleMessage.getSectionType())
                        .put("main_section_no", String.valueOf(roleMessage.getMainSectionNo()))
                        .put("section_value", roleMessage.getSectionValue())
                        .put("section_name", roleMessage.getSectionName())
                        .put("section_id", roleMessage.getSectionId())
                        .put("section_sum", String.valueOf(roleMessage.getSectionSum()))
                        .build();
                //将map转换为json字符串
                String levelFinishEventData = utilFactory.gson().toJson(levelFinishMap);
                roleGameEvent("complete_section", levelFinishEventData);
                break;
            case QUEST_FINISH:
                // Quest fields are serialized the same way and sent under the quest event.
                MapUtil.Builder<String, String> taskFinishBuilder = MapUtil.builder();
                Map<String, String> taskFinishMap = taskFinishBuilder.put("quest_type", roleMessage.getQuestType())
                        .put("quest_value", String.valueOf(roleMessage.getQuestValue()))
                        .put("quest_name", roleMessage.getQuestName())
                        .put("quest_id", roleMessage.getQuestId())
                        .build();
                //将map转换为json字符串
                String questFinishEventData = utilFactory.gson().toJson(taskFinishMap);

                roleGameEvent("quest", questFinishEventData);
                break;
            case OPEN_MALL:
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("shop_id", roleMessage.getShopId());
                    roleGameEvent("open_shop", jsonObject.toString());
                } catch (JSONException e) {
                    // A JSON failure is rethrown unchecked, so it leaves reportedData and reaches
                    // the caller instead of being logged.
                    throw new RuntimeException(e);
                }
                break;

        }
    }


    /**
     * 创建角色成功上报
     *
     * @param roleMessage
     */
    private void roleCreateSuccess(RoleMessage roleMessage) {
        // Starts from the common map and adds server, profession and channel; missing profession
        // values are sent as the text null, while missing server values are sent empty.
        HashMap<String, String> map = getCommonInfo(roleMessage);
        map.put("user_id", String.valueOf(utilFactory.config().getUserId()));
        map.put("server_id", Utils.notNull(roleMessage.getServerId(), ""));
        map.put("server_name", Utils.notNull(roleMessage.getServerName(), ""));
        map.put("professionid", Utils.notNull(roleMessage.getProfessionId(), "null"));
        map.put("professionname", Utils.notNull(roleMessage.getProfessionName(), "null"));
        map.put("channel", Utils.notNull(utilFactory.base().channelId(), ""));               // 渠道ID
        map.put("appkey_version_code", utilFactory.base().appKeyVersion());
        map.put("interval_event", String.valueOf(ReportEnum.LOGIN_SUCCESS));
        // Milliseconds since the shared event time, read before it is reset below; e.g. an event
        // time of 1000 and a current time of 4500 give "3500".
        map.put("interval_time", String.valueOf(System.currentTimeMillis() - SyGlobalUtils.config().getEventTime()));
        map.put("gamerole_sum",String.valueOf(roleMessage.getGameRoleSum()));

        Log.i(TAG, "roleCreateSuccess: " + withoutToken(map));
        // Once set it stays true for this instance, so every later enterGame reports
        // ROLE_CREATE_SUCCEED as its interval event.
        isFromRoleCreate = true;
        SyGlobalUtils.config().setEventTime(System.currentTimeMillis());
        utilFactory.http()
                .log()
                .reportRoleCreateSuccess(map)
                .enqueue(new EntityCallback<ResponseBody>() {
                    @Override
                    public void onResponse(ResponseBody body) throws Exception {
                        Log.i(TAG, "req：创角上报成功");
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        super.onFailure(call, t);
                        Log.e(TAG, "req：创角上报异常", t);
                        // Each failure reposts the whole method a second later with the same
                        // message, rebuilding the map, so the retry's interval_time counts from
                        // the previous attempt; no attempt limit applies here.
                        MAIN_HANDLER.postDelayed(() -> roleCreateSuccess(roleMessage), 1_000);
                    }
                });
    }

    /**
     * 新手任务完成上报
     *
     * @param roleMessage
     */
    private void tutorialFinish(RoleMessage roleMessage) {
        getCommonInfo(roleMessage);
        BaseMessageFactory base = utilFactory.base();
        SyActivityFactory act = utilFactory.activity();
        WebRequestFactory http = utilFactory.http();
        // Sends the activation's device fields plus user id and user name, taking the bundle id
        // from the current valid activity; it has no interval fields and failures are only logged.
        SyActiveReq req = new SyActiveReq()
                .setWhat("attribute")
                .setAppId(base.appKey())
                .setDeviceId(getDeviceId())
                .setBundleId(act.getCurrentValidActivity().getPackageName())
                .setChannelId(base.channelId())
                .setUuid(base.oaIdForUUID())
                .setDeviceType(Build.MODEL)
                .setInIp(http.ip())
                .setTablet(act.isPad())
                .setNetwork(http.netWorkType())
                .setOp(http.getOperator())
                .setOsVersion(Build.VERSION.RELEASE)
                .setWifiName("default")
                .setAndroidId(base.androidId())
                .setIdfv("null")
                .setMac("null")
                .setOs("android")
                .setOaid(base.oaid())
                .setAndroidUuid(base.localUUID())
                .setImei(base.imei())
                .setJhChannel(base.channelId())
                .setAndroidId2(base.androidId())
                .setAppKey(base.appKey())
                .setExtraData(base.getExtraData())
                .setAppkeyVersionCode(base.appKeyVersion())
                .setUserId(String.valueOf(utilFactory.config().getUserId()))
                .setUserName(utilFactory.config().getUserInfo().getUserName());

        Log.i(TAG, "完成新手教程: " + utilFactory.gson().toJson(req));
        // Reset before sending, so the next report that reads the event time measures from this
        // one.
        SyGlobalUtils.config().setEventTime(System.currentTimeMillis());
        utilFactory.http()
                .log()
                .reportTutorialFinish(req)
                .enqueue(new EntityCallback<ResponseBody>() {
                    @Override
                    public void onResponse(ResponseBody body) throws Exception {
                        Log.i(TAG, "完成新手教程上报成功:" + utilFactory.gson().toJson(body));
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        super.onFailure(call, t);
                        Log.e(TAG, "req：新手任务完成上报异常", t);
                    }
                });
    }

    /**
     * * 等级任务等游戏内角色事件完成上报
     *
     * @param eventName
     * @param eventData
     */
    private void roleGameEvent(String eventName, String eventData) {
        // Uses the stored roleMessage field, so it reports whichever role reportedData saw last;
        // extra_data is read first and written back after the other puts, while appkey overwrites
        // the copy flattened in from the extra map.
        HashMap<String, String> map = getCommonInfo(roleMessage);
        String extraData = map.get("extra_data");
        map.put("user_id", String.valueOf(utilFactory.config().getUserId()));
        map.put("appkey", utilFactory.base().appKey());
        map.put("event", eventName);
        map.put("extra_data", extraData);
        map.put("event_data", eventData);

        // Requires non-null user info; unlike getCommonInfo, which checks it, a null value throws
        // here before anything is sent.
        map.put("user_name", utilFactory.config().getUserInfo().getUserName());

        Log.i(TAG, "游戏内角色事件完成: " + withoutToken(map));
        SyGlobalUtils.config().setEventTime(System.currentTimeMillis());
        // Game-event failures are logged only, never retried.
        utilFactory.http()
                .log()
                .reportDataGameEvent(map)
                .enqueue(new EntityCallback<ResponseBody>() {
                    @Override
                    public void onResponse(ResponseBody body) throws Exception {
                        Log.i(TAG, "游戏内角色事件完成上报成功:" + eventName);
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        super.onFailure(call, t);
                        Log.e(TAG, "游戏内角色事件完成上报异常", t);
                    }
                });
    }

    @Override
    public RoleMessage getRoleMessage() {
        return roleMessage;
    }

    @Override
    public void clearRoleMessage() {
        // Only the stored message is cleared; serverId and roleId from the last enterGame stay for
        // the exit events.
        roleMessage = null;
    }

    @Override
    public void floatBallReport(Context context, ReportEnum event, Map<String, Object> extra) {
        // Always builds client extra data and sends the real device id and name, unlike gameEvent,
        // which waits for an activation attempt; it doesn't touch the shared event time.
        SyWebInit.ExtraDataBean extra_data = SyWebInit.ExtraDataBean.make(context);
        String client_extra = utilFactory.gson().toJson(extra_data);
        String extraData = utilFactory.gson().toJson(extra);
        SyReportActivityShowReq req = new SyReportActivityShowReq()
                .setEvent(event.name())
                .setDeviceId(utilFactory.base().deviceId())
                .setAppKey(utilFactory.base().appKey())
                .setDeviceName(utilFactory.base().getDeviceName())
                .setOs("android")
                .setSystemVersion(Build.VERSION.RELEASE)
                .setUserId(String.valueOf(utilFactory.config().getUserId()))
                .setExtraData(extraData)
                .setClientExtraData(client_extra);

        Log.w(TAG, "floatBallReport: " + utilFactory.gson().toJson(req));

        utilFactory.http()
                .sy()
                .reportActivityShow(req)
                .enqueue(new EntityCallback<ResponseBody>() {
                    @Override
                    public void onResponse(ResponseBody body) throws Exception {
                        Log.i(TAG, event.name() + " report success");
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        super.onFailure(call, t);
                        Log.e(TAG, event.name() + "report onFailure: \n" + t);
                    }
                });
    }

    @Override
    public void gameEvent(Context context, ReportEnum event, Map<String, Object> extra) {

        // A null extra gets a fresh map so the switch can add fields; a map passed by the caller
        // is changed in place.
        if (null == extra) {
            extra = new HashMap<>();
        }
        SyWebInit.ExtraDataBean extra_data = null;
        // Event types not listed pass extra through unchanged; the authorize events only log.
        switch (event) {

            case LOGIN_EXIT_EXIT_CLICK:
            case LOGIN_EXIT_SHOW:
            case LOGIN_EXIT_THINK_CLICK:
                extra.put("user_id", TextUtils.isEmpty(String.valueOf(SyGlobalUtils.config().getUserId()))
                        ? "" : SyGlobalUtils.config().getUserId());
                extra.put("server_id", TextUtils.isEmpty(serverId) ? "" : serverId);
                extra.put("role_id", TextUtils.isEmpty(roleId) ? "" : roleId);
                break;
            case LOGIN_MAIN_BOX_AUTHORIZE_SHOW:
            case LOGIN_MAIN_BOX_AUTHORIZE_CLICK:
            case LOGIN_MAIN_BOX_AUTHORIZE_OHTER_CLICK:
                Log.w(TAG, "LOGIN_MAIN_BOX_AUTHORIZE");
                break;
            case LOGIN_MAIN_BEGIN:
                // is_attribute is 1 or 0; before any activation attempt LOGIN_MAIN_BEGIN names
                // LOGIN_OPEN_APP as its preceding event, afterwards the text attribute.
                extra.put("is_attribute",isAttribute()? 1 : 0);
                extra.put("interval_event", isAttribute()? "attribute" : ReportEnum.LOGIN_OPEN_APP);
                break;
            case LOGIN_SUCCESS:
                extra.put("is_attribute",isAttribute()? 1 : 0);
                extra.put("interval_event", ReportEnum.LOGIN_MAIN_BEGIN);
                break;
        }
        // Reset for every event type, before the request is built.
        SyGlobalUtils.config().setEventTime(System.currentTimeMillis());
        // Without an activation attempt, client extra data stays null when serialized, the device
        // id is the text unknown and the device name is empty.
        if (isAttribute()) {
            extra_data = SyWebInit.ExtraDataBean.make(context);
        }
        String client_extra = utilFactory.gson().toJson(extra_data);
        String extraData = utilFactory.gson().toJson(extra);
        SyReportActivityShowReq req = new SyReportActivityShowReq()
                .setEvent(event.name())
                .setDeviceId(isAttribute()? utilFactory.base().deviceId() : "unknown")
                .setAppKey(utilFactory.base().appKey())
                .setDeviceName(isAttribute() ? utilFactory.base().getDeviceName() : "")
                .setOs("android")
                .setSystemVersion(Build.VERSION.RELEASE)
                .setUserId(String.valueOf(utilFactory.config().getUserId()))
                .setExtraData(extraData)
                .setClientExtraData(client_extra);

        Log.w(TAG, "gameEvent: " + utilFactory.gson().toJson(req));

        utilFactory.http()
                .sy()
                .reportActivityShow(req)
                .enqueue(new EntityCallback<ResponseBody>() {
                    @Override
                    public void onResponse(ResponseBody body) throws Exception {
                        Log.i(TAG, event.name() + " report success");
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        super.onFailure(call, t);
                        Log.e(TAG, event.name() + "report onFailure: \n" + t);
                    }
                });
    }

    private void reportRuleGet(RoleMessage roleMessage) {

    }

    //进入游戏上报
    private void enterGame(RoleMessage roleMessage) {
        // Saves server and role ids for later exit events, then overwrites the role fields from
        // getCommonInfo with null-safe defaults and adds camelCase copies of power, recharge and
        // VIP level next to the snake_case ones.
        HashMap<String, String> map = getCommonInfo(roleMessage);
        serverId = Utils.notNull(roleMessage.getServerId(), "");
        roleId = Utils.notNull(roleMessage.getRoleId(), "");

        map.put("user_id", String.valueOf(utilFactory.config().getUserId()));
        map.put("server_id", serverId);
        map.put("server_name", Utils.notNull(roleMessage.getServerName(), ""));
        map.put("role_id", roleId);
        map.put("role_name", Utils.notNull(roleMessage.getRoleName(), ""));
        map.put("level", String.valueOf(Utils.notNull(roleMessage.getLevel(), 0)));
        map.put("guild", Utils.notNull(roleMessage.getGuild(), ""));
        // A null money value is sent as "0".
        map.put("money", String.valueOf(Utils.notNull(roleMessage.getMoney(), BigDecimal.ZERO)));

        map.put("battlePower", String.valueOf(Utils.notNull(roleMessage.getBattlePower(), "")));
        map.put("totalRecharge", String.valueOf(Utils.notNull(roleMessage.getTotalRecharge(), "")));
        map.put("vipLevel", String.valueOf(Utils.notNull(roleMessage.getVipLevel(), "")));
        if (roleMessage.getServerCreatedTime() != null) {
            // Converted from milliseconds to whole seconds, e.g. 1234567 becomes "1234"; the key
            // is left out when the time is null.
            map.put("serverCreatedTime", String.valueOf(roleMessage.getServerCreatedTime().getTime() / 1000));
        }
        map.put("turnLevel", String.valueOf(Utils.notNull(roleMessage.getTurnLevel(), 0)));
        map.put("appkey_version_code", utilFactory.base().appKeyVersion());
        // enterGame doesn't reset the event time, so interval_time counts from the last report
        // that did.
        map.put("interval_event", isFromRoleCreate ? "ROLE_CREATE_SUCCEED" : String.valueOf(ReportEnum.LOGIN_SUCCESS));
        map.put("interval_time", String.valueOf(System.currentTimeMillis() - SyGlobalUtils.config().getEventTime()));

        Log.w(TAG, "enterGame: " + withoutToken(map));
        utilFactory.http()
                .log()
                .reportEnterGame(map)
                .enqueue(new EntityCallback<ResponseBody>() {
                    @Override
                    public void onResponse(ResponseBody body) throws Exception {
                        Log.i(TAG, "req：进入游戏上报成功");
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        super.onFailure(call, t);
                        Log.e(TAG, "req：进入游戏上报异常 ", t);
                        // Each failure reposts the report a second later with the same message,
                        // with no attempt limit.
                        MAIN_HANDLER.postDelayed(() -> enterGame(roleMessage), 1_000);
                    }
                });
    }

    //进入创角界面上报
    private void roleCreatePage(RoleMessage roleMessage) {
        // Adds server and channel to the common map; this report is not logged and doesn't touch
        // the event time.
        HashMap<String, String> map = getCommonInfo(roleMessage);
        map.put("user_id", String.valueOf(utilFactory.config().getUserId()));
        map.put("server_id", Utils.notNull(roleMessage.getServerId(), ""));
        map.put("server_name", Utils.notNull(roleMessage.getServerName(), ""));
        map.put("channel", Utils.notNull(utilFactory.base().channelId(), ""));               // 渠道ID

        utilFactory.http()
                .log()
                .reportRoleCreatePage(map)
                .enqueue(new EntityCallback<ResponseBody>() {
                    @Override
                    public void onResponse(ResponseBody body) throws Exception {
                        Log.i(TAG, "req：进入创角界面上报成功");
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        super.onFailure(call, t);
                        Log.e(TAG, "req：进入创角界面上报异常 ", t);
                        // Failures repost the same report every second until one succeeds.
                        MAIN_HANDLER.postDelayed(() -> roleCreatePage(roleMessage), 1_000);


                    }
                });
    }

    //选择服务器界面上报
    private void selectServerPage(RoleMessage roleMessage) {
        // Sends only the common map, so its role fields come from the message when it is non-null;
        // failures repost every second.
        HashMap<String, String> map = getCommonInfo(roleMessage);
        utilFactory.http()
                .log()
                .reportServerPage(map)
                .enqueue(new EntityCallback<ResponseBody>() {
                    @Override
                    public void onResponse(ResponseBody body) throws Exception {
                        Log.i(TAG, "req:进入服务器选择界面上报成功");
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        super.onFailure(call, t);
                        Log.e(TAG, "req:进入服务器选择界面上报失败", t);
                        MAIN_HANDLER.postDelayed(() -> selectServerPage(roleMessage), 1_000);

                    }
                });

    }


    // 获取通用参数
    private HashMap<String, String> getCommonInfo(RoleMessage roleMessage) {

        // Builds a fresh map for each report; the extra map is serialized into extra_data and also
        // copied to the top level, so keys such as oaid, imei and appkey appear twice.
        BaseMessageFactory base = utilFactory.base();
        WebRequestFactory http = utilFactory.http();
        SyUserInfo userInfo = utilFactory.config().getUserInfo();
        HashMap<String, String> commonInfo = new HashMap<>();
        commonInfo.put("device_id", base.deviceId());
        commonInfo.put("device_id_second", base.androidId());
        commonInfo.put("device_type", Build.MODEL);
        commonInfo.put("network", http.netWorkType());
        commonInfo.put("op", http.getOperator());
        commonInfo.put("os", "android");
        commonInfo.put("osversion", Build.VERSION.RELEASE);
        // Seconds, unlike roleChange's device time in milliseconds; e.g. 1234567 ms becomes
        // "1234".
        commonInfo.put("device_time", String.valueOf(System.currentTimeMillis() / 1000));
        commonInfo.put("appkey", base.appKey());
        commonInfo.put("game_version", base.getAppVersionName());
        commonInfo.put("sdk_version", base.getSdkVersion());
        commonInfo.put("appkey_version_code", utilFactory.base().appKeyVersion());
        if (userInfo != null) {
            commonInfo.put("user_id", String.valueOf(userInfo.getUserId()));
        }
        String channel = base.channelId();

        String androidId = base.androidId();
        Map<String, String> extraMap = utilFactory.base().getExtraDataMap();
        // Entries are put directly into the map returned by getExtraDataMap.
        extraMap.put("android_uuid", base.localUUID());
        extraMap.put("oaid", base.oaid());
        extraMap.put("imei", base.imei());
        extraMap.put("jh_channel", TextUtils.isEmpty(channel) ? "" : channel);
        extraMap.put("android_id", !TextUtils.isEmpty(androidId) ? androidId : "");
        extraMap.put("appkey", base.appKey());
        extraMap.put("client_ip", http.outerNetIp());
        extraMap.put("device_brand", DeviceUtils.getManufacturer());
        // Serialized before putAll and before the role fields, so extra_data holds only the extra
        // map's entries.
        commonInfo.put("extra_data", utilFactory.gson().toJson(extraMap));
        commonInfo.putAll(extraMap);
        // A null roleMessage throws at getRoleId and is caught, so the map comes back with device
        // and app fields only; null numeric fields become the text null via String.valueOf.
        try {
            commonInfo.put("role_id", roleMessage.getRoleId());
            commonInfo.put("role_name", roleMessage.getRoleName());
            commonInfo.put("level", String.valueOf(roleMessage.getLevel()));
            commonInfo.put("guild", roleMessage.getGuild());
            commonInfo.put("battle_power", String.valueOf(roleMessage.getBattlePower()));
            commonInfo.put("total_recharge", String.valueOf(roleMessage.getTotalRecharge()));
            commonInfo.put("access_token", roleMessage.getAccessToken());
            commonInfo.put("vip_level", String.valueOf(roleMessage.getVipLevel()));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return commonInfo;
    }

    // 日志输出用，去除 access_token
    private static Map<String, String> withoutToken(Map<String, String> map) {
        // Copies the map so that removing access_token affects only the logged copy; the request
        // still sends the token.
        HashMap<String, String> copy = new HashMap<>(map);
        copy.remove("access_token");
        return copy;
    }

    //角色信息变化
    private void roleChange(RoleMessage roleMessage) {
        // Sends the role update through the sy service, not the log service, taking user id and
        // access token from user info, which must be non-null; failures are logged and not
        // retried.
        final SyUserInfo userInfo = utilFactory.config().getUserInfo();
        String extraData = utilFactory.base().getExtraData();

        Log.d(TAG, "roleChange: " + extraData);
        SyUpdateReportReq data = new SyUpdateReportReq()
                .setUserId(userInfo.getUserId())
                .setAppKey(utilFactory.base().appKey())
                .setServerId(roleMessage.getServerId())
                .setServerName(roleMessage.getServerName())
                .setRoleId(roleMessage.getRoleId())
                .setRoleName(roleMessage.getRoleName())
                .setRoleLevel(roleMessage.getLevel())
                .setGuild(roleMessage.getGuild())
                .setMoney(roleMessage.getMoney())
                .setAccessToken(userInfo.getAccessToken())
                .setDeviceId(utilFactory.base().deviceId())
                .setDeviceIdSecond(utilFactory.base().androidId())
                .setDeviceType(Build.MODEL)
                .setNetwork(utilFactory.http().netWorkType())
                .setDeviceTime(System.currentTimeMillis())
                .setGameVersion(utilFactory.base().getAppVersionName())
                .setAppkeyVersionCode(utilFactory.base().appKeyVersion())
                .setExtraData(extraData)
                .setVipLevel(roleMessage.getVipLevel());
        utilFactory.http()
                .sy()
                .roleMessageReport(data)
                .enqueue(new EntityCallback<SyResp<List<String>>>() {
                    @Override
                    public void onResponse(SyResp<List<String>> body) throws Exception {
                        Log.i(TAG, "req：角色升级（信息变化）上报成功");
                    }

                    @Override
                    public void onFailure(Call<SyResp<List<String>>> call, Throwable t) {
                        super.onFailure(call, t);
                        Log.e(TAG, "req：角色升级（信息变化）上报失败", t);
                    }
                });
    }
}
