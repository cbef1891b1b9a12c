/*
 * Holds the SDK's configuration state and builds its sub-configs. constructorInit creates the URL,
 * SDK, app-market and user configs, and it must run before init, which uses them. init sends the
 * app key and the app's signing signature to the server. A success reply may first pass through
 * other-login setup, then sets the full-screen, auto-login and screen-bangs values, while a
 * signature rejection marks the package invalid and exits the app. The remaining members are flags
 * shared with the login flows and user data kept as JSON in global shared preferences.
 */
package com.torritor.sy.sdk.core.config;

import android.app.Application;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.entity.ConfigParams;
import com.torritor.sy.sdk.core.exception.SyHttpIoException;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.http.EntityCallback;
import com.torritor.sy.sdk.core.http.SyResp;
import com.torritor.sy.sdk.core.http.entity.SdkConfig;
import com.torritor.sy.sdk.core.http.entity.SdkConfigReq;
import com.torritor.sy.sdk.core.listener.UtilModule;
import com.torritor.sy.sdk.core.plugin.AppMarket;
import com.torritor.sy.sdk.core.plugin.othinLogin.OtherLogin;
import com.torritor.sy.sdk.core.utils.Utils;
import com.torritor.sy.sdk.core.utils.sync.SyHandler;
import com.torritor.sy.sdk.core.web.login.SyUserInfo;

public class ConfigFactory implements UtilModule {
    private final UtilFactory utilFactory;
    private final ConfigParams configParams;

    /**
     * Volatile, so a write made in the response callback is visible to readers on other threads.
     */
    private volatile boolean signVerify = true;

    private SyUrlConfig syUrlConfig;
    private AppMarket.Config appMarketConfig;
    private SySDKConfig sySDKConfig;
    private UserConfig userConfig;

    private boolean isFullScreen=false;
    private boolean isAutoLogin=false;
    private Integer isFromBoxAuthPage=0;
    private Integer isBoxAutoLogin=0;
    private boolean isFromBoxExitPage=false;
    private boolean isChangeAccount=false;
    private String loginType="默认示例登录";
    private Long eventTime=0L;
    private boolean isWechatLogin=false;
    private String weChatCode="";
    /**
     * Fallback user id held in memory only; getUserId uses it when the stored user info gives no
     * id.
     */
    private Integer registerCacheUserId;
    private boolean isUseNewWechatType=false;
    private boolean isPrivateAgree=false;


    public  boolean isPrivateAgree(){
        return isPrivateAgree;
    }
    public ConfigFactory setPrivateAgree(boolean isPrivateAgree){
        this.isPrivateAgree=isPrivateAgree;
        return this;
    }
    public static final String TAG = "sy-config";

    public ConfigFactory(UtilFactory utilFactory, ConfigParams configParams) {
        this.utilFactory = utilFactory;
        this.configParams = configParams;
    }


    @Override
    public void constructorInit() {
        // The handler is created here and passed only to UserConfig.
        SyHandler syHandler = utilFactory.async().newAsyncHandler("user_config_third");
        syUrlConfig = new SyUrlConfig(this, utilFactory, configParams);
        sySDKConfig = new SySDKConfig(this, utilFactory, configParams);
        appMarketConfig = new AppMarket.Config(utilFactory);
        userConfig=new UserConfig(utilFactory, this,syHandler);
    }

