/*
 * Receives the float-ball remind settings from JSON through read-only getters; only
 * deserialization fills the fields.
 */
package com.torritor.sy.sdk.core.http.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 悬浮球强提醒配置（/game/sdk-float/remind）
 */
public class SyFloatRemindResp {
    /**
     * Every field is a boxed type or a reference, so each getter can return null when its key is
     * absent; a missing message_article_list yields null, not an empty list.
     */
    @SerializedName("remind")
    private Integer remind;
    @SerializedName("remind_icon")
    private String remindIcon;
    @SerializedName("remind_article_id")
    private Integer remindArticleId;
    @SerializedName("remind_type")
    private Integer remindType;
    @SerializedName("remind_menu_id")
    private Integer remindMenuId;
    @SerializedName("message_article_list")
    private List<Integer> messageArticleList;

    public Integer getRemind() {
        return remind;
    }

    public String getRemindIcon() {
        return remindIcon;
    }

    public Integer getRemindArticleId() {
        return remindArticleId;
    }

    public Integer getRemindType() {
        return remindType;
    }

    public Integer getRemindMenuId() {
        return remindMenuId;
    }

    public List<Integer> getMessageArticleList() {
        return messageArticleList;
    }
}
