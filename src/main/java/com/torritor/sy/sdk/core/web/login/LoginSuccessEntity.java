/*
 * Holds the login-success payload that Gson maps from JSON, with each field bound to its key by
 * @SerializedName, plus nested beans for menu entries and activity links. Getters return fields
 * directly. Setters store the value and return the instance for chaining, except setCorpWeChat.
 * Every class here is Serializable, so an instance can travel whole in an Intent or Bundle.
 */
package com.torritor.sy.sdk.core.web.login;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Numbers and flags use wrapper types, so a key missing from the JSON leaves null rather than 0 or
 * false; autoLogin is the one field with a starting value.
 */
public class LoginSuccessEntity implements Serializable {


    @SerializedName("tel")
    private String tel;

    /**
     * Gson builds the object through the implicit no-argument constructor, so this initializer
     * runs: an absent auto_login key keeps 0, while an explicit JSON null replaces it with null.
     */
    @SerializedName("auto_login")
    private Integer autoLogin = 0;

    @SerializedName("login_type")
    private String loginType;
    @SerializedName("session_id")
    private String sessionId;
    /**
     * user_id is an Integer: 42 or "42" parse, but 1.5 or 3000000000 (above 2147483647) makes Gson
     * fail the whole parse instead of rounding or truncating.
     */
    @SerializedName("user_id")
    private Integer userId;
    @SerializedName("user_name")
    private String userName;
    @SerializedName("password")
    private String password;
    @SerializedName("ios_password")
    private String iosPassword;
    @SerializedName("login_flag")
    private Integer loginFlag;
    /**
     * The JSON key is camel case here, unlike the snake-case keys around it, and must match the
     * payload exactly.
     */
    @SerializedName("isSelectAutoLogin")
    private Boolean isSelectAutoLogin;
    @SerializedName("bind_flag")
    private Integer bindFlag;
    @SerializedName("bind_status")
    private Integer bindStatus;
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("id_card_status")
    private Boolean idCardStatus;
    @SerializedName("force_bind_tel")
    private Integer forceBindTel;
    /**
     * For Boolean fields, JSON true or false works; a string is read with Boolean.parseBoolean, so
     * "true" gives true and "1" gives false; a bare number such as 1 fails the parse.
     */
    @SerializedName("is_open_activity_url")
    private Boolean isOpenActivityUrl;
    @SerializedName("activity_url")
    private String activityUrl;
    /**
     * Same Integer range rule as user_id: a value past 2147483647 fails the parse.
     */
    @SerializedName("register_time")
    private Integer registerTime;
    @SerializedName("is_vip")
    private Integer isVip;
    @SerializedName("vip_push")
    private String vipPush;
    @SerializedName("vip_link")
    private String vipLink;
    @SerializedName("activityLink")
    private ActivityLinkBean activityLink;
    @SerializedName("anti_addiction_real_url")
    private String antRealUrl;
    @SerializedName("voucher_url")
    private String voucherUrl;
    /**
     * An absent menu_list leaves null, not an empty list, so code that iterates it must check
     * first.
     */
    @SerializedName("menu_list")
    private List<MenuListBean> menuList;
    @SerializedName("float_url")
    private String floatUrl;
    @SerializedName("update_gift_url")
    private String updateGiftUrl;
    @SerializedName("is_silent_login")
    private Boolean isSilentLogin;
    /**
     * is_box_login is read as an Integer while is_silent_login above is a Boolean, so the JSON
     * must send a number for one and true or false for the other.
     */
    @SerializedName("is_box_login")
    private Integer isBoxLogin;

    public String getTel() {
        return tel;
    }

    /**
     * Each setter returns this, so fields can be set in one chain, e.g. new
     * LoginSuccessEntity().setTel(t).setUserId(7).
     */
    public LoginSuccessEntity setTel(String tel) {
        this.tel = tel;
        return this;
    }

    public Integer getAutoLogin() {
        return autoLogin;
    }

    public LoginSuccessEntity setAutoLogin(Integer autoLogin) {
        this.autoLogin = autoLogin;
        return this;
    }

    public String getLoginType() {
        return loginType;
    }