    public void init(Application application, ConfigParams configParams) {
        // The URL config is set up synchronously before the request, so it is ready even if the
        // request fails.
        syUrlConfig.initConfig(configParams);

        String appKey = utilFactory.base().appKey();
        SdkConfigReq sdkConfigReq = new SdkConfigReq();

        // The server checks this signature, and a mismatch comes back as ret 4001.
        String sign = Utils.getSignListToStr(application);
        sdkConfigReq.setSignSha256(sign);

        utilFactory.http().sy().checkThirdSDK(appKey, sdkConfigReq).enqueue(new EntityCallback<SyResp<SdkConfig>>() {
            @Override
            public void onResponse(SyResp<SdkConfig> body) throws Exception {
                int ret = body.getRet();
                switch (ret) {
                    // Only ret 1 applies the config; every other code throws from the callback.
                    case 1:
                        success(body);
                        break;
                    case 4001:
                        // Set before the exit is scheduled, so isSignVerify reports false right
                        // away.
                        ConfigFactory.this.signVerify = false;
                        SyHandler.getUi().post(() -> {
                            Toast.makeText(application, "检查到包体已损坏，3秒后退出游戏", Toast.LENGTH_SHORT).show();
                            // The exit waits 3000 ms after the toast is posted so the message
                            // stays visible.
                            SyHandler.getUi().postDelayed(() -> SyGlobalUtils.syUtil().exitApp(application), 3000);
                        });
                        // The exit is already scheduled before this throw, so it runs whatever the
                        // throw leads to.
                        throw new SyHttpIoException("签名异常、包体被修改");
                    default:
                        throw new SyHttpIoException("请求异常：" + body);
                }
            }

            void success(SyResp<SdkConfig> body) {
                Log.d(TAG, "success: otherLogin init");
                // Without other-login the config is applied at once; with it, applying waits for
                // the other-login init callback.
                if (OtherLogin.otherLoginIsLive()) {
                    OtherLogin.singleInstance().init(application, (ok) -> {
                        if (ok) {
                            String otherLoginType = OtherLogin.singleInstance().otherLoginType();
                            SdkConfig content = body.getContent();
                            // The login type is forced to 5 only for the matching other-login type
                            // and when the server sent neither 2 nor 3. For example, 1 or null
                            // becomes 5, and 3 stays 3.
                            if ("wechat_login".equals(otherLoginType) && content != null && !Integer.valueOf(2).equals(content.getLoginType()) && !Integer.valueOf(3).equals(content.getLoginType())) {
                                content.setLoginType(5);
                            }
                            body.setContent(content);
                        }
                        // Runs whether or not other-login init succeeded, so this path always
                        // applies the config.
                        setLoginConfig(body);
                    });
                } else {
                    setLoginConfig(body);
                }
            }

            private void setLoginConfig(SyResp<SdkConfig> body) {
                SdkConfig content = body.getContent();
                Log.i(TAG, "checkThirdSDK: " + utilFactory.gson().toJson(body));
                // The outer check ignores case but the inner one does not: an os of "Android"
                // reaches boxConfigInit and the flags but skips the app-market status.
                if (content != null && "android".equalsIgnoreCase(content.getOs())) {
                    if ("android".equals(content.getOs())) {
                        appMarketConfig.setStatus(content);
                    }
                    SyGlobalUtils.event().boxConfigInit(content);

                    // A config missing either field reads it as not 1.
                    isFullScreen = Integer.valueOf(1).equals(content.getFullScreen());
                    isAutoLogin = Integer.valueOf(1).equals(content.getAutoLogin());
                    Integer screenBangs = content.getScreenBangs();
                    // Only an explicit 1 stores 1; null or any other value stores 0.
                    utilFactory.activity().putSp(SP_CACHE_SCREEN_BANGS, screenBangs != null && screenBangs == 1 ? 1 : 0);

                    SyGlobalUtils.event().setLoginType(content);

                }
            }
        });
    }


    public boolean isSignVerify() {
        return signVerify;
    }

    public SyUrlConfig webUrl() {
        return syUrlConfig;
    }

    public SySDKConfig sdkConfig() {
        return sySDKConfig;
    }

    public AppMarket.Config getAppMarketConfig() {
        return appMarketConfig;
    }

    public static final String SP_CACHE_SCREEN_BANGS = "screen_bangs";
    public static final String SP_CACHE_SELECT_AUTO_LOGIN_KEY = "config_select_auto_login";

    public boolean isSelectAutoLogin() {
        // Reads false when nothing has been stored.
        return utilFactory.activity().globalSP().getBoolean(SP_CACHE_SELECT_AUTO_LOGIN_KEY, false);
    }

