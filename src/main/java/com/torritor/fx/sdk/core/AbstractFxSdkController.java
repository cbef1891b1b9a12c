/*
 * Bridges a game's calls to a third-party platform plugin from ThirdPlatform.instance() and adds
 * its own publisher-server steps around login, user setup and payment. Most lifecycle and feature
 * methods forward straight to that plugin. initUserInfo, pay and setLoginCallback also talk to a
 * Retrofit Api whose base host can be replaced at runtime. Shared state sits in the FxUserBean
 * singleton: the user id, extInfo and flags set by initUserInfo and reportedData decide what login
 * and pay allow. pay refuses to run until initUserInfo has set its flags, and the nested observer
 * turns an activity's lifecycle events into the matching forwarding calls.
 */
package com.torritor.fx.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.gson.Gson;
import com.torritor.auto.service.Auto;
import com.torritor.fx.sdk.core.api.AccessVersionResp;
import com.torritor.fx.sdk.core.api.Api;
import com.torritor.fx.sdk.core.api.ApiManager;
import com.torritor.fx.sdk.core.api.EntityCallback;
import com.torritor.fx.sdk.core.api.PayResponse;
import com.torritor.fx.sdk.core.api.RequestCallback;
import com.torritor.fx.sdk.core.api.Resp;
import com.torritor.fx.sdk.core.entity.FxInitConfig;
import com.torritor.fx.sdk.core.entity.FxPayResult;
import com.torritor.fx.sdk.core.entity.FxUserBean;
import com.torritor.fx.sdk.core.entity.HostConfig;
import com.torritor.fx.sdk.core.entity.IngotsParams;
import com.torritor.fx.sdk.core.entity.PayParams;
import com.torritor.fx.sdk.core.entity.PlatformPayParams;
import com.torritor.fx.sdk.core.entity.Report;
import com.torritor.fx.sdk.core.entity.RequestParams;
import com.torritor.fx.sdk.core.entity.RoleMessage;
import com.torritor.fx.sdk.core.listener.ActivityLifecycle;
import com.torritor.fx.sdk.core.listener.CallbackListener;
import com.torritor.fx.sdk.core.listener.CancellationAccountCallback;
import com.torritor.fx.sdk.core.listener.DebugConfig;
import com.torritor.fx.sdk.core.listener.FxSplashListener;
import com.torritor.fx.sdk.core.listener.InitCallback;
import com.torritor.fx.sdk.core.listener.LoginCallback;
import com.torritor.fx.sdk.core.listener.LogoutCallback;
import com.torritor.fx.sdk.core.listener.OnInnerAdPlayFinishListener;
import com.torritor.fx.sdk.core.listener.PayResultListener;
import com.torritor.fx.sdk.core.listener.RequestOAIDCallback;
import com.torritor.fx.sdk.core.listener.SdkInfoCallback;
import com.torritor.fx.sdk.core.listener.SwitchAccountListener;
import com.torritor.fx.sdk.core.plugin.PlatformInterface;
import com.torritor.fx.sdk.core.plugin.ShowTipCallback;
import com.torritor.fx.sdk.core.plugin.ThirdPlatform;
import com.torritor.fx.sdk.core.utils.AppUtil;
import com.torritor.fx.sdk.core.utils.HostUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Acts both as the SDK controller and as an InvocationHandler, so a dynamic proxy of an interface
 * can route its calls into this instance.
 */
public abstract class AbstractFxSdkController implements FxSdkController, InvocationHandler {

    public static final String TAG = "fx-core-AbsFxController";


    /**
     * Receives this controller as the ActivityLifecycle target, so events seen through
     * registerLifecycle come back into the forwarding onXxx methods below.
     */
    private final FxLifecycleObservable fxLifecycleObservable = new FxLifecycleObservable(this);


    //防快速点击
    private static final long TIME_INTERVAL = 1000L;
    /**
     * Time of the last pay call that passed the debounce, in epoch milliseconds; starts at 0 so
     * the very first pay is never blocked.
     */
    private long mLastClickTime = 0;
    /**
     * Starts empty and is set by init; the login wrapper falls back to the Application context
     * while it is empty or its activity has been collected.
     */
    private WeakReference<Activity> activityWeakReference = new WeakReference<>(null);

    /**
     * Called from the constructor, so a subclass implementation runs before the subclass's own
     * field initializers and must not depend on its instance fields.
     */
    protected abstract FxParamsKey getParams();

    protected abstract DebugConfig debugConfig(Context context);

