/*
 * Serializable result of a market login. A success carries the third-party unique id, which is an
 * empty string when the market has none. A failure carries a null id and an error message.
 */
package com.torritor.sy.sdk.core.plugin.am;

import java.io.Serializable;

/**
 * 商店 的信息
 */
public class AmLoginInfo implements Serializable {
    /**
     * 第三方唯一标识
     */
    private final String thirdLoginUniqueId;
    /**
     * 错误信息
     */
    private String errorMsg;

    public AmLoginInfo() {
        // Empty id, the same as a success without an id, not the null that err uses.
        thirdLoginUniqueId = "";
    }

    public AmLoginInfo(String thirdLoginUniqueId) {
        this.thirdLoginUniqueId = thirdLoginUniqueId;
    }

    /**
     * 将第三方唯一标识传入
     * <p>
     * 如果应用市场没有第三方唯一标识，则传空字符串
     *
     * @param thirdLoginUniqueId 第三方唯一标识
     * @return 商店信息
     */
    public static AmLoginInfo success(String thirdLoginUniqueId) {
        return new AmLoginInfo(thirdLoginUniqueId);
    }

    /**
     * 将失败原因传入
     *
     * @param errorMsg 失败原因
     * @return 商店信息
     */
    public static AmLoginInfo err(String errorMsg) {
        // The null id separates a failure from a success that has an empty id.
        return new AmLoginInfo(null).setErrorMsg(errorMsg);
    }

    public String getThirdLoginUniqueId() {
        return thirdLoginUniqueId;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public AmLoginInfo setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        return this;
    }
}
