/*
 * Hosts the SDK's web login and registration page and bridges it to native account handling.
 * webUrl picks the page from the LoginActivityBean in the arguments and records a login-type label
 * in config. loadBefore creates the JS API proxy, registers app-market and update handlers, and
 * may start an app-market login at once. The page calls back through the annotated handlers.
 * Registration marks the session as a new user. Login success saves the user, stores URLs and
 * cache flags, reports the event, returns a LOGIN_SUCCESS result and finishes. WeChat and box
 * logins send their authorization code either back to the page or into a new box one-key login.
 */
package com.torritor.sy.sdk.core.web.login;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.torritor.lib.jsbridge.register.DataBody;
import com.torritor.lib.jsbridge.register.ToJson;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.config.ConfigFactory;
import com.torritor.sy.sdk.core.entity.SDKConfigType;
import com.torritor.sy.sdk.core.entity.URLType;
import com.torritor.sy.sdk.core.exception.SyException;
import com.torritor.sy.sdk.core.fun.auth.LoginActivityBean;
import com.torritor.sy.sdk.core.fun.auth.LoginType;
import com.torritor.sy.sdk.core.fun.report.ReportEnum;
import com.torritor.sy.sdk.core.listener.CallbackListener;
import com.torritor.sy.sdk.core.plugin.AppMarket;
import com.torritor.sy.sdk.core.plugin.Cps;
import com.torritor.sy.sdk.core.plugin.am.AmLoginInfoNew;
import com.torritor.sy.sdk.core.plugin.am.AppMarketType;
import com.torritor.sy.sdk.core.plugin.am.LoginResult;
import com.torritor.sy.sdk.core.plugin.cps.CpsLoginSuccess;
import com.torritor.sy.sdk.core.plugin.cps.CpsRegisterSuccess;
import com.torritor.sy.sdk.core.plugin.othinLogin.OtherLogin;
import com.torritor.sy.sdk.core.plugin.othinLogin.OtherLoginPlugin;
import com.torritor.sy.sdk.core.utils.MapUtil;
import com.torritor.sy.sdk.core.utils.Utils;
import com.torritor.sy.sdk.core.utils.activity.ActUtil;
import com.torritor.sy.sdk.core.utils.app.msg.BaseMessageFactory;
import com.torritor.sy.sdk.core.utils.sync.SyHandler;
import com.torritor.sy.sdk.core.web.SDKWebView;
import com.torritor.sy.sdk.core.web.SyWebInit;
import com.torritor.sy.sdk.core.web.WebFragment;
import com.torritor.sy.sdk.core.web.third.LoadConfig;
import com.torritor.sy.sdk.core.web.third.ThirdApplicationContainerActivity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 玩心 登录 & 注册 容器
 */
public class LoginFragment extends WebFragment {

    public static final String TAG = "sy-login-web";
    @Override
    protected String webUrl() {
        // The bean comes from the fragment arguments, with a new LoginActivityBean passed as the
        // fallback for the URL choice below.
        LoginActivityBean bean = ActUtil.getSerializable(LoginActivityBean.class, getArguments(), new LoginActivityBean());
        Log.w(TAG, "webUrl: " + GsonUtils.toJson(bean));
        // True only when the other-login plugin reports exactly wechat_login; it adds the WeChat
        // suffix in setLoginTypeTrack.
        boolean wechat_login = "wechat_login".equals(OtherLogin.singleInstance().otherLoginType());
        String defLoginType = "默认玩心登录";
        LoginType boxType = SyGlobalUtils.event().getBoxType();
        String url;
        // There are three cases. Box one-key login loads the URL carried in the bean. Silent login
        // loads the SILENT_LOGIN page and sets its own label. Anything else loads the LOGIN page.
        // Only the first and third cases build the box/WeChat label.
        if (bean.getBoxOneKeyLogin()) {
            SyGlobalUtils.config().webUrl().get(URLType.BOX_ONE_KEY_LOGIN);
            url = bean.getUrl();
            setLoginTypeTrack(boxType, wechat_login, defLoginType);
        } else {
            if (bean.isSilentLogin()) {
                url = SyGlobalUtils.config().webUrl().get(URLType.SILENT_LOGIN);
                SyGlobalUtils.config().setLoginType("玩心静默登录");
            } else {
                url = SyGlobalUtils.config().webUrl().get(URLType.LOGIN);
                setLoginTypeTrack(boxType, wechat_login, defLoginType);
            }
        }
        Log.w(TAG, "webUrl: --->" + url);
        return url;
    }