    protected abstract Map<String, Map<String, String>> debugConfigMap();

    /**
     * Also called from the constructor; its getHost() is the first base URL for defaultApi, and
     * setApiDefault falls back to it again when the server sends no host.
     */
    protected abstract HostConfig host();

    /**
     * Single plugin instance that receives every forwarded call; if it also implements
     * ShowTipCallback, initApplication registers it for server tips.
     */
    private final PlatformInterface platformInterface = ThirdPlatform.instance();

    /**
     * These three are read from the params key once the Application is known in initApplication;
     * the methods below re-read the same values per call from the given Activity.
     */
    private String platformId;
    private String gameId;
    private String gameSecret;

    /**
     * Replaced by setApiDefault once initUserInfo learns the access version, so later order calls
     * go to the host the server chose.
     */
    private Api defaultApi;

    public AbstractFxSdkController() {
        //设置参数key
        platformInterface.setParamKey(getParams());
        FxGlobalUtil.instance().setParams(getParams());
        // Built now so defaultApi is non-null before any server call; initUserInfo may later swap
        // it.
        defaultApi = Api.create(host().getHost());
    }

    /**
     * An empty apiHost means the server gave none, so the configured new or old host is used
     * depending on isNew; otherwise the given host wins.
     */
    private void setApiDefault(String apiHost, boolean isNew) {
        if (TextUtils.isEmpty(apiHost)) {
            HostConfig hostConfig = host();
            if (isNew) {
                apiHost = hostConfig.getNewHost();
            } else {
                apiHost = hostConfig.getHost();
            }
        }
        defaultApi = Api.create(apiHost);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Delegates the reflective call to Auto.methodInvoke with this controller as the target,
        // returning whatever it returns.
        return Auto.methodInvoke(this, method, args);
    }

