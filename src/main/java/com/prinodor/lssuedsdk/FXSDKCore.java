/*
 * Adapts a game-facing account, payment, reporting, advertising and lifecycle API onto one
 * FxSdkController held for the object's lifetime. Each request is translated into the controller's
 * own entity types, and each result is turned back into LWCallBackListener calls with numeric
 * error codes. Login results from both login() and the controller's registered login callback flow
 * through loginResult, which records userId. logout clears userId, switchAccount refuses to run
 * without it, and role reports carry it. The account listener must be registered with
 * setAccountCallBackLister before any login result arrives.
 */
package com.prinodor.lssuedsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.torritor.fx.sdk.FWxSDK;
import com.torritor.fx.sdk.core.FxSdkController;
import com.torritor.fx.sdk.core.entity.FxAuthInfo;
import com.torritor.fx.sdk.core.entity.FxInitConfig;
import com.torritor.fx.sdk.core.entity.FxResult;
import com.torritor.fx.sdk.core.entity.Report;
import com.torritor.fx.sdk.core.entity.RequestParams;
import com.torritor.fx.sdk.core.entity.RoleMessage;
import com.torritor.fx.sdk.core.listener.FxSplashListener;
import com.torritor.fx.sdk.core.listener.OnInnerAdPlayFinishListener;
import com.torritor.fx.sdk.core.utils.AppUtil;
import com.prinodor.baselibrary.bean.URLHost;
import com.prinodor.baselibrary.interfaces.LWCallBackListener;
import com.prinodor.baselibrary.interfaces.LWLifeCycleInterface;
import com.prinodor.baselibrary.interfaces.LWLogoutCallback;
import com.prinodor.lssuedsdk.bean.info.Orientation;
import com.prinodor.lssuedsdk.bean.params.GameRoleParams;
import com.prinodor.lssuedsdk.bean.params.IngotsParams;
import com.prinodor.lssuedsdk.bean.params.PayParams;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base adapter that maps the prinodor SDK interface onto a single FxSdkController. Subclasses
 * supply host() through URLHost, and every lifecycle callback is forwarded unchanged.
 */
public abstract class FXSDKCore implements LWLifeCycleInterface, URLHost {
    public static final String TAG = "fx-api1-core";
    /**
     * Every public method in this class routes to this one controller, fetched once when the
     * object is built.
     */
    private final FxSdkController instance = FWxSDK.getInstance();
    /**
     * Receives every login outcome, whether it comes from login() or from the callback registered
     * in setAccountCallBackLister; loginResult calls it without a null check.
     */
    private LWCallBackListener accountSwitchListener;
    /**
     * Set on a successful login and cleared by logout(Activity). While it is null, switchAccount
     * does nothing, and makeRoleMsg sends a null user id.
     */
    protected String userId;
    /**
     * Written only by the deprecated initUserInfo overload and read only when building role
     * reports.
     */
    private String accessToken;


    /**
     * Adds a separator only when host() lacks a trailing slash. Host "h/" with uri "x" gives
     * "h/x", and host "h" with uri "x" also gives "h/x". A uri that already starts with a slash is
     * not trimmed, so "h/" plus "/x" gives "h//x".
     */
    protected String toUrl(String uri) {
        String url = host();
        if (url.endsWith("/")) {
            Log.d(TAG, "toUrl: " + url + uri);
            return url + uri;
        } else {
            return url + "/" + uri;
        }

    }


    /**
     * Every other startSplashFragment overload ends here. A null activity returns early without
     * calling the listener, so a caller waiting on that listener gets no signal.
     */
    @Deprecated
    public void startSplashFragment(Activity activity, boolean showSplash, FxSplashListener listener) {
        Log.d(TAG, "startSplashFragment: ");
        if (activity == null) {
            Log.d(TAG, "activity is null");
            return;
        }
        instance.showSplashView(activity, listener);
    }

