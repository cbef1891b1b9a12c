/*
 * Outgoing Gson payload for a third-party login result; each setter returns this, so calls chain,
 * e.g. new SyWebThirdLoginMsg().setUserName(n).setPassword(p).
 */
package com.torritor.sy.sdk.core.web.login;

import com.google.gson.annotations.SerializedName;

/**
 * 第三方账号映射登录结果：账号、加密后的密码与原始密码
 */
public class SyWebThirdLoginMsg {
    @SerializedName("user_name")
    private String userName;
    @SerializedName("password")
    private String password;
    /**
     * Serialized under the key origncv exactly as written.
     */
    @SerializedName("origncv")
    private String origncv;

    public SyWebThirdLoginMsg setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public SyWebThirdLoginMsg setPassword(String password) {
        this.password = password;
        return this;
    }

    public SyWebThirdLoginMsg setOrigncv(String origncv) {
        this.origncv = origncv;
        return this;
    }
}
