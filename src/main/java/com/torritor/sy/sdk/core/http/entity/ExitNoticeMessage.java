package com.torritor.sy.sdk.core.http.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 退出公告（/game/notice/exit 的 content）：公告图片与点击链接
 */
public class ExitNoticeMessage {
    @SerializedName("image")
    private String image;
    @SerializedName("link")
    private String link;

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }
}