    /**
     * Passes an empty listener, so the caller has no way to learn when the splash view finishes.
     */
    public void startSplashFragment(Activity activity, boolean showSplash) {
        startSplashFragment(activity, showSplash, () -> {
        });
    }

    public void startSplashFragment(Activity activity) {
        startSplashFragment(activity, true, () -> {
        });
    }

    /**
     * The showSplash argument is fixed to true before delegating.
     */
    public void startSplashFragment(Activity activity, FxSplashListener listener) {
        startSplashFragment(activity, true, listener);
    }

    /**
     * A null application is logged and ignored, so the controller is never given one.
     */
    public void initApplication(Application base) {
        Log.d(TAG, "initApplication: ");
        if (base == null) {
            Log.d(TAG, "application is null");
            return;
        }
        instance.initApplication(base);
    }

    /**
     * Unlike initApplication, there is no null check; both arguments go straight to the
     * controller.
     */
    public void initApplicationAttach(Context base, Application application) {
        Log.d(TAG, "initApplicationAttach: ");
        instance.initApplicationAttach(base, application);
    }




    /**
     * Translates the wrapper's Orientation into the controller's own enum, starting from landscape
     * so that any value without a case below stays landscape. The config always requests the
     * splash, whatever the caller passed elsewhere. When the controller reports that init is
     * complete, the listener gets onSuccess with a fixed message; this path never calls onFailure.
     */
    private void baseInit(Activity activity, Orientation orientation, LWCallBackListener initCallBackListener) {
        Log.d(TAG, "baseInit: ");
        FxInitConfig.Orientation o = FxInitConfig.Orientation.LANDSCAPE;// 默认横屏
        switch (orientation) {
            case LANDSCAPE:
                o = FxInitConfig.Orientation.LANDSCAPE;
                break;
            case PORTRAIT:
                o = FxInitConfig.Orientation.PORTRAIT;
                break;
        }
        FxInitConfig p = new FxInitConfig().setShowSplash(true).setOrientation(o);
        // The listener is captured in the lambda and called later, when the controller finishes,
        // not during this call.
        instance.init(activity, p, () -> initCallBackListener.onSuccess("初始化成功"));
    }

    /**
     * Always initializes in landscape.
     */
    public void init(Activity activity, LWCallBackListener initCallBackListener) {
        baseInit(activity, Orientation.LANDSCAPE, initCallBackListener);
    }


    /**
     * Orientation is fixed to landscape here; only the four-argument overload lets the caller
     * choose it.
     */
    public void init(Activity activity, boolean showSplash, LWCallBackListener initCallBackListener) {
        baseInit(activity, Orientation.LANDSCAPE, initCallBackListener);
    }

    /**
     * A null activity or listener is logged and the call is dropped, so no init callback ever
     * follows.
     */
    public void init(Activity activity, boolean showSplash, Orientation direction, LWCallBackListener initCallBackListener) {
        if (activity == null || initCallBackListener == null) {
            Log.d(TAG, "activity or initCallBackListener is null");
            return;
        }
        baseInit(activity, direction, initCallBackListener);
    }

    /**
     * Subclass entry point that chooses the orientation, with the same null guard as the public
     * four-argument overload.
     */
    protected void init(Activity activity, Orientation direction, LWCallBackListener initCallBackListener) {
        if (activity == null || initCallBackListener == null) {
            Log.d(TAG, "activity or initCallBackListener is null");
            return;
        }
        baseInit(activity, direction, initCallBackListener);
    }

    /**
     * The listener is stored before the null check, so passing null clears any earlier listener.
     * The controller's login callback is registered only for a non-null listener. Call this before
     * login(), because loginResult uses the stored listener unconditionally.
     */
    public void setAccountCallBackLister(Activity activity, LWCallBackListener callBackLister) {
        Log.d(TAG, "setAccountCallBackLister: ");
        this.accountSwitchListener = callBackLister;
        if (callBackLister == null) {
            Log.d(TAG, "activity or callBackLister is null");
            return;
        }
        instance.setLoginCallback(this::loginResult);
    }

