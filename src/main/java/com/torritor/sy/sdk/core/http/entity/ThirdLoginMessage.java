/*
 * Reads account_id and password from JSON; the password is returned exactly as received, and
 * decoding it is left to the caller.
 */
package com.torritor.sy.sdk.core.http.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 第三方账号映射结果：password 为 DES 加密后的 Base64
 */
public class ThirdLoginMessage {
    @SerializedName("account_id")
    private String accountId;
    @SerializedName("password")
    private String password;

    public String getAccountId() {
        return accountId;
    }

    public String getPassword() {
        return password;
    }
}