    public LoginSuccessEntity setLoginType(String loginType) {
        this.loginType = loginType;
        return this;
    }

    public String getSessionId() {
        return sessionId;
    }

    public LoginSuccessEntity setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public Integer getUserId() {
        return userId;
    }

    public LoginSuccessEntity setUserId(Integer userId) {
        this.userId = userId;
        return this;
    }

    public String getUserName() {
        return userName;
    }

    public LoginSuccessEntity setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public String getPassword() {
        return password;
    }

    public LoginSuccessEntity setPassword(String password) {
        this.password = password;
        return this;
    }

    public String getIosPassword() {
        return iosPassword;
    }

    public LoginSuccessEntity setIosPassword(String iosPassword) {
        this.iosPassword = iosPassword;
        return this;
    }

    public Integer getLoginFlag() {
        return loginFlag;
    }

    public LoginSuccessEntity setLoginFlag(Integer loginFlag) {
        this.loginFlag = loginFlag;
        return this;
    }

    /**
     * Accessors drop the field's is prefix: getSelectAutoLogin, getOpenActivityUrl, getSilentLogin
     * and getBoxLogin.
     */
    public Boolean getSelectAutoLogin() {
        return isSelectAutoLogin;
    }

    public LoginSuccessEntity setSelectAutoLogin(Boolean selectAutoLogin) {
        isSelectAutoLogin = selectAutoLogin;
        return this;
    }

    public Integer getBindFlag() {
        return bindFlag;
    }

    public LoginSuccessEntity setBindFlag(Integer bindFlag) {
        this.bindFlag = bindFlag;
        return this;
    }

    public Integer getBindStatus() {
        return bindStatus;
    }

