/*
 * Serializable login details given to AppMarketLoginCallback: a fixed isNew value plus an optional
 * url, params and error message, each set through a chained setter that returns this.
 */
package com.torritor.sy.sdk.core.plugin.am;

import java.io.Serializable;

/**
 * 商店 的信息
 */
public class AmLoginInfoNew implements Serializable {
    private final Integer isNew;
    private String url;
    private String params;
    /**
     * 错误信息
     */
    private String errorMsg;

    public AmLoginInfoNew() {
        // Defaults isNew to 1; the other constructor accepts any value, including null.
        isNew = 1;
    }

    public AmLoginInfoNew(Integer isNew) {
        this.isNew = isNew;
    }

    public Integer getIsNew() {
        return isNew;
    }

    public String getUrl() {
        return url;
    }

    public AmLoginInfoNew setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getParams() {
        return params;
    }

    public AmLoginInfoNew setParams(String params) {
        this.params = params;
        return this;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public AmLoginInfoNew setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        return this;
    }
}
