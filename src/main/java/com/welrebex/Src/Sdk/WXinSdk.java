/*
 * Connects the game's BaseSdk contract to the WXinSDK singleton and reports results through the
 * inherited listener as SdkEvent values. Login works in two stages: the SDK's account callback
 * hands over an authorize code, and secondaryValidation then checks it with the publisher's server
 * over an HTTP POST. A passing check stores the access token, shows the float view, passes the
 * user info to the SDK and emits loginSuccess; a failed, refused or unparsable check logs the user
 * out instead. The token field is shared between that check and pay. The remaining methods either
 * build parameter objects for payment and role reporting, or forward activity lifecycle calls to
 * the SDK with the inherited activity field.
 */
package com.welrebex.Src.Sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.welrebex.Src.Interface.BiCallBack;
import com.welrebex.Src.Sdk.Enum.SdkEvent;
import com.prinodor.baselibrary.interfaces.LWCallBackListener;
import com.prinodor.lssuedsdk.bean.info.Orientation;
import com.prinodor.lssuedsdk.bean.info.PlayerInfo;
import com.prinodor.lssuedsdk.bean.params.GameRoleParams;
import com.prinodor.lssuedsdk.bean.params.PayParams;
import com.torritor.fx.sdk.core.utils.AppUtil;
import com.wx.fx.core.WXinSDK;
import com.wx.fx.core.interfaces.CallBackListener;
import com.wx.fx.core.interfaces.LogoutCallback;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Locale;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class WXinSdk extends BaseSdk {
    public final static String TAG = "WXinSdk";

    /**
     * Holds the access token from the most recent passed second check; pay sends whatever is here,
     * which stays null until a check has passed.
     */
    private String token;

    @Override
    public void init() {
        // The account and logout callbacks are registered before the SDK is initialised, so they
        // are in place before any login result can arrive.
        this.initEvent();
        WXinSDK.getInstance().init(activity, Orientation.PORTRAIT, new CallBackListener() {
            @Override
            public void onSuccess(Object msg) {
                Log.d(TAG, "onSuccess: sdk初始化完成");
                // Only success reaches the listener, as onCreateSuccess with a null payload; an
                // init failure is only logged, and no event is emitted for it.
                listener.accept(SdkEvent.onCreateSuccess, null);
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.i(TAG, "onFailure: sdk 初始化失败");
            }
        });

    }

    /**
     * Registers the SDK's account callback, which starts the server-side second check after each
     * SDK login, and the logout callback, which turns an SDK logout into a logout event.
     */
    private void initEvent() {
        CallBackListener callbackListener = new CallBackListener() {
            @Override
            public void onSuccess(Object msg) {
                Log.d(TAG, "sdk login succ");
                try {
                    // The login payload is parsed from msg.toString(); if it is not valid JSON,
                    // the catch below only logs, so neither an event nor a logout follows.
                    JSONObject jsonObject = new JSONObject(msg.toString());
                    // optString returns an empty string for absent keys, so a payload without
                    // is_bind_ID_card is not treated as unverified.
                    String is_bind_id = jsonObject.optString("is_bind_ID_card");
                    String is_adult = jsonObject.optString("is_adult");
                    // is_bind_ID_card 为 0 时表示没有实名认证
                    if ("0".equals(is_bind_id)) {
                        LWCallBackListener lwCallBackListener = new LWCallBackListener() {
                            @Override
                            public void onSuccess(Object msg) {
                                Log.i("实名信息", msg.toString());
                            }

                            @Override
                            public void onFailure(int code, String msg) {

                            }
                        };
                        // The real-name callback only logs what it receives, so login goes on to
                        // the second check whatever the real-name flow reports.
                        WXinSDK.getInstance().setRealNameCallbackListener(activity, lwCallBackListener);
                    }
                    String authorizeCode = jsonObject.optString("authorize_code");
                    String xx_game_id = jsonObject.optString("xx_game_id");
                    String channel = jsonObject.optString("channel");
                    String ext_info = jsonObject.optString("ext_info");
                    String xx_game_secret = jsonObject.optString("xx_game_secret");
                    // Absent fields arrive here as empty strings rather than null, and the server
                    // request is still sent with them.
                    secondaryValidation(authorizeCode, xx_game_id, xx_game_secret, channel, ext_info);
                } catch (JSONException e) {
                    Log.e(TAG, "sdk login fail: " + e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.d(TAG, "sdk login fail: " + code + msg);
            }
        };
        WXinSDK.getInstance().setAccountCallBackLister(activity, callbackListener);
        //注册游戏登出回调监听器
        LogoutCallback logoutCallback = new LogoutCallback() {
            @Override
            public void logout() {
                // The logout event always carries an empty-string payload.
                listener.accept(SdkEvent.logout, "");
            }
        };
        WXinSDK.getInstance().setLogoutCallback(logoutCallback);
    }

    /**
     * 登入窗口
     */
    @Override
    public void login() {
        // The result does not come back from this call; it arrives through the account callback
        // that initEvent registered.
        WXinSDK.getInstance().login(activity, null);
    }

    /**
     * 切换账号
     */
    @Override
    public void switchAccount() {
        WXinSDK.getInstance().switchAccount(activity);
    }

    @Override
    public void backToLogin() {
        WXinSDK.getInstance().onBackGameEntranceBefore();
    }

    private void secondaryValidation(String authorize_code, String xx_game_id, String xx_game_secret, String channel, String ext_info) {
        // Runs the publisher's second check: the authorize code is posted to the server, and the
        // server's answer decides between login success and an SDK logout.
        Log.e(TAG, "二次登陆验证: " + xx_game_id);
        //发行渠道用户认证接口
        String url = AppUtil.hostOverride("https://gate.game.example/wanxin/check_v2.php");
        // Sent as form parameters; the channel value goes out under the name channel_id, and the
        // game secret is not part of the request.
        OkHttpUtils
                .post()
                .url(url)
                .addParams("channel_id", channel)
                .addParams("xx_game_id", xx_game_id)
                .addParams("authorize_code", authorize_code)
                .addParams("ext_info", ext_info)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network error fails the check like a refusal: the user is logged out.
                        e.printStackTrace();
                        // The toast and the logout use the stored activity, in the same way as
                        // every other SDK call in this class.
                        Toast.makeText(activity, "二次验证：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        WXinSDK.getInstance().logout(activity);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        //登录认证验证
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Log.d(TAG, "onResponse: 登录二次验证:" + jsonObject.optInt("ret"));
                            // optInt yields 0 when ret is missing or not a number, so a response
                            // without ret takes the refusal branch.
                            if (jsonObject.optInt("ret") == 1) {
                                //如果验证通过
                                JSONObject contentJson = jsonObject.getJSONObject("content");
                                String uid = contentJson.optString("fx_user_id");
                                String userName = contentJson.optString("user_name");
                                String accessToken = contentJson.optString("access_token");
                                // The token is stored before the float view and the user info are
                                // set up, so pay can use it as soon as this branch has run.
                                token = accessToken;

                                PlayerInfo playerInfo = new PlayerInfo();
                                playerInfo.setPlayerId(contentJson.optString("user_id"));
                                playerInfo.setPlayerName(contentJson.optString("user_name"));
                                playerInfo.setToken(contentJson.optString("access_token"));
                                WXinSDK.getInstance().showFloatView(activity);
                                //初始化玩家信息,直接把登录验证后的json格式字符串传递进去
                                Log.d(TAG, "调用initUserInfo回传的数据1: " + uid);
                                // The whole content object is passed to the SDK as a JSON string,
                                // unchanged from the server response.
                                WXinSDK.getInstance().initUserInfo(activity, contentJson.toString());
                                //登录成功回传参数
                                JSONObject data = new JSONObject();
                                data.put("uid", uid);
                                data.put("uname", userName);
                                data.put("nickName", userName);
                                JSONObject jsonObj = new JSONObject();
                                jsonObj.put("data", data);
                                listener.accept(SdkEvent.loginSuccess, jsonObj.toString());
                            } else {
                                // getString throws when "msg" is absent; the catch below then logs
                                // the user out without the toast.
                                String msg = jsonObject.getString("msg");
                                Toast.makeText(activity, "二次验证：" + msg, Toast.LENGTH_SHORT).show();
                                //登录失败时，调用logout
                                WXinSDK.getInstance().logout(activity);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Any JSON error in the response, whether a bad body, a missing
                            // content or a missing msg, ends in a logout without a toast.
                            WXinSDK.getInstance().logout(activity);
                        }
                    }
                });
    }

    /**
     * 支付
     *
     * @param oId      订单号
     * @param pId      商品ID
     * @param pName    商品名称
     * @param pDesc    商品描述
     * @param ratio    比率
     * @param money    钱数
     * @param sId      服务器ID
     * @param sName    服务器名字
     * @param rId      角色ID
     * @param rName    角色名字
     * @param rLevel   角色等级
     * @param ext      扩展  游戏服务器回传字段
     * @param notifyUrl 支付回调地址
     */
    @Override
    public void pay(String oId, String pId, String pName, String pDesc, Integer ratio, Integer money, String sId, String sName, String rId, String rName, Integer rLevel, String ext, String notifyUrl) {
        // Maps the game's order fields onto PayParams one by one and reports the outcome as
        // paySuccess or payFail.
        android.util.Log.e(TAG, "pay: ---------------------------------");
        PayParams payParams = new PayParams();
        payParams.setGorder(oId); //游戏的订单号
        payParams.setServerID(sId); //游戏的服务器的id
        payParams.setServerName(sName); //游戏的服务器的名字
        payParams.setRoleID(rId); //游戏的角色的id
        payParams.setAccessToken(token);  //用户登陆后返回的参数
        // rLevel must be non-null; toString on a null Integer throws before the SDK is reached.
        payParams.setRoleLevel(rLevel.toString()); //角色等级
        // VIP level and product number are fixed at "1" whatever the caller passes.
        payParams.setRoleVipLevel("1");//角色VIP等级
        payParams.setRoleName(rName); //角色名称
        payParams.setMoney(money);      //金额
        payParams.setRate(ratio);         //游戏币兑换比例
        payParams.setProductDesc(pDesc);  //商品的描述
        payParams.setProductId(pId); //商品的id号
        payParams.setProductName(pName); //商品的名称
        payParams.setProductNumber("1");
        payParams.setExtension(ext); //透传参数 游戏服务都回传的参数
        payParams.setNotifyUrl(notifyUrl);   //支付成功后回调的地址。
        WXinSDK.getInstance().pay(activity, payParams, new LWCallBackListener() {
            @Override
            public void onSuccess(Object o) {
                // The success payload is the string form of whatever the SDK returns.
                listener.accept(SdkEvent.paySuccess, "" + o.toString());
            }

            @Override
            public void onFailure(int code, String msg) {
                // Code and message are joined with no separator before MSG, so code 1001 with
                // "cancel" gives "code: 1001MSG: cancel".
                listener.accept(SdkEvent.payFail, "code: " + code + "MSG: " + msg);
            }
        });
    }

    /**
     * 游戏上报参数事件
     *
     * @param type           1：创建角色
     *                       2：创建设备首次登录游戏服的角色上传游戏
     *                       3：用户完成登录过程，进入游戏，游戏真正开始进行上传游戏
     *                       4：进入游戏
     *                       5：角色升级上传
     * @param sId            服务器的id
     * @param sName          服务器的名称
     * @param rId            角色的id
     * @param rName          角色的名字
     * @param rLevel         角色的等级
     * @param serverOpenTime 游戏服务器开启时间（秒）
     * @param roleCreateTime 角色创建时间
     * @param roleLevelUpTime 角色升级时间
     */
    @Override
    public void report(Integer type, String sId, String sName, String rId, String rName, String rLevel, Integer serverOpenTime, Integer roleCreateTime, Integer roleLevelUpTime) {
        // Fills one GameRoleParams with the role and server details, then submits it with the
        // report type equal to the caller's type.
        android.util.Log.e(TAG, "游戏上报事件请求2 report: type: " + type);
        long ts = System.currentTimeMillis();
        GameRoleParams gameRoleParams = new GameRoleParams();
        gameRoleParams.setRoleId(rId);
        gameRoleParams.setRoleName(rName);
        gameRoleParams.setRoleLevel(rLevel);
        // Union name, VIP level, balance and total recharge are sent as fixed values.
        gameRoleParams.setRoleUnionName("");
        gameRoleParams.setServerId(sId);
        gameRoleParams.setServerName(sName);
        // Seconds are widened to milliseconds as a long, so large values do not overflow int;
        // 86400 becomes 86400000 ms, which formats as 1970-01-02 when the default zone is UTC,
        // since SimpleDateFormat uses the device's default time zone.
        gameRoleParams.setServerCreatedTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(serverOpenTime * 1000L));
        gameRoleParams.setRoleCreateTime(roleCreateTime);
        gameRoleParams.setRoleVipLevel("1");
        gameRoleParams.setRoleUpLevelTime(roleLevelUpTime);
        gameRoleParams.setRoleBalance(0f);
        gameRoleParams.setTotal_recharge(0);
        // Unboxing a null type throws here; a type outside 1 to 5 matches no case, so nothing is
        // submitted.
        switch (type) {
            case 1:
                gameRoleParams.setReportType(1);
                WXinSDK.getInstance().submitRoleInfo(activity, gameRoleParams);
                break;
            case 2:
                gameRoleParams.setReportType(2);
                // Type 2 additionally sets the role count to 1.
                gameRoleParams.setFxGameroleSum(1);
                WXinSDK.getInstance().submitRoleInfo(activity, gameRoleParams);
                break;
            case 3:
                gameRoleParams.setReportType(3);
                WXinSDK.getInstance().submitRoleInfo(activity, gameRoleParams);
                break;
            case 4:
                android.util.Log.e(TAG, "游戏上报事件请求2 进入游戏上报: " + type);
                gameRoleParams.setReportType(4);
                WXinSDK.getInstance().submitRoleInfo(activity, gameRoleParams);
                break;
            case 5:
                gameRoleParams.setReportType(5);
                // A level-up report also sets the level item type to 0 and reuses the role id as
                // the level item id.
                gameRoleParams.setFxLevelItemType(0);
                gameRoleParams.setFxLevelItemId(rId);
                WXinSDK.getInstance().submitRoleInfo(activity, gameRoleParams);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event, with repeat count 0, goes to the SDK's exit flow and is
        // consumed; repeats from a held key return false and are left to the caller.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            WXinSDK.getInstance().exit(activity);
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Activity activity, BiCallBack<SdkEvent, String> listener) {
        super.onCreate(savedInstanceState, activity, listener);
        // The base class receives the activity and listener first, then the SDK gets its onCreate.
        WXinSDK.getInstance().onCreate(activity, savedInstanceState);
    }

    /**
     * Like the hooks that follow, this calls the base class first and then forwards to the SDK
     * with the stored activity.
     */
    @Override
    public void onStart() {
        super.onStart();
        WXinSDK.getInstance().onStart(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        WXinSDK.getInstance().onResume(activity);
    }

    @Override
    public void onPause() {
        super.onPause();
        WXinSDK.getInstance().onPause(activity);
    }

    @Override
    public void onStop() {
        super.onStop();
        WXinSDK.getInstance().onStop(activity);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        WXinSDK.getInstance().onRestart(activity);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        WXinSDK.getInstance().onWindowFocusChanged(activity, hasFocus);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WXinSDK.getInstance().onDestroy(activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        WXinSDK.getInstance().onNewIntent(activity, intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WXinSDK.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        WXinSDK.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // This hook and the two below forward only to the SDK and do not call the base class.
        WXinSDK.getInstance().onSaveInstanceState(activity, outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        WXinSDK.getInstance().onConfigurationChanged(activity, newConfig);
    }

    @Override
    public void onBackPressed() {
        WXinSDK.getInstance().onBackPressed(activity);
    }
}
