/*
 * Receives the activity-show content from JSON. Each field is filled from the key named in its
 * annotation and exposed through a read-only getter. There are no setters, so only deserialization
 * fills an instance.
 */
package com.torritor.sy.sdk.core.http.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 活动展示配置：闪页、浮窗图标与定时检查（/activity/show 的 content）
 */
public class SyActivityShowResp {
    /**
     * Every field is a boxed type or a String, so a getter returns null whenever the server omits
     * that key; a caller that unboxes into int must check for null first.
     */
    @SerializedName("activity_id")
    private Integer activityId;
    @SerializedName("activity_name")
    private String activityName;
    @SerializedName("sum_id")
    private Integer sumId;
    @SerializedName("sum_name")
    private String sumName;
    @SerializedName("float_type")
    private Integer floatType;
    @SerializedName("float_background")
    private String floatBackground;
    /**
     * flash, timing and the two online-time values are plain Integers; this class attaches no unit
     * or meaning to them.
     */
    @SerializedName("flash")
    private Integer flash;
    @SerializedName("timing")
    private Integer timing;
    @SerializedName("target_online_time")
    private Integer targetOnlineTime;
    @SerializedName("role_online_time")
    private Integer roleOnlineTime;

    public Integer getActivityId() {
        return activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public Integer getSumId() {
        return sumId;
    }

    public String getSumName() {
        return sumName;
    }

    public Integer getFloatType() {
        return floatType;
    }

    public String getFloatBackground() {
        return floatBackground;
    }

    public Integer getFlash() {
        return flash;
    }

    public Integer getTiming() {
        return timing;
    }

    public Integer getTargetOnlineTime() {
        return targetOnlineTime;
    }

    public Integer getRoleOnlineTime() {
        return roleOnlineTime;
    }
}
