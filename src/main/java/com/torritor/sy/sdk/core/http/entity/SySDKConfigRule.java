/*
 * Plain rule holder with chainable setters: each setter returns this, so several fields can be set
 * in one expression. Boxed Integer fields can be null to mean unset, while the int fields fall
 * back to 0. The class carries no serialization annotations, and its field names only partly match
 * the JSON keys used by the configuration response beans.
 */
package com.torritor.sy.sdk.core.http.entity;

/**
 * 规则实体类
 */
public class SySDKConfigRule {

    /**
     * Spelled newlyRegistedDisplay here, and the getter and setter names use the same spelling, so
     * callers must use it as written.
     */
    private Integer newlyRegistedDisplay;
    /**
     * Three nullable Integers declared together; null is distinct from 0, so callers that unbox
     * them must check for null first.
     */
    private Integer registerDayBegin, registerDayEnd, registerMinutes;
    private Integer targetUser;
    /**
     * Kept as raw strings; nothing in this class parses or checks their format.
     */
    private String effectiveTimeBegin, effectiveTimeEnd, lastRuleUpdateTime;
    /**
     * Primitive ints, so a rule built without calling these setters reports 0 for each of them.
     */
    private int status, threshold, conditionType, showFrequency;

    public Integer getNewlyRegistedDisplay() {
        return newlyRegistedDisplay;
    }

    public SySDKConfigRule setNewlyRegistedDisplay(Integer newlyRegistedDisplay) {
        this.newlyRegistedDisplay = newlyRegistedDisplay;
        return this;
    }

    public Integer getRegisterDayBegin() {
        return registerDayBegin;
    }

    public SySDKConfigRule setRegisterDayBegin(Integer registerDayBegin) {
        this.registerDayBegin = registerDayBegin;
        return this;
    }

    public Integer getRegisterDayEnd() {
        return registerDayEnd;
    }

    public SySDKConfigRule setRegisterDayEnd(Integer registerDayEnd) {
        this.registerDayEnd = registerDayEnd;
        return this;
    }

    public Integer getTargetUser() {
        return targetUser;
    }

    public SySDKConfigRule setTargetUser(Integer targetUser) {
        this.targetUser = targetUser;
        return this;
    }

    public String getEffectiveTimeBegin() {
        return effectiveTimeBegin;
    }

    public SySDKConfigRule setEffectiveTimeBegin(String effectiveTimeBegin) {
        this.effectiveTimeBegin = effectiveTimeBegin;
        return this;
    }

    public String getEffectiveTimeEnd() {
        return effectiveTimeEnd;
    }

    public SySDKConfigRule setEffectiveTimeEnd(String effectiveTimeEnd) {
        this.effectiveTimeEnd = effectiveTimeEnd;
        return this;
    }

    public int getStatus() {
        return status;
    }

    public SySDKConfigRule setStatus(int status) {
        this.status = status;
        return this;
    }

    public int getThreshold() {
        return threshold;
    }

    public SySDKConfigRule setThreshold(int threshold) {
        this.threshold = threshold;
        return this;
    }

    public int getConditionType() {
        return conditionType;
    }

    public SySDKConfigRule setConditionType(int conditionType) {
        this.conditionType = conditionType;
        return this;
    }

    public int getShowFrequency() {
        return showFrequency;
    }

    public SySDKConfigRule setShowFrequency(int showFrequency) {
        this.showFrequency = showFrequency;
        return this;
    }

    public String getLastRuleUpdateTime() {
        return lastRuleUpdateTime;
    }

    public SySDKConfigRule setLastRuleUpdateTime(String lastRuleUpdateTime) {
        this.lastRuleUpdateTime = lastRuleUpdateTime;
        return this;
    }

    public Integer getRegisterMinutes() {
        return registerMinutes;
    }

    public SySDKConfigRule setRegisterMinutes(Integer registerMinutes) {
        this.registerMinutes = registerMinutes;
        return this;
    }
}