    public void setSelectAutoLogin(boolean selectAutoLogin) {
        utilFactory.activity().putSp(SP_CACHE_SELECT_AUTO_LOGIN_KEY, selectAutoLogin);
    }


    public static final String SP_CACHE_USER_INFO_KEY = "config_user_info";

    public void saveUserInfo(SyUserInfo userInfo) {
        // Stored as a JSON string, which getUserInfo parses back.
        utilFactory.activity().putSp(SP_CACHE_USER_INFO_KEY, utilFactory.gson().toJson(userInfo));
    }

    public SyUserInfo getUserInfo() {
        String userInfo = utilFactory.activity().globalSP().getString(SP_CACHE_USER_INFO_KEY, null);
        // Null when nothing was ever saved or after clearUserInfo.
        if (userInfo == null) {
            return null;
        }

        try {
            return utilFactory.gson().from(userInfo, SyUserInfo.class);
        } catch (JsonSyntaxException e) {
            // Malformed stored JSON reads as logged out instead of throwing.
            return null;
        }
    }
    public UserConfig getUserConfig(){return userConfig;}

    public boolean isLogin() {
        // Counts only stored info that parses; the register cache id does not make the user logged
        // in.
        return getUserInfo() != null;
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }
    public boolean isAutoLogin(){return isAutoLogin;}

    public boolean isUseNewWechatType() {
        return isUseNewWechatType;
    }
    public void setIsUseNewWechatType(boolean isUseNewWechatType){
        this.isUseNewWechatType=isUseNewWechatType;
    }
    public Integer getIsFromBoxAuthPage() {
        return isFromBoxAuthPage;
    }
    public void setIsFromBoxAuthPage(Integer isFromBoxAuthPage){
        this.isFromBoxAuthPage=isFromBoxAuthPage;
    }

    public Integer getIsBoxAutoLogin() {
        return isBoxAutoLogin;
    }
    public void setIsBoxAutoLogin(Integer isBoxAutoLogin){
        this.isBoxAutoLogin=isBoxAutoLogin;
    }

    public boolean getIsFromBoxExitPage() {
        return isFromBoxExitPage;
    }
    public void setIsFromBoxExitPage(boolean isFromBoxExitPage){
        this.isFromBoxExitPage=isFromBoxExitPage;
    }
    public boolean isChangeAccount() {
        return isChangeAccount;
    }
    public void setChangeAccount(boolean isChangeAccount){
        this.isChangeAccount=isChangeAccount;
    }
    public String getLoginType() {
        return loginType;
    }
    public void setLoginType(String loginType){
        this.loginType=loginType;
    }

    public Long getEventTime() {
        return eventTime;
    }
    public void setEventTime(Long time){
        this.eventTime=time;
    }

    public boolean isWechatLogin() {
        return isWechatLogin;
    }
    public void setWechatLogin(boolean flag){
        this.isWechatLogin=flag;
    }
    public String getWeChatCode() {
        return weChatCode;
    }
    public void setWeChatCode(String code){
        this.weChatCode=code;
    }

    public void clearUserInfo() {
        utilFactory.activity().globalSP().edit().remove(SP_CACHE_USER_INFO_KEY).apply();
        // Also clears the in-memory register id, so getUserId returns null afterwards.
        registerCacheUserId = null;
    }

    public static final String WECHAT_PKG_NAME = "com.tencent.mm";
    public static final String ALIPAY_PKG_NAME = "com.eg.android.AlipayGphone";

    public Integer getUserId() {
        SyUserInfo userInfo = getUserInfo();
        Integer uid = null;
        if (userInfo != null) {
            uid = userInfo.getUserId();
        }
        // The cache is used only when no stored id exists: a stored id 42 wins over a cache of 7,
        // and absent stored info gives 7.
        if (uid == null && registerCacheUserId != null) {
            uid = registerCacheUserId;
        }

        return uid;

    }


    public void setRegisterCacheUserId(Integer userId) {
        this.registerCacheUserId = userId;
    }
}