    /**
     * A controller-initiated account switch and a logout both reach the same callback.logout, so
     * the host treats both as a logout. Neither path clears userId; only logout(Activity) does
     * that.
     */
    public void setLogoutCallback(LWLogoutCallback callback) {
        Log.d(TAG, "setLogoutCallback: ");
        instance.setSwitchingAccountListener(callback::logout);
        instance.setLogoutCallback(() -> {
            Log.d(TAG, "setLogoutCallback: invoke ");
            callback.logout();
        });
    }


    public void switchRoles(Activity activity) {
        Log.d(TAG, "switchRoles: ");
        instance.switchRole(activity);
    }

    /**
     * The result arrives asynchronously at loginResult, the same handler the controller's standing
     * login callback uses. comLoginMap is not forwarded.
     */
    public void login(Activity activity, HashMap<String, Object> comLoginMap) {
        Log.d(TAG, "login: ");
        if (activity == null) {
            Log.d(TAG, " activity is null");
            return;
        }
        instance.login(activity, this::loginResult);
    }

    /**
     * Maps the controller's outcome to listener calls. SUCCESS builds a JSON user profile and
     * passes it to onSuccess. CANCEL gives onFailure code 103. Any other outcome gives 104 when
     * isShowRealName is true, and 102 otherwise. For example, a failure with isShowRealName true
     * yields onFailure(104, msg). A JSON error while building the profile also yields 102.
     */
    private void loginResult(FxResult code, FxAuthInfo info, String msg, boolean isShowRealName) {
        Log.i(TAG, "login result :" + code);
        int defErrorCode = 102;
        switch (code) {
            case SUCCESS:
                try {
                    // userId is recorded before the JSON is built, so it stays set even if a put
                    // below throws and the listener receives a failure.
                    userId = info.getUserId();

                    JSONObject resultJson = new JSONObject();
                    resultJson.put("user_id", info.getUserId());
                    resultJson.put("user_name", info.getUserName());
                    // The ID-card binding and adult flags are always sent as "1", and access_token
                    // is always an empty string, whatever the SDK returned.
                    resultJson.put("is_bind_ID_card", "1");
                    resultJson.put("is_adult", "1");
                    resultJson.put("access_token", "");//出参
                    resultJson.put("authorize_code", info.getAuthorizeCode());
                    // appkey and ext_info both carry getExtInfo(). ext_info is put a second time
                    // further down, and that put replaces the value with the same one.
                    resultJson.put("appkey", info.getExtInfo());
                    resultJson.put("ext_info", info.getExtInfo());
                    resultJson.put("xx_game_id", info.getGameId());
                    resultJson.put("xx_game_secret", info.getGameSecret());
                    resultJson.put("channel", info.getChannel());
                    resultJson.put("imei", info.getImei());
                    resultJson.put("oaid", info.getOaid());
                    resultJson.put("device_id", info.getDevice_id());
                    resultJson.put("ext_info", info.getExtInfo());
                    accountSwitchListener.onSuccess(resultJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                    accountSwitchListener.onFailure(defErrorCode, "获取用户数据失败");
                }
                break;
            case CANCEL:
                accountSwitchListener.onFailure(103, msg);
                break;
            default:
                accountSwitchListener.onFailure(isShowRealName ? 104 : defErrorCode, msg);
        }
    }

    public void showTrigAntiIndulgence(Activity activity, int params, LWCallBackListener callBackLister) {

    }

    /**
     * Requires a prior login. With no userId, a short toast asking the user to log in is shown,
     * and the controller is not called.
     */
    public void switchAccount(Activity activity) {
        Log.d(TAG, "switchAccount: ");
        if (activity == null) {
            Log.d(TAG, " activity is null");
            return;
        }
        // userId is null both before the first successful login and after logout(Activity).
        if(userId == null){
            Toast.makeText(activity,"请先登录",Toast.LENGTH_SHORT).show();
            return;
        }
        instance.switchingAccount(activity);
    }

    /**
     * A null activity leaves userId untouched and skips the controller call.
     */
    public void logout(Activity activity) {
        Log.d(TAG, "logout: ");
        if (activity == null) {
            Log.d(TAG, " activity is null");
            return;
        }
        // userId is cleared before asking the controller to log out, so later switchAccount calls
        // are refused and reports carry no user id even if the controller's logout is still in
        // progress.
        userId=null;
        instance.logout(false);
    }

    /**
     * This is the only place accessToken is set, and that token is what makeRoleMsg attaches to
     * every role report.
     */
    @Deprecated
    public void initUserInfo(Activity activity, String access_token, String serverId, String appId) {
        Log.d(TAG, "initUserInfo: ");
        accessToken = access_token;
        instance.initUserInfo(activity, access_token, serverId, appId);
    }

    /**
     * Unlike the deprecated overload, this one leaves the stored accessToken unchanged.
     */
    public void initUserInfo(Activity activity, String exInfo) {
        Log.d(TAG, "initUserInfo: ");
        instance.initUserInfo(activity, exInfo);
    }


    /**
     * Copies the wrapper's fields one by one into the controller's PayParams and forwards the
     * result. SUCCESS calls onSuccess with AppUtil.json(msg), CANCEL gives onFailure code 114, and
     * every other result gives 113. For example, a user who backs out of the payment page produces
     * onFailure(114, msg).
     */
    public void pay(Activity activity, PayParams payParams, LWCallBackListener callBackListener) {
        Log.d(TAG, "pay: ");
        com.torritor.fx.sdk.core.entity.PayParams params = new com.torritor.fx.sdk.core.entity.PayParams();
        params.setProductID(payParams.getProductID());
        params.setProductName(payParams.getProductName());
        params.setProductDesc(payParams.getProductDesc());
        params.setProductNumber(payParams.getProductNumber());
        params.setAccessToken(payParams.getAccessToken());
        params.setMoney(payParams.getMoney());
        params.setRate(payParams.getRate());
        params.setRoleID(payParams.getRoleID());
        params.setRoleName(payParams.getRoleName());
        params.setRoleLevel(payParams.getRoleLevel());
        params.setRoleVipLevel(payParams.getRoleVipLevel());
        params.setServerID(payParams.getServerID());
        params.setServerName(payParams.getServerName());
        params.setNotifyUrl(payParams.getNotifyUrl());
        params.setExtension(payParams.getExtension());
        // The game's own order id from getGorder() is sent as the CP trade number.
        params.setCpTradeNo(payParams.getGorder());
        instance.pay(activity, params, (code, msg) -> {
            Log.d(TAG, "pay: " + code);
            switch (code) {
                case SUCCESS:
                    callBackListener.onSuccess(AppUtil.json(msg));
                    break;
                case CANCEL:
                    callBackListener.onFailure(114, msg);
                    break;
                default:
                    callBackListener.onFailure(113, msg);
            }
        });
    }

    // 支付错误码检查，仅返回失败状态
    private HashMap<Boolean, String> checkPayParams(Activity activity, PayParams payParams) {
        HashMap<Boolean, String> paramsMap = new HashMap<>();
        if (TextUtils.isEmpty(payParams.getNotifyUrl())) {
            paramsMap.put(false, "请检查支付回传地址");
        }
        if (TextUtils.isEmpty(payParams.getGorder())) {
            paramsMap.put(false, "请检查订单id");
        }
        if (TextUtils.isEmpty(payParams.getProductID())) {
            paramsMap.put(false, "请检查商品id");
        }
        if (TextUtils.isEmpty(String.valueOf(payParams.getMoney()))) {
            paramsMap.put(false, "请检查金额");
        }
        if (TextUtils.isEmpty(String.valueOf(payParams.getRoleID()))) {
            paramsMap.put(false, "请检查角色id");
        }
        if (TextUtils.isEmpty(String.valueOf(payParams.getServerID()))) {
            paramsMap.put(false, "请检查服务器id");
        }
        if (TextUtils.isEmpty(String.valueOf(payParams.getServerName()))) {
            paramsMap.put(false, "请检查服务器名称");
        }
        if (TextUtils.isEmpty(String.valueOf(payParams.getRoleName()))) {
            paramsMap.put(false, "请检查角色名称");
        }

        return paramsMap;
    }


    /**
     * Maps the wrapper's snake_case getters onto the controller's IngotsParams and hands the
     * record over. No result or callback comes back to the caller.
     */
    public void ingotConsumption(IngotsParams ingotsParams) {
        com.torritor.fx.sdk.core.entity.IngotsParams params = new com.torritor.fx.sdk.core.entity.IngotsParams();
        params.setRoleId(ingotsParams.getRole_id());
        params.setRoleName(ingotsParams.getRole_name());
        params.setServerId(ingotsParams.getServer_id());
        params.setServerName(ingotsParams.getServer_name());
        params.setType(ingotsParams.getType());
        params.setTradeCount(ingotsParams.getTrade_count());
        params.setRemainCount(ingotsParams.getRemain_count());
        params.setItemName(ingotsParams.getItem_name());
        params.setItemCount(ingotsParams.getItem_count());
        params.setTradeDesc(ingotsParams.getTrade_desc());
        params.setTradeTime(ingotsParams.getTrade_time());
        instance.ingotConsumption(params);
    }



    public void exit(Activity activity) {
        instance.exitApp(activity);
    }


    /**
     * Converts the numeric report type into a Report constant. Types 1 to 5 and 7 to 12 are
     * mapped; 6 and any other number fall through with type still null. For example, type 5
     * reports UPGRADE_LEVEL, while type 6 sends nothing.
     */
    public void submitRoleInfo(Activity activity, GameRoleParams params) {
        Log.w(TAG, "submitRoleInfo: " + params.getReportType());
        Report type = null;
        switch (params.getReportType()) {
            case 1:
                type = Report.SELECT_SERVER_PAGE; // 进入选服界面
                break;
            case 2:
                type = Report.CREATE_ROLE_PAGE; // 创角界面
                break;
            case 3:
                type = Report.CREATE_ROLE; // 创角成功
                break;
            case 4:
                type = Report.ENTER_GAME; // 进入游戏
                break;
            case 5:
                type = Report.UPGRADE_LEVEL; // 升级
                break;
            case 7:
                type = Report.UPGRADE_POWER; // 升级战力
                break;
            case 8:
                type = Report.TOTAL_RECHARGE; // 累计充值
                break;

            case 9:
                type = Report.FX_TUTORIAL_FINISH; // 完成新手引导
                break;
            case 10:
                type = Report.FX_LEVEL_FINISH; // 完成关卡
                break;
            case 11:
                type = Report.FX_QUEST_FINISH; // 完成任务
                break;
            case 12:
                type = Report.FX_OPEN_MALL; // 打开商城
                break;
        }
        // Unmapped types return silently, so the caller gets no error and the controller receives
        // no report.
        if (null == type) {
            return;
        }
        Log.w(TAG, "submitRoleInfo: " + type + "\n" + AppUtil.toJson(params));
        instance.reportedData(type, makeRoleMsg(activity, params));
    }

    /**
     * Builds the report payload. Each optional field is set inside its own try, so a bad value
     * leaves only that field unset and logs a warning, while the rest of the message is still
     * sent. The identity fields set at the end are outside any try.
     */
    private RoleMessage makeRoleMsg(Activity activity, GameRoleParams gameRoleParams) {
        RoleMessage roleMsg = new RoleMessage();
        String serverTime = gameRoleParams.getServerCreatedTime();
        Log.w(TAG, "makeRoleMsg: "+ AppUtil.toJson(gameRoleParams));
        // The server creation time is set only when AppUtil.TimeUtil.forDate returns a date. A
        // null result leaves the field unset without a warning.
        Date serverCreatedTime = AppUtil.TimeUtil.forDate(serverTime);
        if(null != serverCreatedTime){
            roleMsg.setServerCreatedTime(serverCreatedTime); // serverCreatedTime
            Log.d(TAG, "创服日期 : " + serverCreatedTime.getTime());
        }
        try {
            // If converting the level throws, for example on text such as "12a", the exception is
            // caught and the level keeps the RoleMessage default.
            roleMsg.setLevel(Integer.valueOf(gameRoleParams.getRoleLevel())); // level
        } catch (Exception e) {
            Log.w(TAG, "report：等级为 " + gameRoleParams.getRoleLevel());
        }
        try {
            // The balance is wrapped with BigDecimal.valueOf; a failure here is logged and the
            // money field stays unset.
            roleMsg.setMoney(BigDecimal.valueOf(gameRoleParams.getRoleBalance()));
        } catch (Exception e) {
            Log.w(TAG, "report：金额为 " + gameRoleParams.getRoleBalance());
        }
        try {
            // The battle power goes through Long.valueOf, so a value that cannot be converted
            // leaves the field unset.
            roleMsg.setBattlePower(Long.valueOf(gameRoleParams.getBattle_power()));
        } catch (Exception e) {
            Log.w(TAG, "report：战力值为 " + gameRoleParams.getBattle_power());
        }
        try {
            roleMsg.setTotalRecharge(BigDecimal.valueOf(gameRoleParams.getTotal_recharge()));
        } catch (Exception e) {
            Log.w(TAG, "report：总充值总计(单位元)为 " + gameRoleParams.getTotal_recharge());
        }

        try {
            roleMsg.setVipLevel(Integer.valueOf(gameRoleParams.getRoleVipLevel()));
        } catch (Exception e) {
            Log.w(TAG, "report：vip等级为 " + gameRoleParams.getRoleVipLevel());
        }
        try {
            roleMsg.setTurnLevel(Integer.valueOf(gameRoleParams.getTurnLevel()));
        } catch (Exception e) {
            Log.w(TAG, "report：转生次数为 " + gameRoleParams.getTurnLevel());
        }
        try {
            // These plain copies are also wrapped so that a throwing setter or getter only drops
            // its own field instead of aborting the report.
            roleMsg.setProfessionId(gameRoleParams.getProfessionId());
        } catch (Exception e) {
            Log.w(TAG, "report：职业id为 " + gameRoleParams.getProfessionId());
        }
        try {
            roleMsg.setProfessionName(gameRoleParams.getProfessionName());
        } catch (Exception e) {
            Log.w(TAG, "report：职业Name为 " + gameRoleParams.getProfessionName());
        }
        try {
            roleMsg.setFxGameroleSum(gameRoleParams.getFxGameroleSum());
        } catch (Exception e) {
            Log.w(TAG, "report：创角总数为 " + gameRoleParams.getFxGameroleSum());
        }
        try {
            roleMsg.setFxSectionType(gameRoleParams.getFxSectionType());
        } catch (Exception e) {
            Log.w(TAG, "report：关卡类型为 " + gameRoleParams.getFxSectionType());
        }
        try {
            roleMsg.setFxMainSectionNo(gameRoleParams.getFxMainSectionNo());
        } catch (Exception e) {
            Log.w(TAG, "report：关卡序号为 " + gameRoleParams.getFxMainSectionNo());
        }
        try {
            roleMsg.setFxSectionValue(gameRoleParams.getFxSectionValue());
        } catch (Exception e) {
            Log.w(TAG, "report：关卡价值为 " + gameRoleParams.getFxSectionValue());
        }
        try {
            roleMsg.setFxSectionName(gameRoleParams.getFxSectionName());
        } catch (Exception e) {
            Log.w(TAG, "report：关卡名称为 " + gameRoleParams.getFxSectionName());
        }
        try {
            roleMsg.setFxSectionId(gameRoleParams.getFxSectionId());
        } catch (Exception e) {
            Log.w(TAG, "report：关卡id为 " + gameRoleParams.getFxSectionId());
        }
        try {
            roleMsg.setFxSectionSum(gameRoleParams.getFxSectionSum());
        } catch (Exception e) {
            Log.w(TAG, "report：当前总共关卡数为 " + gameRoleParams.getFxSectionSum());
        }
        try {
            roleMsg.setFxQuestType(gameRoleParams.getFxQuestType());
        } catch (Exception e) {
            Log.w(TAG, "report：任务类型为 " + gameRoleParams.getFxQuestType());
        }
        try {
            roleMsg.setFxQuestValue(gameRoleParams.getFxQuestValue());
        } catch (Exception e) {
            Log.w(TAG, "report：任务价值为 " + gameRoleParams.getFxQuestValue());
        }
        try {
            roleMsg.setFxQuestId(gameRoleParams.getFxQuestId());
        } catch (Exception e) {
            Log.w(TAG, "report：任务id为 " + gameRoleParams.getFxQuestId());
        }
        try {
            roleMsg.setFxQuestName(gameRoleParams.getFxQuestName());
        } catch (Exception e) {
            Log.w(TAG, "report：任务名称为 " + gameRoleParams.getFxQuestName());
        }
        try {
            roleMsg.setFxShopId(gameRoleParams.getFxShopId());
        } catch (Exception e) {
            Log.w(TAG, "report：商城id为 " + gameRoleParams.getFxShopId());
        }
        try {
            roleMsg.setFxLevelItemType(gameRoleParams.getFxLevelItemType());
        } catch (Exception e) {
            Log.w(TAG, "report：升级标的为 " + gameRoleParams.getFxLevelItemType());
        }
        try {
            roleMsg.setFxLevelItemId(gameRoleParams.getFxLevelItemId());
        } catch (Exception e) {
            Log.w(TAG, "report：升级目标ID为 " + gameRoleParams.getFxLevelItemId());
        }



        // The chained setters return the RoleMessage itself. userId is null before a login or
        // after logout, and accessToken stays null unless the deprecated initUserInfo was called.
        return roleMsg.setUserId(userId)
                .setRoleId(gameRoleParams.getRoleId())
                .setRoleName(gameRoleParams.getRoleName())
                .setServerId(gameRoleParams.getServerId())
                .setServerName(gameRoleParams.getServerName())
                .setGuild(gameRoleParams.getRoleUnionName())
                .setAccessToken(accessToken)
                .setRoleCreateTime(gameRoleParams.getRoleCreateTime())
                ;
    }

    public void showFloatView(Activity activity) {
        Log.d(TAG, "showFloatView: ");
        instance.showFloat(activity);
    }

    public void dismissFloatView(Activity activity) {
        Log.d(TAG, "dismissFloatView: ");
        instance.dismissFloat();
    }

    @Deprecated
    public void extendFunction(Activity activity, int key, Object params, LWCallBackListener callBackListener) {
        Log.d(TAG, "extendFunction: ");

    }

    @Deprecated
    public void onBackGameEntranceBefore() {

    }

    /**
     * The status from the controller is passed straight to onSuccess. The userId argument is not
     * sent to the controller, and this method has no failure path.
     */
    public void isVip(String userId, LWCallBackListener<Boolean> callBackListener) {
        Log.d(TAG, "isVip: ");
        instance.isVIP((status) -> callBackListener.onSuccess(status));
    }

    public void showVipWindow(Context context) {
        Log.d(TAG, "showVipWindow: ");
        instance.showVIPCustomerWindow(context);
    }


    @Deprecated
    public void setRealNameCallbackListener(Activity activity, LWCallBackListener callBackLister) {
        Log.d(TAG, "setRealNameCallbackListener: ");
    }

    /**
     * The identifier returned by the controller is wrapped as a JSON object under the single key
     * "oaid" before it reaches onSuccess.
     */
    public void getDeviceId(Context context, LWCallBackListener callBackLister) {
        Log.d(TAG, "getDeviceId: ");
        instance.getDeviceId(context, (oaid) -> callBackLister.onSuccess(AppUtil.json("oaid", oaid)));
    }

    public void getSDKInfo(Context context, LWCallBackListener callBackLister) {
        Log.d(TAG, "getSDKInfo: ");
        // On success the SDK info is renamed into the prinodor key set, for example AppKey becomes
        // "appid". A failure is reported with code -1 and the SDK's error text.
        instance.getSDkInfo((success, info, error) -> {
            if(success){
                try {
                    JSONObject infoObject = new JSONObject();
                    infoObject.put("appid",info.getAppKey());
                    infoObject.put("jhchannel",info.getChannel());
                    infoObject.put("inip",info.getInIp());
                    infoObject.put("devicetype",info.getDeviceType());
                    infoObject.put("network",info.getNetwork());
                    infoObject.put("op",info.getOp());
                    infoObject.put("os",info.getOs());
                    infoObject.put("osversion",info.getOsVersion());
                    infoObject.put("gameversion",info.getGameVersion());
                    infoObject.put("sdkversion",info.getSdkVersion());
                    infoObject.put("idfv",info.getIdfv());
                    infoObject.put("androidid",info.getAndroidId());
                    infoObject.put("imei",info.getImei());
                    infoObject.put("oaid",info.getOaid());
                    infoObject.put("idfa",info.getIdfa());
                    callBackLister.onSuccess(infoObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else{
                callBackLister.onFailure(-1,error);
            }
        });
    }

    /**
     * Only code 1 counts as success, and it reports a fixed message. Any other code is passed to
     * onFailure unchanged, together with the controller's message.
     */
    public void cancellationAccount(RoleMessage roleMessage, LWCallBackListener callBackLister) {
        instance.cancellationAccount(
                roleMessage,
                (code, msg) -> {
                    if (code == 1) {
                        callBackLister.onSuccess("账户注销成功");
                    } else {
                        callBackLister.onFailure(code, msg);
                    }
                }
        );
    }

    /**
     * The finish listener is handed to the controller as is; no result mapping happens in this
     * class.
     */
    public void showStimulateAd(Activity activity, RequestParams params, OnInnerAdPlayFinishListener finishListener) {
        instance.showStimulateAd(activity, params, finishListener);
    }

    public void showStimulateAd(Activity activity, RequestParams params) {
        instance.showStimulateAd(activity, params);
    }


    /**
     * Preloading only forwards the request; the ad is shown later by a separate showStimulateAd
     * call with its own RequestParams.
     */
    public void preloadStimulateAd(Activity activity, RequestParams params) {
        instance.preloadStimulateAd(activity, params);
    }



    /**
     * The controller sees only the lifecycle events that the host forwards from its matching
     * Activity callbacks, so each of these methods must be called from the corresponding Activity
     * method.
     */
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        instance.onCreate(activity, savedInstanceState);
    }

    @Override
    public void onStart(Activity activity) {
        instance.onStart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        instance.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        instance.onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        instance.onStop(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        instance.onRestart(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        instance.onDestroy(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        instance.onNewIntent(activity, intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Request and result codes pass through untranslated, so the controller sees only the
        // results the host chooses to forward.
        instance.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // The permission arrays are handed over as given, so the controller reads exactly the
        // grant results the platform delivered to the host.
        instance.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
        instance.onSaveInstanceState(activity, outState);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        instance.onConfigurationChanged(activity, newConfig);
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        instance.onWindowFocusChanged(activity, hasFocus);
    }

    @Override
    public void onBackPressed(Activity activity) {
        // Returns nothing, so the host cannot tell whether the controller handled the back press.
        instance.onBackPressed(activity);
    }
}
