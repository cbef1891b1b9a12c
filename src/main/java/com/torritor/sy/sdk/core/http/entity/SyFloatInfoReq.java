/*
 * Carries user_id, appkey, role_id and server_num for a request, with Gson writing the annotated
 * keys. It has only void setters and no getters, so its values are read back only by reflection,
 * as Gson does when it serializes the object.
 */
package com.torritor.sy.sdk.core.http.entity;

import com.google.gson.annotations.SerializedName;

public class SyFloatInfoReq {
    @SerializedName("user_id")
    private Integer userId;
    @SerializedName("appkey")
    private String appKey;
    @SerializedName("role_id")
    private String roleId;
    @SerializedName("server_num")
    private String serverNum;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setServerNum(String serverNum) {
        this.serverNum = serverNum;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }
}