    /**
     * Builds the label from the default text plus suffixes. For example, WX_BOX with wechat_login
     * true appends both the box and WeChat suffixes. WECHAT_LOGIN appends only the WeChat suffix,
     * whatever the flag. Any other boxType leaves the config label unchanged.
     */
    private static void setLoginTypeTrack(LoginType boxType, boolean wechat_login, String defLoginType) {
        if (boxType == LoginType.WX_BOX) {
            if (wechat_login){
                SyGlobalUtils.config().setLoginType(defLoginType + "+玩心盒子授权登录+微信授权登录");
            } else {
                SyGlobalUtils.config().setLoginType(defLoginType + "+玩心盒子授权登录");
            }
        } else if (boxType == LoginType.BT_BOX) {
            if (wechat_login){
                SyGlobalUtils.config().setLoginType(defLoginType + "+BT盒子授权登录+微信授权登录");
            } else {
                SyGlobalUtils.config().setLoginType(defLoginType + "+BT盒子授权登录");
            }
        } else if (boxType == LoginType.WECHAT_LOGIN) {
            SyGlobalUtils.config().setLoginType(defLoginType + "+微信授权登录");
        }
    }

    // JS注册
    private WebViewLoginApi loginApi;

    /**
     * Checked at login success: when non-null, finishing is handed to its run callback instead of
     * happening at once.
     */
    private SignUpPromptFragment signUpPromptFragment;

    private LoginFragment loginFragment;

    /**
     * SharedPreferences file name; it holds per-user VIP link flags and the last login type under
     * SP_LOGIN_TYPE.
     */
    public static final String LOGIN_CACHE = "sy-login-cache";
    /**
     * Values stored under SP_LOGIN_TYPE from the boxLogin field of a login result: 1 gives
     * BOX_LOGIN, 2 gives WECHAT_LOGIN, and any other non-null value gives WX_LOGIN.
     */
    public static final String WX_LOGIN = "wxLogin";
    public static final String BOX_LOGIN = "boxLogin";
    public static final String WECHAT_LOGIN = "wechatLogin";

    public static final String SP_LOGIN_TYPE = "login_type";
    public static final String SP_LOGIN_WECHAT = "login_wechat";