    @Override
    public void initApplication(Application application) {
        //设置全局上下文环境
        FxGlobalUtil.instance().setApplication(application);
        //设置域名
        FxGlobalUtil.instance().setHost(host());

        //设置服务器吐司提醒
        if (this.platformInterface instanceof ShowTipCallback) {
            // Only plugins that implement ShowTipCallback are registered here; otherwise the
            // global tip callback is left as it was.
            FxGlobalUtil.instance().setShowTipCallback((ShowTipCallback) platformInterface);
        }
        // Device-helper failures are printed and swallowed so the ids and the plugin below are
        // still initialised.
        try {
            FxGlobalUtil.instance().getDevice2().init(application);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // The ids are read after the global application is set because the params key resolves
        // them from the Application.
        platformId = getParams().getPlatformId(application);
        gameId = getParams().getGameId(application);
        gameSecret = getParams().getGameSecret(application);

        platformInterface.initApplication(application);


    }




    @Override
    public void initApplicationAttach(Context context, Application application) {
        platformInterface.initApplicationAttach(context, application);
    }

    @Override
    public void showSplashView(Activity activity, FxSplashListener listener) {
        platformInterface.showSplashView(activity, listener);
    }

    @Override
    public void init(Activity activity, FxInitConfig initConfig, InitCallback initCallback) {
        // Kept weakly so the controller does not hold the activity alive; setLoginCallback reads
        // it when a login result arrives.
        activityWeakReference = new WeakReference<>(activity);
        platformInterface.init(activity, initConfig, initCallback);
    }

    @Override
    public void setLogoutCallback(LogoutCallback logoutCallback) {
        platformInterface.setLogoutCallback(logoutCallback);
    }

    @Override
    public void setSwitchingAccountListener(SwitchAccountListener switchAccountListener) {
        platformInterface.setSwitchingAccountListener(switchAccountListener);
    }

    @Override
    public void setLoginCallback(LoginCallback loginCallback) {
        // Wraps the caller's callback: the plugin's auth info is stamped with game id, game secret
        // and channel before the game sees it.
        platformInterface.setLoginCallback((code, authInfo, message, flag) -> {
            Context context = activityWeakReference.get();
            if (context == null) {
                context = FxGlobalUtil.instance().getApplication();
            }
            // With no context or no authInfo the stamping is skipped, but the caller's callback is
            // still invoked below with the same values.
            if (context != null && authInfo != null) {
                FxParamsKey params = FxGlobalUtil.instance().getParams();
                authInfo.setGameId(params.getGameId(context));
                authInfo.setGameSecret(params.getGameSecret(context));
                authInfo.setChannel(params.getPlatformId(context));
                String extInfo = authInfo.getExtInfo();
                // This extInfo is stored globally and later sent with the new-version order
                // request and the oauthAfter call.
                FxUserBean.getInstance().setExtInfo(extInfo);
            }

            loginCallback.loginResult(code, authInfo, message, flag);
        });
    }

    @Override
    public void login(Activity activity) {
        //在没有设置用户标准数据的情况下不能执行登录
        if (!FxUserBean.getInstance().isInit()) {
            Toast.makeText(activity, "请先完成初始化再调用登录", Toast.LENGTH_SHORT).show();
            return;
        }
        platformInterface.login(activity);
    }

    @Override
    public boolean isLogin() {
        // True while FxUserBean holds a user id; the old initUserInfo and oauthAfter set it, and
        // logout clears it.
        return FxUserBean.getInstance().getFxUserId() != null;
    }

    @Override
    public void switchingAccount(Activity activity) {
        platformInterface.switchingAccount(activity);
    }

    @Override
    public void showFloat(Activity activity) {
        platformInterface.onShowFloatWidget(activity);
    }

    @Override
    public void pay(Activity activity, PayParams payParams, PayResultListener payResultListener) {
        Log.d(TAG, "pay: ");
        // Debounce: with mLastClickTime 4500 a call at 5200 (gap 700 <= 1000) is dropped silently
        // and the listener is not told, while one at 5600 passes and becomes the new mark.
        long currentTime = System.currentTimeMillis();
        if (currentTime - mLastClickTime <= TIME_INTERVAL) {
            return;
        }
        mLastClickTime = currentTime;

        //在没有设置用户标准数据的情况下不能执行支付
        if (!FxUserBean.getInstance().isInitUserInfo()) {
            Toast.makeText(activity, "请先完成初始化用户信息再调用支付", Toast.LENGTH_SHORT).show();
            return;
        }

        // Only warns: without the ENTER_GAME report the toast is shown but payment continues.
        if (!FxUserBean.getInstance().isEnterGame()) {
            Toast.makeText(activity, "请先确认进入游戏事件是否正确上报", Toast.LENGTH_SHORT).show();
        }

        // Null after logout, or before a user id has been stored, which ends the call here.
        String userId = FxUserBean.getInstance().getFxUserId();
        if (userId == null) {
            Toast.makeText(activity, "未初始化用户信息", Toast.LENGTH_SHORT).show();
            return;
        }

        // Set true by both initUserInfo paths; the access-version lookup failing leaves it
        // untouched, so its prior value decides this check.
        if (!FxUserBean.getInstance().isQueryPayEnv()) {
            Toast.makeText(activity, "支付环境异常，请重启再试！", Toast.LENGTH_SHORT).show();
            return;
        }

        String pGameId = getParams().getGameId(activity);
        String pPlatformId = getParams().getPlatformId(activity);
        String extension = payParams.getExtension();

        Log.e(TAG, "pay1: " + pGameId + "---" + pPlatformId + "---" + extension + "\n" + payParams);
        HashMap<String, String> sign = new HashMap<>();
        // When the platform id is the string "12", role level and product description go into the
        // extra sign map; for any other id the map is sent empty.
        if ("12".equals(pPlatformId)) {
            sign.put("app_role_level", payParams.getRoleLevel());
            sign.put("body", payParams.getProductDesc());
        }
        // The version flag comes from the access-version answer in initUserInfo; version 2 uses
        // the new order endpoint, anything else the old one.
        if (FxUserBean.getInstance().isFxNewVersion()) {
            fxCreateOrderNew(activity, userId, payParams, payResultListener);
        } else {
            // Money is sent as its String.valueOf text and a null or empty extension becomes "".
            defaultApi.pay(userId, pPlatformId, pGameId, payParams.getNotifyUrl(),
                            payParams.getProductID(), String.valueOf(payParams.getMoney()),
                            payParams.getRoleID(), payParams.getCpTradeNo(), payParams.getServerID(),
                            payParams.getServerName(), payParams.getRoleName(), TextUtils.isEmpty(extension) ? "" : extension, sign)
                    .enqueue(new EntityCallback<Resp<PayResponse>>() {
                        @Override
                        public void onResponse(Call<Resp<PayResponse>> call, Resp<PayResponse> resp) throws Exception {
                            // A ret other than 1 is thrown from onResponse, so the platform plugin
                            // never sees this order.
                            if (resp.getRet() != 1) {
                                throw new Exception("发行支付异常：" + AppUtil.toJson(resp));
                            }
                            Log.w(TAG, "onResponse: " + AppUtil.toJson(resp));

                            PayResponse content = resp.getContent();

                            // Merges the game's PayParams with server data: role, price and
                            // product text come from the client, while product id, notify URL, tp,
                            // nonce, sign and extInfo come from the response.
                            PlatformPayParams params = new PlatformPayParams();
                            params.setCpTradeNo(payParams.getCpTradeNo());
                            params.setServerId(payParams.getServerID());
                            params.setServerName(payParams.getServerName());
                            params.setAppRoleId(payParams.getRoleID());
                            params.setAppRoleLevel(payParams.getRoleLevel());
                            params.setAppRoleVipLevel(payParams.getRoleVipLevel());
                            params.setAppRoleName(payParams.getRoleName());
                            params.setTotalFee(payParams.getMoney());
                            params.setExchangeRate(payParams.getRate());
                            params.setBody(payParams.getProductDesc());
                            //服务强提供数据
                            params.setProductId(content.getOrderInfo().getProductId());
                            params.setProduct(payParams.getProductName());
                            params.setProductNumber(payParams.getProductNumber());
                            params.setNotifyUrl(content.getNotifyUrl());
                            params.setTp(TextUtils.isEmpty(content.getOrderInfo().getTp()) ? "" : content.getOrderInfo().getTp());
                            params.setNonceStr(content.getNonceStr());
                            params.setSign(content.getSign());
                            params.setExtInfo(!TextUtils.isEmpty(content.getExtInfo()) ? content.getExtInfo() : "");

                            platformInterface.pay(activity, params, payResultListener);
                        }

                        @Override
                        public void onFailure(Call<Resp<PayResponse>> call, Throwable t) {
                            super.onFailure(call, t);
                            // Network or callback failures end the purchase with FAILURE and the
                            // throwable's message.
                            payResultListener.finish(FxPayResult.FAILURE, t.getMessage());
                        }
                    });
        }
    }

    /**
     * Creates an order on the new-version backend and, on success, hands the merged order to the
     * plugin; results reach payResultListener only through the plugin or the failure paths here.
     */
    private void fxCreateOrderNew(Activity activity, String userId, PayParams payParams, PayResultListener payResultListener) {
        Log.w(TAG, "fxCreateOrderNew: ");

        String pGameId = getParams().getGameId(activity);
        String pGameSecret = getParams().getGameSecret(activity);
        String pPlatformId = getParams().getPlatformId(activity);
        String extension = TextUtils.isEmpty(payParams.getExtension()) ? "" : payParams.getExtension();
        // Timestamp is in whole seconds: 1700000000123 ms becomes "1700000000".
        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        // Keys are in alphabetical order joined by &, and the game secret is appended directly
        // after the game id with no separator, e.g. game id 7 and secret s end the text with
        // xx_game_id=7s.
        String signText = "app_order_id=" + payParams.getCpTradeNo()
                + "&app_role_id=" + payParams.getRoleID()
                + "&channel_id=" + pPlatformId
                + "&product_id=" + payParams.getProductID()
                + "&server_id=" + payParams.getServerID()
                + "&timestamp=" + timeStamp
                + "&total_fee=" + payParams.getMoney()
                + "&user_id=" + userId
                + "&xx_game_id=" + pGameId + pGameSecret;

        // The MD5 hex is lowercased before sending, so the server must compare in lowercase.
        String sign = AppUtil.md5(signText).toLowerCase();

        String oaid;
        try {
            JSONObject object = new JSONObject();
            // The oaid field is sent as a JSON object whose value is the literal string "null",
            // serialised to text.
            object.put("oaid", "null");
            oaid = object.toString();

            defaultApi.payNew(pPlatformId, pGameId, userId, payParams.getServerID(), payParams.getServerName(),
                            payParams.getCpTradeNo(), payParams.getRoleID(), payParams.getRoleName(), String.valueOf(payParams.getMoney()),
                            payParams.getNotifyUrl(), oaid, payParams.getProductID(), extension, FxUserBean.getInstance().getExtInfo(),
                            timeStamp, sign) // 新后台 - 发行支付下单接口
                    .enqueue(new EntityCallback<Resp<Map>>() {
                        @Override
                        public void onResponse(Call<Resp<Map>> call, Resp<Map> resp) throws Exception {


                            // Only ret 1 builds an order for the plugin; any other ret ends with
                            // FAILURE and the server message.
                            if (resp.getRet() == 1) {
                                PlatformPayParams params = new PlatformPayParams();
                                params.setServerId(payParams.getServerID());
                                params.setServerName(payParams.getServerName());
                                params.setAppRoleId(payParams.getRoleID());
                                params.setAppRoleLevel(payParams.getRoleLevel());
                                params.setAppRoleVipLevel(payParams.getRoleVipLevel());
                                params.setAppRoleName(payParams.getRoleName());
                                params.setTotalFee(payParams.getMoney());
                                params.setExchangeRate(payParams.getRate());
                                params.setBody(payParams.getProductDesc());
                                params.setProduct(payParams.getProductName());
                                params.setProductNumber(payParams.getProductNumber());
                                try {
                                    // The raw Map content is re-serialised with Gson and parsed as
                                    // JSONObject so values can be read by key.
                                    Map content = resp.getContent();
                                    String contentJson = new Gson().toJson(content);
                                    JSONObject object = new JSONObject(contentJson);
                                    // getString throws on a missing key, so all nine keys read
                                    // here must be present; one absent key sends the flow to the
                                    // catch branch without product id or notify URL.
                                    String notifyUrl = object.getString("notify_url");
                                    String appOrderId = object.getString("app_order_id");
                                    String productId = object.getString("product_id");
                                    String tp = object.getString("tp");
                                    String user_id = object.getString("user_id");
                                    String server_id = object.getString("server_id");
                                    String appRoleId = object.getString("app_role_id");
                                    String appRoleName = object.getString("app_role_name");
                                    String totalFeeStr = object.getString("total_fee");

                                    params.setProductId(productId);
                                    params.setNotifyUrl(notifyUrl);
                                    params.setTp(TextUtils.isEmpty(tp) ? "" : tp);
                                    // The server's app_order_id replaces the game's own order
                                    // number unless it is empty.
                                    params.setCpTradeNo(TextUtils.isEmpty(appOrderId) ? payParams.getCpTradeNo() : appOrderId);
                                    // String.valueOf turns a null content into "null" rather than
                                    // "", so the empty check only applies to a content whose text
                                    // is empty.
                                    params.setExtInfo(!TextUtils.isEmpty(String.valueOf(resp.getContent())) ? String.valueOf(resp.getContent()) : "");
                                    params.setContentObj(resp.getContent());
                                    platformInterface.pay(activity, params, payResultListener);
                                } catch (JSONException e) {
                                    //程序局部，防止json解析报错，走服务器创单后最终支付回调的流程
                                    params.setExtInfo(String.valueOf(resp.getContent()));
                                    platformInterface.pay(activity, params, payResultListener);
                                }
                            } else {
                                payResultListener.finish(FxPayResult.FAILURE, resp.getMsg());
                            }
                        }

                        @Override
                        public void onFailure(Call<Resp<Map>> call, Throwable t) {
                            super.onFailure(call, t);
                            payResultListener.finish(FxPayResult.FAILURE, t.getMessage());
                        }
                    });
        } catch (JSONException e) {
            // oaid 参数构造失败时不发起下单
        }
    }

    @Deprecated
    @Override
    public void initUserInfo(Activity activity, String userId, String userToken, String userName) {
        Log.i(TAG, "initUserInfo old ");

        // The unstripped token becomes the user id at once, so isLogin and pay see a user before
        // the upload answers.
        FxUserBean.getInstance().setFxUserId(userToken);

        // A lambda can only capture effectively final locals, and userToken is reassigned below,
        // so the unstripped value is copied first for the upload.
        final String originUserToken = userToken;
        //组装数据
        AppUtil.getDeviceId(activity, deviceId -> {
            Log.d(TAG, "deviceId: " + deviceId);
            String imei = "";
            // Only a device id of exactly fifteen digits is sent as imei; otherwise imei stays
            // empty and is left out of the sign text.
            if (deviceId.matches("^\\d{15}$")) {
                imei = deviceId;
            }

            String pGameId = getParams().getGameId(activity);
            String pGameSecret = getParams().getGameSecret(activity);
            String pPlatformId = getParams().getPlatformId(activity);

            String oaid = "null";


            // Sign text is key=value pairs joined by & in key order, with imei, oaid and user_id
            // dropped when empty; oaid is the non-empty string "null" here, so it is always
            // included.
            String text = "channel=" + pPlatformId + "&";
            text += "device_id=" + deviceId + "&";
            if (!TextUtils.isEmpty(imei)) {
                text += "imei=" + imei + "&";
            }
            if (!TextUtils.isEmpty(oaid)) {
                text += "oaid=" + oaid + "&";
            }
            if (!TextUtils.isEmpty(originUserToken)) {
                text += "user_id=" + originUserToken + "&";
            }

            text += "xx_game_id=" + pGameId + "&";
            text += "xx_game_secret=" + pGameSecret;
            // Unlike the new-version signs, this MD5 is used as returned, without lowercasing.
            String sign = AppUtil.md5(text);

            defaultApi.roleUpload(deviceId, originUserToken, pPlatformId, pGameId, imei, oaid, sign)
                    .enqueue(new EntityCallback<Resp<String>>() {
                        @Override
                        public void onResponse(Call<Resp<String>> call, Resp<String> resp) throws Exception {
                            Log.d(TAG, "onResponse: " + AppUtil.toJson(resp));
                        }
                    });
        });

        // Keeps only the part after the first underscore: "ab_12" gives index 3 and "12", and
        // "a_b_c" gives "b_c"; tokens without one pass unchanged.
        if (userToken != null) {
            if (userToken.contains("_")) {
                int index = userToken.indexOf("_") + 1;
                userToken = userToken.substring(index);
            }
        }

        // Forces the old order endpoint and marks the payment environment and user info as ready,
        // which pay checks.
        FxUserBean.getInstance()
                .setFxNewVersion(false)
                .setQueryPayEnv(true)
                .setInitUserInfo(true);
        platformInterface.initUserInfo(activity, userId, userToken, userName);
    }

    @Override
    public void initUserInfo(Activity activity, String json) {
        Log.i(TAG, "initUserInfo new ");
        String pGameId = getParams().getGameId(activity);
        String pGameSecret = getParams().getGameSecret(activity);

        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);

        String ip = AppUtil.getLocalIpAddress();

        // Signs ip, os, timestamp and game id in that order, with the secret appended after a
        // final &: game id 7 and secret s end the text with xx_game_id=7&s.
        String signText = "ip=" + ip + "&os=android&" + "timestamp=" + timeStamp + "&" + "xx_game_id=" + pGameId + "&" + pGameSecret;
        String sign = AppUtil.md5(signText).toLowerCase();

        try {
            //请求服务器，请求版本
            JSONObject object = new JSONObject(json);

            // optString yields "" for absent keys, so each of these values is non-null but may be
            // empty.
            String userName = object.optString("user_name");
            String userToken = object.optString("access_token");
            String fxUserId = object.optString("fx_user_id");
            String uniqueFlag = object.optString("unique_flag");
            ApiManager.getInstance(activity, new RequestCallback<AccessVersionResp>() {
                @Override
                public void onResponse(Call<Resp<AccessVersionResp>> call, Resp<AccessVersionResp> response) {
                    // A ret other than 1 does nothing: no flags are set and no host is changed.
                    if (response.getRet() == 1) {
                        //access_version 1: 走原来旧的流程 2: 接入新版发行流程
                        boolean isInterface2 = false;

                        String apiHost = "";
                        if (response == null || response.getContent() == null) {
                        } else {
                            AccessVersionResp data = response.getContent();
                            // Version 2 selects the new path, and the first entry of the matching
                            // host list becomes the base host: newHostList [h1, h2] gives apiHost
                            // h1.
                            isInterface2 = data.getVersion() == 2;
                            AccessVersionResp.HostList hostList = isInterface2 ? data.getNewHostList() : data.getOldHostList();
                            if (hostList != null && hostList.getHostList() != null && !hostList.getHostList().isEmpty()) {
                                apiHost = hostList.getHostList().get(0);
                            }

                            //追加新版域名用以本地保存
                            if (response.getContent().getNewHostList() != null) {
                                List<String> newHosts = response.getContent().getNewHostList().getHostList();
                                if (newHosts != null && !newHosts.isEmpty()) {
                                    HostUtil.addNewHost(activity, newHosts.get(0));
                                }
                            }
                        }

                        // An empty apiHost, from null content or an empty list, falls back to the
                        // host from the config.
                        setApiDefault(apiHost, isInterface2);

                        // Set before either branch runs, so pay sees the chosen version and the
                        // ready flags even while oauthAfter is still in flight.
                        FxUserBean.getInstance()
                                .setFxNewVersion(isInterface2)
                                .setQueryPayEnv(true).setInitUserInfo(true);
                        if (!isInterface2) {
                            // Note the argument mapping: access_token is passed as the old
                            // method's userId and fx_user_id as its userToken, which becomes the
                            // stored user id; it runs on the UI thread because the old method
                            // shows no toast but touches the plugin.
                            activity.runOnUiThread(() -> AbstractFxSdkController.this.initUserInfo(activity, userToken, fxUserId, userName));
                        } else {
                            // Missing ids only raise a toast; oauthAfter and the plugin call still
                            // run with the empty values.
                            if (TextUtils.isEmpty(fxUserId) || TextUtils.isEmpty(uniqueFlag)) {
                                Toast.makeText(activity, "新版发行接口切换错误", Toast.LENGTH_SHORT).show();
                            }
                            //oauth/after
                            try {
                                // A failure building the request is printed and skipped, and the
                                // plugin still receives the user below.
                                oauthAfter(activity, uniqueFlag, fxUserId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Same stripping as the old path: fx_user_id "ch_99" reaches the
                            // plugin as "99", while oauthAfter above received the full "ch_99".
                            String token = fxUserId;
                            if (token != null) {
                                if (token.contains("_")) {
                                    int index = token.indexOf("_") + 1;
                                    token = token.substring(index);
                                }
                            }
                            platformInterface.initUserInfo(activity, userToken, token, userName);
                        }
                    }
                }

                @Override
                public void onFailure(Call<Resp<AccessVersionResp>> call, Throwable t) {
                    // On network failure only a log line is written; the version and ready flags
                    // stay as they were.
                    Log.e(TAG, "发行版本切换失败: 走旧版本逻辑 不执行initUserInfo 直接限制下单");
                }
            }) // 新接口切换判断初始化
                    .compensateRequest(pGameId, ip, timeStamp, sign);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Reports a completed login to the new backend; the response is only logged, and JSONException
     * from building oaid goes to the caller.
     */
    private void oauthAfter(Activity activity, String uniqueFlag, String fxUserId) throws JSONException {
        // Stored before the request so isLogin and pay use this id whether or not the call
        // succeeds.
        FxUserBean.getInstance().setFxUserId(fxUserId);
        String pGameId = getParams().getGameId(activity);
        String pGameSecret = getParams().getGameSecret(activity);
        String pPlatformId = getParams().getPlatformId(activity);

        // The literal string "null" is sent as device id and is also what the sign covers.
        String deviceId = "null";
        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        String ip = AppUtil.getLocalIpAddress();

        // Same scheme as the other signs: keys alphabetical, joined by &, secret after a final &,
        // then MD5 lowercased.
        String signText = "channel_id=" + pPlatformId
                + "&device_id=" + deviceId
                + "&ip=" + ip
                + "&timestamp=" + timeStamp
                + "&unique_flag=" + uniqueFlag
                + "&user_id=" + fxUserId
                + "&xx_game_id=" + pGameId
                + "&" + pGameSecret;
        String sign = AppUtil.md5(signText).toLowerCase();

        // Taken from the last login result stamped in setLoginCallback; empty or null if no login
        // result carried it.
        String extInfo = FxUserBean.getInstance().getExtInfo();

        String oaid = "";
        JSONObject object = new JSONObject();
        object.put("oaid", "null");
        oaid = object.toString();

        defaultApi.oauthAfter(pPlatformId, pGameId, uniqueFlag, fxUserId, ip, deviceId,
                        oaid, extInfo, timeStamp, sign)
                .enqueue(new EntityCallback<Resp<Object>>() {

                    @Override
                    public void onResponse(Call<Resp<Object>> call, Resp<Object> response) throws Exception {
                        Log.d(TAG, "onResponse: " + AppUtil.toJson(response));
                    }

                    @Override
                    public void onFailure(Call<Resp<Object>> call, Throwable t) {
                        super.onFailure(call, t);
                        Log.e(TAG, "onFailure: " + t);
                    }
                });
    }

    @Override
    public void dismissFloat() {
        platformInterface.onCloseFloatWidget();
    }

    @Override
    public void reportedData(Report report, RoleMessage message) {
        Log.d(TAG, "reportedData: " + report);
        // Records ENTER_GAME so pay stops warning; every report, including this one, still goes to
        // the plugin.
        if (report == Report.ENTER_GAME) {
            FxUserBean.getInstance().setEnterGame(true);
        }
        platformInterface.reportedData(report, message);
    }

    @Override
    public void isVIP(CallbackListener<Boolean> callbackListener) {
        platformInterface.isVIP(callbackListener);
    }

    @Override
    public void showVIPCustomerWindow(Context context) {
        platformInterface.showVIPCustomerWindow(context);
    }

    @Override
    public void getDeviceId(Context context, RequestOAIDCallback requestOAIDCallback) {
        platformInterface.getDeviceId(context, requestOAIDCallback);
    }

    @Override
    public void logout(boolean exitGame) {
        // Clearing the id makes isLogin false and makes pay stop at the missing-user check until a
        // new user id is stored.
        FxUserBean.getInstance().setFxUserId(null);
        platformInterface.logout(exitGame);
    }

    @Override
    public void preloadStimulateAd(Activity activity, RequestParams requestParams) {
        platformInterface.preloadStimulateAd(activity, requestParams);
    }

    @Override
    public void showStimulateAd(Activity activity, RequestParams requestParams, OnInnerAdPlayFinishListener onInnerAdPlayFinishListener) {
        platformInterface.showStimulateAd(activity, requestParams, onInnerAdPlayFinishListener);
    }

    @Override
    public void exitApp(Activity activity) {
        platformInterface.exitApp(activity);
    }

    @Override
    public void ingotConsumption(IngotsParams ingotsParams) {
        platformInterface.ingotConsumption(ingotsParams);
    }

    @Override
    public void switchRole(Activity activity) {
        platformInterface.switchRole(activity);
    }

    @Override
    public void getSDkInfo(SdkInfoCallback sdkInfoCallback) {
        platformInterface.getSDkInfo(sdkInfoCallback);
    }

    @Override
    public void cancellationAccount(RoleMessage roleMessage, CancellationAccountCallback callback) {
        platformInterface.cancellationAccount(roleMessage, callback);
    }

    @Override
    public void onPause(Activity activity) {
        platformInterface.onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        platformInterface.onResume(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        platformInterface.onDestroy(activity);
    }

    @Override
    public void onStop(Activity activity) {
        platformInterface.onStop(activity);
    }

    @Override
    public void registerLifecycle(FragmentActivity activity) {
        // Ties the given activity's lifecycle to the forwarding methods below, replacing any
        // activity registered before.
        fxLifecycleObservable.register(activity);
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        platformInterface.onCreate(activity, savedInstanceState);
    }

    @Override
    public void onStart(Activity activity) {
        platformInterface.onStart(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        platformInterface.onRestart(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        platformInterface.onNewIntent(activity, intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        platformInterface.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle savedInstanceState) {
        platformInterface.onSaveInstanceState(activity, savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        platformInterface.onConfigurationChanged(activity, newConfig);
    }

    @Override
    public void onBackPressed(Activity activity) {
        platformInterface.onBackPressed(activity);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        platformInterface.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        platformInterface.onWindowFocusChanged(activity, hasFocus);
    }

    /**
     * Turns androidx lifecycle events of one FragmentActivity into calls on an ActivityLifecycle,
     * holding the activity weakly.
     */
    public static class FxLifecycleObservable implements LifecycleObserver {

        private final ActivityLifecycle lifecycle;

        /**
         * Weak so the observer does not keep a finished activity alive; if it has been collected,
         * the handlers pass null.
         */
        private WeakReference<FragmentActivity> activityWeakReference = new WeakReference<>(null);

        public FxLifecycleObservable(ActivityLifecycle lifecycle) {
            this.lifecycle = lifecycle;
        }

        public void register(FragmentActivity activity) {
            FragmentActivity previous = activityWeakReference.get();
            if (previous != null) {
                // Detaches from the previously registered activity so events from both are not
                // forwarded.
                previous.getLifecycle().removeObserver(this);
            }
            activityWeakReference = new WeakReference<>(activity);
            // Removing before adding leaves one registration on this activity even if register is
            // called again with it; a lifecycle already past CREATED replays the missed events to
            // the new observer.
            activity.getLifecycle().removeObserver(this);
            activity.getLifecycle().addObserver(this);
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        public void onCreate() {
            // No saved-state bundle is available from a lifecycle event, so null is passed on.
            lifecycle.onCreate(activityWeakReference.get(), null);
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        public void onStart() {
            lifecycle.onStart(activityWeakReference.get());
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        public void onResume() {
            lifecycle.onResume(activityWeakReference.get());
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        public void onPause() {
            lifecycle.onPause(activityWeakReference.get());
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        public void onStop() {
            lifecycle.onStop(activityWeakReference.get());
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {
            lifecycle.onDestroy(activityWeakReference.get());
        }
    }
}
