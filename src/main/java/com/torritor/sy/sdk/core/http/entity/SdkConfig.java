/*
 * Groups client configuration values that Gson maps from the snake_case keys given in
 * @SerializedName. It holds numeric settings as Integer, names, page and os values as String, one
 * Boolean, and a nested AirBubble under float_bubble. Nothing is validated or derived. Every field
 * is a reference type, so a key missing from the JSON leaves null rather than 0 or false. The
 * nested AirBubble is the only link to other code in this class, and its getLoopSection and toMD5
 * work on whatever Gson put inside it.
 */
package com.torritor.sy.sdk.core.http.entity;

import com.google.gson.annotations.SerializedName;

public class SdkConfig {
    /**
     * 客户端id
     */
    @SerializedName("pid")
    private Integer pid;
    /**
     * SDK默认登录方式
     */
    @SerializedName("login_type")
    private Integer loginType;
    /**
     * 悬浮气泡
     */
    @SerializedName("float_bubble")
    private AirBubble airBubble;

    /**
     * Filled from ios_lead. Like the other numeric settings here, it is a boxed Integer, so a
     * missing key leaves null, and unboxing that null into an int throws NullPointerException.
     */
    @SerializedName("ios_lead")
    private Integer iosLead;

    /**
     * 是否全屏
     */
    @SerializedName("full_screen")
    private Integer fullScreen;

    /**
     * 验证码开关
     */
    @SerializedName("captcha_status")
    private Integer captchaStatus;

    /**
     * 提示开关
     */
    @SerializedName("notice_status")
    private Integer noticeStatus;
    /**
     * 自动登录开关
     */
    @SerializedName("auto_login")
    private Integer autoLogin;
    /**
     * 微信方式
     */
    @SerializedName("wechat_type")
    private Integer wechatType;
    /**
     * AppName
     */
    @SerializedName("appname")
    private String appName;
    /**
     * PName
     */
    @SerializedName("p_name")
    private String pName;
    /**
     * 盒子开关
     */
    @SerializedName("box_status")
    private Integer boxStatus;

    /**
     * YSDK游客模式是否开启
     */
    @SerializedName("ysdk_status")
    private Integer ySdkStatus;

    /**
     * YSDk游客模式使用的体验天数
     */
    @SerializedName("ysdk_day_status")
    private Integer ySdkDayStatus;

    /**
     * 是否使用YSDK游客模式体验天数
     */
    @SerializedName("use_ysdk_day_status")
    private Boolean useYSdkDayStatus;

    /**
     * 屏幕方向
     */
    @SerializedName("screen_orientation")
    private Integer screenOrientation;

    /**
     * 刘海屏
     */
    @SerializedName("screen_bangs")
    private Integer screenBangs;

    /**
     * 游戏页面
     */
    @SerializedName("game_page")
    private String gamePage;

    /**
     * 开关状态
     */
    @SerializedName("app_status")
    private Integer appStatus;

    /**
     * 客户端系统
     */
    @SerializedName("os")
    private String os;

    public Integer getWechatType() {
        return wechatType;
    }

    /**
     * Returns this, as do setBoxStatus, setLoginType, setAirBubble and setFullScreen. Every other
     * setter in this class returns void, so a chain must stop before any of them.
     */
    public SdkConfig setWechatType(Integer wechatType) {
        this.wechatType = wechatType;
        return this;
    }

    public String getGamePage() {
        return gamePage;
    }

    public void setGamePage(String gamePage) {
        this.gamePage = gamePage;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public Integer getScreenBangs() {
        return screenBangs;
    }

    public void setScreenBangs(Integer screenBangs) {
        this.screenBangs = screenBangs;
    }

    public Integer getScreenOrientation() {
        return screenOrientation;
    }

    public void setScreenOrientation(Integer screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    /**
     * The only Boolean field. A JSON true or false fills it, while a missing key leaves null,
     * which this getter returns unchanged, so an if test on it needs a null check first.
     */
    public Boolean getUseYSdkDayStatus() {
        return useYSdkDayStatus;
    }

    public void setUseYSdkDayStatus(Boolean useYSdkDayStatus) {
        this.useYSdkDayStatus = useYSdkDayStatus;
    }

    /**
     * The accessor names keep the field's lowercase y right after get or set. getySdkDayStatus and
     * getySdkStatus are the accessors for ysdk_day_status and ysdk_status, not misspellings of
     * other members.
     */
    public Integer getySdkDayStatus() {
        return ySdkDayStatus;
    }

    public void setySdkDayStatus(Integer ySdkDayStatus) {
        this.ySdkDayStatus = ySdkDayStatus;
    }

    public Integer getySdkStatus() {
        return ySdkStatus;
    }

    public void setySdkStatus(Integer ySdkStatus) {
        this.ySdkStatus = ySdkStatus;
    }

    public Integer getCaptchaStatus() {
        return captchaStatus;
    }

    public void setCaptchaStatus(Integer captchaStatus) {
        this.captchaStatus = captchaStatus;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * Same pattern for pName, whose JSON key is p_name. The lowercase p after get and set follows
     * the field name as it stands.
     */
    public String getpName() {
        return pName;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }

    public Integer getAutoLogin() {
        return autoLogin;
    }

    public void setAutoLogin(Integer autoLogin) {
        this.autoLogin = autoLogin;
    }

    public Integer getNoticeStatus() {
        return noticeStatus;
    }

    public void setNoticeStatus(Integer noticeStatus) {
        this.noticeStatus = noticeStatus;
    }

    public Integer getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(Integer appStatus) {
        this.appStatus = appStatus;
    }

    public Integer getPid() {
        return pid;
    }

    public void setPid(Integer pid) {
        this.pid = pid;
    }

    public Integer getIosLead() {
        return iosLead;
    }

    public void setIosLead(Integer iosLead) {
        this.iosLead = iosLead;
    }

    public Integer getBoxStatus() {
        return boxStatus;
    }

    public SdkConfig setBoxStatus(Integer boxStatus) {
        this.boxStatus = boxStatus;
        return this;
    }

    public Integer getLoginType() {
        return loginType;
    }

    public SdkConfig setLoginType(Integer loginType) {
        this.loginType = loginType;
        return this;
    }

    /**
     * Gson builds this AirBubble from the nested float_bubble object. A missing or null key leaves
     * it null, so check it before calling AirBubble methods such as getLoopSection, which unboxes
     * its own fields as well.
     */
    public AirBubble getAirBubble() {
        return airBubble;
    }

    public SdkConfig setAirBubble(AirBubble airBubble) {
        this.airBubble = airBubble;
        return this;
    }

    public Integer getFullScreen() {
        return fullScreen;
    }

    public SdkConfig setFullScreen(Integer fullScreen) {
        this.fullScreen = fullScreen;
        return this;
    }
}
