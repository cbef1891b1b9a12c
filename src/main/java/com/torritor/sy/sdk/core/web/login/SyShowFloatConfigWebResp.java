/*
 * Gson target for the float-button setting; isShowFloat is boxed, so a missing key gives null
 * rather than 0.
 */
package com.torritor.sy.sdk.core.web.login;

import com.google.gson.annotations.SerializedName;

/**
 * 页面发来的悬浮球显示配置：is_show_float 为 0 时隐藏
 */
public class SyShowFloatConfigWebResp {
    @SerializedName("is_show_float")
    private Integer isShowFloat;

    public Integer getIsShowFloat() {
        return isShowFloat;
    }
}
