/*
 * Holds only a url, exposed read-only with no setter.
 */
package com.torritor.sy.sdk.core.fun.apk.update;

/**
 * 页面发起下载时传来的参数
 */
public class WebDownloadApiReq {
    /**
     * 下载地址
     */
    private String url;

    public String getUrl() {
        return url;
    }
}
