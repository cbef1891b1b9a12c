/*
 * Gson target for a WeChat enterprise configuration response: a top-level registerMinutes value
 * plus a list of per-rule entries. Each @SerializedName fixes the JSON key, so renaming a Java
 * field leaves the wire format unchanged, while editing an annotation changes which key is read.
 * Every setter returns its own object so values can be chained. ConfigsBean is a non-static inner
 * class, so Java code that builds one directly needs an outer instance, as in resp.new
 * ConfigsBean().
 */
package com.torritor.sy.sdk.core.http.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WeChatEnterpriseConfigResp {

    /**
     * Read from the camelCase key registerMinutes, unlike the snake_case keys inside each config;
     * a missing key leaves it at 0.
     */
    @SerializedName("registerMinutes")
    private int registerMinutes;
    /**
     * Null when the response has no configs key, so callers need to check for null as well as for
     * an empty list before iterating.
     */
    @SerializedName("configs")
    private List<ConfigsBean> configs;

    public int getRegisterMinutes() {
        return registerMinutes;
    }

    public WeChatEnterpriseConfigResp setRegisterMinutes(int registerMinutes) {
        this.registerMinutes = registerMinutes;
        return this;
    }

    public List<ConfigsBean> getConfigs() {
        return configs;
    }

    public WeChatEnterpriseConfigResp setConfigs(List<ConfigsBean> configs) {
        this.configs = configs;
        return this;
    }

    /**
     * One configuration rule from the configs array; its int fields default to 0 and its String
     * fields to null when their keys are absent.
     */
    public class ConfigsBean {

        /**
         * Audit metadata kept as raw strings; no date parsing happens in this bean.
         */
        @SerializedName("created_time")
        private String createdTime;
        @SerializedName("created_user")
        private String createdUser;
        @SerializedName("updated_time")
        private String updatedTime;
        @SerializedName("updated_user")
        private String updatedUser;
        /**
         * Same field name and type as SySDKConfigRule.lastRuleUpdateTime, so the value can be
         * passed across without conversion.
         */
        @SerializedName("last_rule_update_time")
        private String lastRuleUpdateTime;
        @SerializedName("id")
        private int id;
        /**
         * condition_type and threshold are kept as plain ints here, matching the int fields of the
         * same names in SySDKConfigRule.
         */
        @SerializedName("condition_type")
        private int conditionType;
        @SerializedName("threshold")
        private int threshold;
        /**
         * target_user is an int here but a nullable Integer in SySDKConfigRule; copying it through
         * setTargetUser boxes it, so a missing key arrives there as 0 rather than null.
         */
        @SerializedName("target_user")
        private int targetUser;
        /**
         * The JSON key newly_registered_displayed differs in spelling from SySDKConfigRule's
         * newlyRegistedDisplay; only this annotation decides which key is read.
         */
        @SerializedName("newly_registered_displayed")
        private int newlyRegisteredDisplayed;
        /**
         * registered_day_begin and registered_day_end correspond to the fields registerDayBegin
         * and registerDayEnd in SySDKConfigRule, where they are nullable.
         */
        @SerializedName("registered_day_begin")
        private int registeredDayBegin;
        @SerializedName("registered_day_end")
        private int registeredDayEnd;
        @SerializedName("show_frequency")
        private int showFrequency;
        /**
         * shield_type is declared as a String, unlike the int-typed codes around it, so compare it
         * as text.
         */
        @SerializedName("shield_type")
        private String shieldType;
        /**
         * Effective window bounds kept as raw strings with no format check in this bean.
         */
        @SerializedName("effective_time_begin")
        private String effectiveTimeBegin;
        @SerializedName("effective_time_end")
        private String effectiveTimeEnd;
        /**
         * status is an int like the one in SySDKConfigRule, so values copy across directly.
         */
        @SerializedName("status")
        private int status;
        /**
         * Display content fields; each is a plain string with no validation here, and an absent
         * key leaves it null.
         */
        @SerializedName("platform_drainage_text")
        private String platformDrainageText;
        @SerializedName("platform_drainage_image")
        private String platformDrainageImage;
        @SerializedName("wecom_customer_image")
        private String wecomCustomerImage;
        @SerializedName("wecom_drainage_text")
        private String wecomDrainageText;
        @SerializedName("wecom_drainage_button_image")
        private String wecomDrainageButtonImage;
        @SerializedName("wecom_drainage_button_link")
        private String wecomDrainageButtonLink;
        /**
         * button_type is an int, so an absent key gives 0, which callers cannot tell apart from an
         * explicit 0.
         */
        @SerializedName("button_type")
        private int buttonType;
        /**
         * jump_link is stored as given; nothing here checks that it is a well-formed link.
         */
        @SerializedName("jump_link")
        private String jumpLink;

        public String getCreatedTime() {
            return createdTime;
        }

        public ConfigsBean setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
            return this;
        }

        public String getCreatedUser() {
            return createdUser;
        }

        public ConfigsBean setCreatedUser(String createdUser) {
            this.createdUser = createdUser;
            return this;
        }

        public String getUpdatedTime() {
            return updatedTime;
        }

        public ConfigsBean setUpdatedTime(String updatedTime) {
            this.updatedTime = updatedTime;
            return this;
        }

        public String getUpdatedUser() {
            return updatedUser;
        }

        public ConfigsBean setUpdatedUser(String updatedUser) {
            this.updatedUser = updatedUser;
            return this;
        }

        public String getLastRuleUpdateTime() {
            return lastRuleUpdateTime;
        }

        public ConfigsBean setLastRuleUpdateTime(String lastRuleUpdateTime) {
            this.lastRuleUpdateTime = lastRuleUpdateTime;
            return this;
        }

        public int getId() {
            return id;
        }

        public ConfigsBean setId(int id) {
            this.id = id;
            return this;
        }

        public int getConditionType() {
            return conditionType;
        }

        public ConfigsBean setConditionType(int conditionType) {
            this.conditionType = conditionType;
            return this;
        }

        public int getThreshold() {
            return threshold;
        }

        public ConfigsBean setThreshold(int threshold) {
            this.threshold = threshold;
            return this;
        }

        public int getTargetUser() {
            return targetUser;
        }

        public ConfigsBean setTargetUser(int targetUser) {
            this.targetUser = targetUser;
            return this;
        }

        public int getNewlyRegisteredDisplayed() {
            return newlyRegisteredDisplayed;
        }

        public ConfigsBean setNewlyRegisteredDisplayed(int newlyRegisteredDisplayed) {
            this.newlyRegisteredDisplayed = newlyRegisteredDisplayed;
            return this;
        }

        public int getRegisteredDayBegin() {
            return registeredDayBegin;
        }

        public ConfigsBean setRegisteredDayBegin(int registeredDayBegin) {
            this.registeredDayBegin = registeredDayBegin;
            return this;
        }

        public int getRegisteredDayEnd() {
            return registeredDayEnd;
        }

        public ConfigsBean setRegisteredDayEnd(int registeredDayEnd) {
            this.registeredDayEnd = registeredDayEnd;
            return this;
        }

        public int getShowFrequency() {
            return showFrequency;
        }

        public ConfigsBean setShowFrequency(int showFrequency) {
            this.showFrequency = showFrequency;
            return this;
        }

        public String getPlatformDrainageText() {
            return platformDrainageText;
        }

        public ConfigsBean setPlatformDrainageText(String platformDrainageText) {
            this.platformDrainageText = platformDrainageText;
            return this;
        }

        public String getPlatformDrainageImage() {
            return platformDrainageImage;
        }

        public ConfigsBean setPlatformDrainageImage(String platformDrainageImage) {
            this.platformDrainageImage = platformDrainageImage;
            return this;
        }

        public int getButtonType() {
            return buttonType;
        }

        public ConfigsBean setButtonType(int buttonType) {
            this.buttonType = buttonType;
            return this;
        }

        public String getJumpLink() {
            return jumpLink;
        }

        public ConfigsBean setJumpLink(String jumpLink) {
            this.jumpLink = jumpLink;
            return this;
        }

        public String getWecomCustomerImage() {
            return wecomCustomerImage;
        }

        public ConfigsBean setWecomCustomerImage(String wecomCustomerImage) {
            this.wecomCustomerImage = wecomCustomerImage;
            return this;
        }

        public String getWecomDrainageText() {
            return wecomDrainageText;
        }

        public ConfigsBean setWecomDrainageText(String wecomDrainageText) {
            this.wecomDrainageText = wecomDrainageText;
            return this;
        }

        public String getWecomDrainageButtonImage() {
            return wecomDrainageButtonImage;
        }

        public ConfigsBean setWecomDrainageButtonImage(String wecomDrainageButtonImage) {
            this.wecomDrainageButtonImage = wecomDrainageButtonImage;
            return this;
        }

        public String getWecomDrainageButtonLink() {
            return wecomDrainageButtonLink;
        }

        public ConfigsBean setWecomDrainageButtonLink(String wecomDrainageButtonLink) {
            this.wecomDrainageButtonLink = wecomDrainageButtonLink;
            return this;
        }

        public String getShieldType() {
            return shieldType;
        }

        public ConfigsBean setShieldType(String shieldType) {
            this.shieldType = shieldType;
            return this;
        }

        public String getEffectiveTimeBegin() {
            return effectiveTimeBegin;
        }

        public ConfigsBean setEffectiveTimeBegin(String effectiveTimeBegin) {
            this.effectiveTimeBegin = effectiveTimeBegin;
            return this;
        }

        public String getEffectiveTimeEnd() {
            return effectiveTimeEnd;
        }

        public ConfigsBean setEffectiveTimeEnd(String effectiveTimeEnd) {
            this.effectiveTimeEnd = effectiveTimeEnd;
            return this;
        }

        public int getStatus() {
            return status;
        }

        public ConfigsBean setStatus(int status) {
            this.status = status;
            return this;
        }
    }
}
