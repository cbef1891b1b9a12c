/*
 * Write-only carrier of SDK version, app key, channel and package version for an update page. The
 * version name and the version code are both strings, and any field left unset stays null.
 */
package com.torritor.sy.sdk.core.fun.apk.update;

/**
 * 返回给页面的安装包信息，由 JSBridge 转成 json
 */
public class ApkUpdateMessage {
    private String sdkVersion;
    private String appKey;
    private String channelId;
    private String apkVersionName;
    private String apkVersionCode;

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setApkVersionName(String apkVersionName) {
        this.apkVersionName = apkVersionName;
    }

    public void setApkVersionCode(String apkVersionCode) {
        this.apkVersionCode = apkVersionCode;
    }
}
