/*
 * Holds a set of H5 and other URLs read from JSON, one String per key named in @SerializedName,
 * for Gson to fill. Nothing is computed here, and a key absent from the JSON leaves its field
 * null, so any getter may return null. The setters mix two styles: some return this for chaining
 * and the rest return void.
 */
package com.torritor.sy.sdk.core.http.entity;

import com.google.gson.annotations.SerializedName;

public class ClientUrlGroup {
    /**
     * Gson matches these annotation values, not the Java field names. A field can therefore be
     * renamed freely, but each annotation must keep the exact JSON key. For example, boxLoginUrl
     * below is filled from box_url, and personalInformationProtection from
     * personal_information_protection.
     */
    @SerializedName("customer_url")
    private String customerUrl;//客服url
    @SerializedName("gift_url")
    private String giftUrl;//礼包url
    @SerializedName("personal_information_protection")
    private String personalInformationProtection;
    @SerializedName("login_url")
    private String loginUrl;//登录H5地址
    @SerializedName("payment_url")
    private String paymentUrl;//充值H5
    @SerializedName("personal_url")
    private String personalUrl;//个人中心H5
    @SerializedName("new_game_url")
    private String newGameUrl;//新游H5
    /**
     * 注销账号
     */
    @SerializedName("logout_url")
    private String logoutUrl;

    @SerializedName("silent_login_url")
    private String silentLoginUrl;
    /**
     * 盒子授权
     */
    @SerializedName("box_authorization_url")
    private String boxAuthorizationUrl;
    /**
     * 盒子登录h5
     */
    @SerializedName("box_url")
    private String boxLoginUrl;

    public String getBoxAuthorizationUrl() {
        return boxAuthorizationUrl;
    }

    /**
     * Returns this, as do the setters for personal information protection, logout and silent
     * login. The setters for customer, gift, login, new game, payment, personal and box login URLs
     * return void, so a chain must end at the first of those.
     */
    public ClientUrlGroup setBoxAuthorizationUrl(String boxAuthorizationUrl) {
        this.boxAuthorizationUrl = boxAuthorizationUrl;
        return this;
    }

    public String getPersonalInformationProtection() {
        return personalInformationProtection;
    }

    public ClientUrlGroup setPersonalInformationProtection(String personalInformationProtection) {
        this.personalInformationProtection = personalInformationProtection;
        return this;
    }

    public String getLogoutUrl() {
        return logoutUrl;
    }

    public ClientUrlGroup setLogoutUrl(String logoutUrl) {
        this.logoutUrl = logoutUrl;
        return this;
    }

    public String getCustomerUrl() {
        return customerUrl;
    }

    public void setCustomerUrl(String customerUrl) {
        this.customerUrl = customerUrl;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    public String getSilentLoginUrl() {
        return silentLoginUrl;
    }

    public ClientUrlGroup setSilentLoginUrl(String silentLoginUrl) {
        this.silentLoginUrl = silentLoginUrl;
        return this;
    }

    public String getNewGameUrl() {
        return newGameUrl;
    }

    public void setNewGameUrl(String newGameUrl) {
        this.newGameUrl = newGameUrl;
    }

    public String getPaymentUrl() {
        return paymentUrl;
    }

    public void setPaymentUrl(String paymentUrl) {
        this.paymentUrl = paymentUrl;
    }

    public String getPersonalUrl() {
        return personalUrl;
    }

    public void setPersonalUrl(String personalUrl) {
        this.personalUrl = personalUrl;
    }

    public String getBoxLoginUrl() {
        return boxLoginUrl;
    }

    public void setBoxLoginUrl(String boxLoginUrl) {
        this.boxLoginUrl = boxLoginUrl;
    }
}