    public LoginSuccessEntity setBindStatus(Integer bindStatus) {
        this.bindStatus = bindStatus;
        return this;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public LoginSuccessEntity setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    public Boolean getIdCardStatus() {
        return idCardStatus;
    }

    public LoginSuccessEntity setIdCardStatus(Boolean idCardStatus) {
        this.idCardStatus = idCardStatus;
        return this;
    }

    public Integer getForceBindTel() {
        return forceBindTel;
    }

    public LoginSuccessEntity setForceBindTel(Integer forceBindTel) {
        this.forceBindTel = forceBindTel;
        return this;
    }

    public Boolean getOpenActivityUrl() {
        return isOpenActivityUrl;
    }

    public LoginSuccessEntity setOpenActivityUrl(Boolean openActivityUrl) {
        isOpenActivityUrl = openActivityUrl;
        return this;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public LoginSuccessEntity setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
        return this;
    }

    public Integer getRegisterTime() {
        return registerTime;
    }

    public LoginSuccessEntity setRegisterTime(Integer registerTime) {
        this.registerTime = registerTime;
        return this;
    }

    /**
     * Unlike the accessors above, this one keeps the is prefix: getIsVip.
     */
    public Integer getIsVip() {
        return isVip;
    }

    public LoginSuccessEntity setIsVip(Integer isVip) {
        this.isVip = isVip;
        return this;
    }

    public String getVipPush() {
        return vipPush;
    }

    public LoginSuccessEntity setVipPush(String vipPush) {
        this.vipPush = vipPush;
        return this;
    }

    public String getVipLink() {
        return vipLink;
    }

    public LoginSuccessEntity setVipLink(String vipLink) {
        this.vipLink = vipLink;
        return this;
    }

    public ActivityLinkBean getActivityLink() {
        return activityLink;
    }

    public LoginSuccessEntity setActivityLink(ActivityLinkBean activityLink) {
        this.activityLink = activityLink;
        return this;
    }

    public String getAntRealUrl() {
        return antRealUrl;
    }

    public LoginSuccessEntity setAntRealUrl(String antRealUrl) {
        this.antRealUrl = antRealUrl;
        return this;
    }

    public String getVoucherUrl() {
        return voucherUrl;
    }

    public LoginSuccessEntity setVoucherUrl(String voucherUrl) {
        this.voucherUrl = voucherUrl;
        return this;
    }

    /**
     * Returns the held list itself, so changes made through it change this entity.
     */
    public List<MenuListBean> getMenuList() {
        return menuList;
    }

    public LoginSuccessEntity setMenuList(List<MenuListBean> menuList) {
        this.menuList = menuList;
        return this;
    }

    public String getFloatUrl() {
        return floatUrl;
    }

    public LoginSuccessEntity setFloatUrl(String floatUrl) {
        this.floatUrl = floatUrl;
        return this;
    }

    public String getUpdateGiftUrl() {
        return updateGiftUrl;
    }

    public LoginSuccessEntity setUpdateGiftUrl(String updateGiftUrl) {
        this.updateGiftUrl = updateGiftUrl;
        return this;
    }

    public Boolean getSilentLogin() {
        return isSilentLogin;
    }

    public LoginSuccessEntity setSilentLogin(Boolean silentLogin) {
        isSilentLogin = silentLogin;
        return this;
    }

    public Integer getBoxLogin() {
        return isBoxLogin;
    }

    public LoginSuccessEntity setBoxLogin(Integer boxLogin) {
        isBoxLogin = boxLogin;
        return this;
    }

    /**
     * One entry of menu_list.
     */
    public static class MenuListBean implements Serializable {
        /**
         * name : 好友推荐
         * type : 4
         * emit : 1
         * icon_url :
         * url :
         * hintUrl :
         * fullScreen : true
         */

        @SerializedName("name")
        private String name;
        /**
         * type is an Integer, so the sample's 4 and a quoted "4" both parse, but "4a" fails the
         * whole parse.
         */
        @SerializedName("type")
        private Integer type;
        /**
         * emit is a String, so a JSON number 1 is read as the text "1"; compare it as text, not as
         * a number.
         */
        @SerializedName("emit")
        private String emit;
        @SerializedName("icon_url")
        private String iconUrl;
        @SerializedName("url")
        private String url;
        /**
         * Key styles mix here: icon_url is snake case, while hintUrl and fullScreen are camel
         * case; each must match the JSON exactly.
         */
        @SerializedName("hintUrl")
        private String hintUrl;
        /**
         * Same Boolean rules as the outer flags: "true" parses, any other string gives false.
         */
        @SerializedName("fullScreen")
        private Boolean fullScreen;



        public String getName() {
            return name;
        }

        public MenuListBean setName(String name) {
            this.name = name;
            return this;
        }

        public Integer getType() {
            return type;
        }

        public MenuListBean setType(Integer type) {
            this.type = type;
            return this;
        }

        public String getEmit() {
            return emit;
        }

        public MenuListBean setEmit(String emit) {
            this.emit = emit;
            return this;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public MenuListBean setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
            return this;
        }

        public String getUrl() {
            return url;
        }

        public MenuListBean setUrl(String url) {
            this.url = url;
            return this;
        }

        public String getHintUrl() {
            return hintUrl;
        }

        public MenuListBean setHintUrl(String hintUrl) {
            this.hintUrl = hintUrl;
            return this;
        }

        public Boolean getFullScreen() {
            return fullScreen;
        }

        public MenuListBean setFullScreen(Boolean fullScreen) {
            this.fullScreen = fullScreen;
            return this;
        }

    }

    /**
     * Bean read from the camel-case activityLink key of the outer payload.
     */
    public static class ActivityLinkBean implements Serializable {
        @SerializedName("summary")
        private String summary;
        @SerializedName("flash")
        private String flash;
        /**
         * Camel-case key, matched exactly as written.
         */
        @SerializedName("corpWeChat")
        private String corpWeChat;


        public String getCorpWeChat() {
            return corpWeChat;
        }

        /**
         * Returns void, so unlike every other setter here it cannot be chained.
         */
        public void setCorpWeChat(String corpWeChat) {
            this.corpWeChat = corpWeChat;
        }
        /**
         * Chainable: returns this after storing summary.
         */
        public String getSummary() {
            return summary;
        }

        public ActivityLinkBean setSummary(String summary) {
            this.summary = summary;
            return this;
        }

        public String getFlash() {
            return flash;
        }

        /**
         * Chainable like setSummary; stores the flash text and returns this.
         */
        public ActivityLinkBean setFlash(String flash) {
            this.flash = flash;
            return this;
        }
    }
}
