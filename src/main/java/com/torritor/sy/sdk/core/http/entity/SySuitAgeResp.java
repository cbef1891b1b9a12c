/*
 * Reads status, suit_age and content from JSON; all three stay null when their keys are missing,
 * so a caller comparing status to 1 must guard against null.
 */
package com.torritor.sy.sdk.core.http.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 适龄提示：status 为 1 时显示 suit_age 与 content
 */
public class SySuitAgeResp {
    @SerializedName("status")
    private Integer status;
    @SerializedName("suit_age")
    private Integer suitAge;
    @SerializedName("content")
    private String content;

    public Integer getStatus() {
        return status;
    }

    public Integer getSuitAge() {
        return suitAge;
    }

    public String getContent() {
        return content;
    }
}