    /**
     * Wires the bridge for this page. It creates loginApi, which every later native call into the
     * page goes through, then registers app-market and update handlers and the touch listener.
     * Finally it starts the app-market login when the bean asks for no-container mode.
     */
    @Override
    protected void loadBefore(SDKWebView sdkWebView, CallApi callApi) {
        // JS初始化
        loginApi = sdkWebView.create(WebViewLoginApi.class);
        SyWebInit initObj = SyWebInit.make(getActivity());
        Log.i(TAG, "initObj: " + SyGlobalUtils.syUtil().toJson(initObj));

        // Sends the init object to the page; the callback only logs success.
        loginApi.init(initObj)
                .invoke(data -> Log.d(TAG, "invoke: web初始化成功"));

        // JS注册
        AppMarket.invokeRegisterWebView(sdkWebView);
        // Registers the handler object that AppMarket builds from this fragment, the web view and
        // loginApi.
        sdkWebView.register(
                // 第三方SDK平台 e.q《AppMarket》
                AppMarket.singleInstance()
                        .loginWebObserver(this,sdkWebView,loginApi));

        // When a live app market supports third-party platforms and reports invisible, the view is
        // made INVISIBLE and fully transparent.
        sdkWebView.setVisibility(AppMarket.isLive() && AppMarket.config().isSupportThirdPlatform() && AppMarket.singleInstance().isInvisible() ? View.INVISIBLE : View.VISIBLE);
        if (AppMarket.isLive() && AppMarket.config().isSupportThirdPlatform() && AppMarket.singleInstance().isInvisible()) {
            sdkWebView.setAlpha(0f);
        }


        // Routes app-market login results to amLoginCallback; onDestroy passes null to drop this
        // reference to the fragment.
        AppMarket.singleInstance().preloadAppMarketLoginCallback(this::amLoginCallback);
        // SDK升级分包
        SyGlobalUtils.event().apkUpdateModuleRegisterWebView(this, sdkWebView);

        // Stores the Y of each down or up touch on the web view via setFocusY. Returning false
        // leaves the event to the web view's own handling.
        sdkWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP){
                    Log.e(TAG, "focusY: " +  motionEvent.getY());
                    sdkWebView.setFocusY(motionEvent.getY());
                }
                return false;
            }
        });

        // Hides the view, then sets it VISIBLE after 800 ms on the UI handler. The delayed call
        // sets VISIBLE whatever visibility was chosen above, and it does not touch the alpha set
        // earlier.
        sdkWebView.setVisibility(View.GONE);
        SyHandler.getUi().postDelayed(()->{
            sdkWebView.setVisibility(View.VISIBLE);
        },800);


        LoginActivityBean bean = ActUtil.getSerializable(LoginActivityBean.class, getArguments(), new LoginActivityBean());
        Log.w(TAG, "loadBefore: getArguments-->" + SyGlobalUtils.syUtil().toJson(bean));
        //一进来就掉起聚合登陆
        if (bean.getLoginMode() == LoginActivityBean.LoginMode.NO_CONTAINER_LOGIN) {
            Serializable requestBean = bean.getRequestBean();
            if (requestBean instanceof AmLoginInfoNew) {
                if (AppMarket.config().getPlatform() == AppMarketType.YYB) {
                    sdkWebView.setVisibility(View.INVISIBLE);
                }
                getThirdLogin((AmLoginInfoNew) requestBean, bean);
            } else {
                Toast.makeText(getContext(), "序列化实体异常", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy: 11111" );
        // Clears the app-market callback registered in loadBefore so no result reaches this
        // destroyed fragment.
        AppMarket.singleInstance().preloadAppMarketLoginCallback(null);
    }

    /**
     * 掉起聚合登录
     */
    private void getThirdLogin(AmLoginInfoNew amLoginInfoNew, LoginActivityBean bean) {
        // Hands the app-market login info to the page through thirdPartyLoginsNew, the same call
        // amLoginCallback makes on SUCCESS.
        Log.d(TAG, "getThirdLogin: 数据转移通知前端" + GsonUtils.toJson(amLoginInfoNew));
        loginApi.thirdPartyLoginsNew(amLoginInfoNew).invoke();
    }

    // 注册成功之后处理
    @com.torritor.lib.jsbridge.SyHandler(value = "registScreenShotingFunction")
    private void registerSuccess(@ToJson RegisterSuccessEntity entity,
                                 @DataBody String isOpenScreenShot) {
        // Called by the page after registration. It stores the new user id as the register cache
        // id. It sets isNewUser, which the corporate-chat check in loginSuccess reads. It reports
        // the registration to Cps with channel id and IMEI.
        Log.d(TAG, "registerSuccess: ");
        Log.i(TAG, "registerSuccess: 截图保存账密");
        Integer userId = entity.getUserId();
        String userName = entity.getUserName();
        BaseMessageFactory base = SyGlobalUtils.instance().getUtilFactory().base();
        SyGlobalUtils.config().setRegisterCacheUserId(userId);
        isNewUser = true;
        Cps.singleInstance().registerSuccess(new CpsRegisterSuccess(userId, userName, base.channelId(), base.imei()));
    }

    // 注册截图
    @com.torritor.lib.jsbridge.SyHandler(value = "registRegScreenshot")
    private void registRegScreenshot() {
        // Renders the web view to a bitmap and saves it under a file name made of the current
        // epoch seconds plus .png.
        SyGlobalUtils.syUtil().downloadForPhoto(Utils.createBitmapByView(getSDKWebView()), System.currentTimeMillis() / 1000 + ".png");
    }

    // 登录成功之后处理
    private boolean isNewUser = false;
    /**
     * Handles the page's login success. It persists the user, starts the anti-addiction check,
     * reports to Cps, and stores URLs from the response. It may open VIP pages, records the login
     * type, then sets LOGIN_SUCCESS with the user info and finishes. The corporate-chat check runs
     * last and uses isNewUser from registerSuccess.
     */
    @com.torritor.lib.jsbridge.SyHandler(value = "registLoginVerifySuccessFunction")
    public void loginSuccess(@ToJson LoginSuccessEntity entity) {
        Log.d(TAG, "loginSuccess " + entity.getUserId());


        ConfigFactory config = SyGlobalUtils.config();


        BaseMessageFactory base = SyGlobalUtils.syUtil().base();

        SyUserInfo syUserInfo = new SyUserInfo();

        syUserInfo.setAuthorizeCode(entity.getSessionId());
        syUserInfo.setAccessToken(entity.getAccessToken());

        Integer userId = entity.getUserId();

        syUserInfo.setUserId(userId);
        syUserInfo.setUserName(entity.getUserName());
        syUserInfo.setPassword(entity.getPassword());

        config.saveUserInfo(syUserInfo);

        // 用户登录后 后台校验防沉迷
        SyGlobalUtils.event().checkAnti();

        String antRealUrl = entity.getAntRealUrl();
        // An empty anti-addiction URL is skipped, so saveAntiUrl only receives a non-empty value.
        if (!TextUtils.isEmpty(antRealUrl)){
            SyGlobalUtils.event().saveAntiUrl(antRealUrl);
        }

        CpsLoginSuccess login = new CpsLoginSuccess();
        login.setUserId(userId);
        login.setAccessToken(entity.getAccessToken());
        login.setImei(base.imei());
        login.setOaid(base.oaid());
        Cps.singleInstance().loginSuccess(login);

        Cps.singleInstance().patchOrder();


        Boolean selectAutoLogin = entity.getSelectAutoLogin();
        // Written only when the page sent the flag; null keeps the current config setting.
        if (selectAutoLogin != null) {
            config.setSelectAutoLogin(selectAutoLogin);
        }
        config.webUrl().put(URLType.VOUCHER, entity.getVoucherUrl());
        config.webUrl().put(URLType.FLOAT_BALL_FUN_URL, entity.getFloatUrl());

        LoginSuccessEntity.ActivityLinkBean activityLink = entity.getActivityLink();
        config.webUrl().put(URLType.ACTIVE_LINK_SUMMARY, activityLink.getSummary());
        config.webUrl().put(URLType.ACTIVE_LINK_FLASH, activityLink.getFlash());
        config.webUrl().put(URLType.ACTIVE_LINK_CORP_WECHAT, activityLink.getCorpWeChat());



        String updateGiftUrl = entity.getUpdateGiftUrl();
        SyGlobalUtils.event().forceGiftSaveUrl(updateGiftUrl);

        String vipPush = entity.getVipPush();
        // A non-empty vipPush link opens immediately in a medium-small container, with no per-user
        // limit.
        if (!TextUtils.isEmpty(vipPush)) {
            ThirdApplicationContainerActivity.load(requireContext(), new LoadConfig(vipPush).setSizeType(LoadConfig.SizeType.MEDIUM_SMALL));
        }

        String vipLink = entity.getVipLink();
        SharedPreferences sp = SyGlobalUtils.syUtil().activity().sp(LOGIN_CACHE);
        // The key embeds the user id, so the one-time VIP link is tracked per account; user 42
        // uses vip_link_look_42.
        String saveShowStatusKey = "vip_link_look_" + userId;
        boolean isShowForUser = sp.getBoolean(saveShowStatusKey, false);
        // 每个用户只展示一次 VIP 链接
        if (!isShowForUser && !TextUtils.isEmpty(vipLink) && vipLink.startsWith("http")) {
            // Opens after 2000 ms on the current valid activity, because this fragment finishes
            // below. The shown flag is written only when the delayed call runs, so a link that
            // never opens stays unmarked.
            SyHandler.getUi().postDelayed(() -> {
                ThirdApplicationContainerActivity.load(SyGlobalUtils.syUtil().activity().getCurrentValidActivity(), new LoadConfig(vipLink).setSizeType(LoadConfig.SizeType.MEDIUM_SMALL));
                sp.edit().putBoolean(saveShowStatusKey, true).apply();
            }, 2000);
        }

        // Only an explicit true counts, so null is handled. Silent login shows a tip with the user
        // name and disables the float ball.
        if (entity.getSilentLogin() != null && entity.getSilentLogin()) {
            Log.d(TAG, "当前为静默登录");
            // 提示
            SyGlobalUtils.event().showSilentTipPopupForUserName(entity.getUserName());
            // 静默登录悬浮球关闭
            SyGlobalUtils.event().floatShowEnable(false);

        }

        Log.e(TAG, "getBoxLogin: " + entity.getBoxLogin());

        // A null boxLogin leaves the stored login type unchanged.
        if (entity.getBoxLogin() != null){
            //1 盒子登录 2 微信登录
            if (entity.getBoxLogin() == 1){
                sp.edit().putString(SP_LOGIN_TYPE, BOX_LOGIN).apply();
            } else if (entity.getBoxLogin() == 2){
                sp.edit().putString(SP_LOGIN_TYPE, WECHAT_LOGIN).apply();
            } else {
                sp.edit().putString(SP_LOGIN_TYPE, WX_LOGIN).apply();
            }
        }




        // The password is cleared on the same object saved above, before it is put into the result
        // bean.
        syUserInfo.setPassword(null);

        // The result bean starts from the launch arguments, so their fields travel back together
        // with the user info.
        LoginActivityBean bean = ActUtil.getSerializable(LoginActivityBean.class, getArguments(), new LoginActivityBean()).setSyUserInfo(syUserInfo);
        setResult(LoginRegisterActivity.LOGIN_SUCCESS, bean);

        // 退出登录浮球事件清除
        SyGlobalUtils.event().clearRoleMessage();
        // Resets the box-exit flag before reporting. interval_time is now minus the config event
        // time in milliseconds; an event time set 1.5 s earlier gives 1500.
        SyGlobalUtils.config().setIsFromBoxExitPage(false);
        SyGlobalUtils.event().gameEvent(getContext(), ReportEnum.LOGIN_SUCCESS, MapUtil.builder()
                .put("user_name", entity.getUserName())
                .put("user_id", userId)
                .put("tel", entity.getTel())
                .put("interval_time", System.currentTimeMillis() - SyGlobalUtils.config().getEventTime())
                .put("auto_login", entity.getAutoLogin())
                .put("login_type", entity.getLoginType())
                .build());
        Log.i(TAG, "loginSuccess: 1");
        // When a sign-up prompt fragment is set, finish is passed to its run method as the
        // callback; otherwise finish happens now.
        if (signUpPromptFragment != null) {
            Log.i(TAG, "loginSuccess: 2");
            signUpPromptFragment.run(LoginFragment.this::finish);
        } else {
            Log.i(TAG, "loginSuccess: 3");
            finish();
        }
        // Loads corporate-chat rules for this user. Only when they load does checkLoginCorpWechat
        // decide, using isNewUser, whether to mark LOGIN as the current rule and show the
        // corporate chat.
        SyGlobalUtils.syUtil().config().sdkConfig().wechatEnterprise(String.valueOf(userId), rulesLoaded -> {
            //误删注意还要判断需不需要首登，false表示首登不需要展示了，就不继续判断
            if (rulesLoaded) {
                //true为不删除 还需要该事件才展示 false 删除不再该事件展示
                boolean isShow = SyGlobalUtils.syUtil().config().sdkConfig().checkLoginCorpWechat(isNewUser);
                if (isShow) {
                    SyGlobalUtils.syUtil().config().sdkConfig().setCurrentShowActivityRuleJson(SDKConfigType.LOGIN);
                    SyGlobalUtils.event().showCorpWechat();
                }
            }
        });
    }

    /**
     * Page-triggered WeChat login in the older flow. The code is stored in config, and login
     * restarts as a box one-key login instead of returning the code to the page.
     */
    @com.torritor.lib.jsbridge.SyHandler(value = "weChatAuthLogin")
    public void weChatAuthLogin() {
        Log.w(TAG, "weChatAuthLogin: ");

        startWechatLogin(false, null);

    }

    /**
     * Gets a code from a native client and returns it to the page as JSON with type and code
     * through thirdClientCode. wechat uses the WeChat flow. wx and bt share the box flow. Any
     * other value is only logged.
     */
    @com.torritor.lib.jsbridge.SyHandler(value = "thirdClientLogin")
    public void thirdClientLogin(String loginType) {
        Log.w(TAG, "thirdClientLogin: " + loginType);
        switch (loginType) {
            case "wechat":
                // A canceled WeChat authorization arrives here as an empty code, which is still
                // sent to the page.
                startWechatLogin(true, code -> {
                    Log.i(TAG, "thirdClientLogin wechat: " + code);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("type", loginType);
                        jsonObject.put("code", code);
                        loginApi.thirdClientCode(jsonObject.toString());
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                });
                break;
            case "wx":
            case "bt":
                // Clears WeChat state left from an earlier attempt before the box login starts.
                SyGlobalUtils.config().setWechatLogin(false);
                SyGlobalUtils.config().setWeChatCode("");
                SyGlobalUtils.event().boxStartLogin(code -> {
                    Log.i(TAG, "thirdClientLogin box:   " + code);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("type", loginType);
                        jsonObject.put("code", code);
                        loginApi.thirdClientCode(jsonObject.toString());
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }

                });
                break;
            default:
                Log.e(TAG, "thirdClientLogin: 传递了错误的登录方式->" + loginType);
        }
    }


    @com.torritor.lib.jsbridge.SyHandler(value = "registShowFloatFunction")
    public void isShowFloat(@ToJson SyShowFloatConfigWebResp resp) {
        Integer showFloat = resp.getIsShowFloat();
        Log.e(TAG, "111-->isShowFloat: " + showFloat);
        // Only a value of 0 turns the float ball off; other values leave the status unchanged.
        if (showFloat == 0) {
            SyGlobalUtils.event().setFloatShowStatus(false);
        }
    }

    /**
     * Receives app-market login results. A null info is replaced by an empty one so getErrorMsg
     * can be read. SUCCESS passes the info to the page. CANCEL returns LOGIN_CANCEL with the
     * message and finishes. Every other result returns LOGIN_FAILURE and finishes, using the
     * default text when the message is empty.
     */
    public void amLoginCallback(LoginResult loginResult, AmLoginInfoNew info) {
        if (info == null) {
            info = new AmLoginInfoNew();
        }
        String errorMsg = info.getErrorMsg();
        switch (loginResult) {
            case SUCCESS:
                Log.d(TAG, "amLoginCallback: 数据转移通知前端" + GsonUtils.toJson(info));
                loginApi.thirdPartyLoginsNew(info).invoke();
                break;
            case CANCEL:
                Log.d(TAG, "amLoginCallback: cancel");
                setResult(LoginRegisterActivity.LOGIN_CANCEL, ActUtil.getSerializable(LoginActivityBean.class, getArguments(), new LoginActivityBean()).setMessage(errorMsg));
                finish();
                break;
            default:
                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = "登录异常";
                }
                Log.e(TAG, "三方 AppMarket 登录失败 : " + errorMsg, new SyException(String.format("statue = %s", loginResult)));
                setResult(LoginRegisterActivity.LOGIN_FAILURE, ActUtil.getSerializable(LoginActivityBean.class, getArguments(), new LoginActivityBean()).setMessage(errorMsg));
                finish();
        }
    }

    /**
     * Checks for the WeChat package first; without it only a toast is shown and no callback is
     * called. With isNewWeChatLogin true the code goes to callbackListener. Otherwise the code is
     * saved in config, the fragment finishes, and privateLogin starts with a bean marked box
     * one-key login that carries the BOX_ONE_KEY_LOGIN URL, the case webUrl checks first.
     */
    private void startWechatLogin(boolean isNewWeChatLogin, CallbackListener<String> callbackListener) {
        boolean isInstallWeChat = SyGlobalUtils.syUtil().system().checkApplicationIsInstall(getActivity(), "com.tencent.mm");
        if (!isInstallWeChat) {
            ToastUtils.showShort("请先安装微信App");
        } else {
            OtherLoginPlugin otherLogin = OtherLogin.singleInstance();
            otherLogin.otherLogin((wechatCode) -> {
                Log.w(TAG, "weChatAuthLogin: " + wechatCode + "-->" + isNewWeChatLogin);
                if (!TextUtils.isEmpty(wechatCode)) {
                    if (isNewWeChatLogin) {
                        if (callbackListener != null) callbackListener.invoke(wechatCode);
                    } else {
                        SyGlobalUtils.config().setWechatLogin(true);
                        SyGlobalUtils.config().setWeChatCode(wechatCode);
                        LoginActivityBean loginActivityBean = new LoginActivityBean();
                        loginActivityBean.setBoxOneKeyLogin(true);
                        loginActivityBean.setUrl(SyGlobalUtils.syUtil().config().webUrl().get(URLType.BOX_ONE_KEY_LOGIN));
                        Log.i(TAG, "startWechatLogin: wechatLogin Succ");
                        finish();
                        SyGlobalUtils.event().privateLogin(loginActivityBean);
                    }
                } else {
                    Log.e(TAG, "wechatCode is null");
                    Toast.makeText(getActivity(), "已取消微信授权", Toast.LENGTH_SHORT).show();
                    // On an empty code, the new flow passes an empty string to its listener; the
                    // older flow only shows the cancel toast.
                    if (isNewWeChatLogin && callbackListener != null) {
                        callbackListener.invoke("");
                    }
                }
            });
        }
    }
}
