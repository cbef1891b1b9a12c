/*
 * Holds one process-wide record of the current activity, its sum entry and its bubble. The record
 * lives in a single eagerly created instance that callers reach through getInstance. Each setter
 * stores one value and returns that same instance, so a caller can update several fields in one
 * chained expression.
 */
package com.torritor.sy.sdk.core.http.entity;

/**
 * 悬浮球上报用的当前活动与气泡信息（全局单例，非接口实体）
 */
public class FloatReportMessage {
    /**
     * Created once when the class loads, so a value stored through getInstance is seen by every
     * later getInstance caller, and a later set replaces an earlier one.
     */
    private static final FloatReportMessage INSTANCE = new FloatReportMessage();

    /**
     * Every field is a boxed type or a String, so each getter returns null until its setter has
     * been called.
     */
    private Integer activityId;
    private Integer sumId;
    private String activityName;
    private String sumName;
    private Integer bubbleId;
    private String bubbleName;

    public static FloatReportMessage getInstance() {
        return INSTANCE;
    }

    public Integer getActivityId() {
        return activityId;
    }

    public FloatReportMessage setActivityId(Integer activityId) {
        this.activityId = activityId;
        return this;
    }

    public Integer getSumId() {
        return sumId;
    }

    public FloatReportMessage setSumId(Integer sumId) {
        this.sumId = sumId;
        return this;
    }

    public String getActivityName() {
        return activityName;
    }

    public FloatReportMessage setActivityName(String activityName) {
        this.activityName = activityName;
        return this;
    }

    public String getSumName() {
        return sumName;
    }

    public FloatReportMessage setSumName(String sumName) {
        this.sumName = sumName;
        return this;
    }

    public Integer getBubbleId() {
        return bubbleId;
    }

    public FloatReportMessage setBubbleId(Integer bubbleId) {
        this.bubbleId = bubbleId;
        return this;
    }

    public String getBubbleName() {
        return bubbleName;
    }

    public FloatReportMessage setBubbleName(String bubbleName) {
        this.bubbleName = bubbleName;
        return this;
    }
}
