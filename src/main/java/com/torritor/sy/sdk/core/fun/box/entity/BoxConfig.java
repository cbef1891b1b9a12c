/*
 * Serializable description of a box app that can travel through intents or bundles. isFullConfig
 * tells whether all three values needed to find and download it are present.
 */
package com.torritor.sy.sdk.core.fun.box.entity;

import java.io.Serializable;

/**
 * 盒子应用配置：名称、包名与下载地址
 */
public class BoxConfig implements Serializable {
    private String boxName;
    private String packagePath;
    private String boxDownloadUrl;

    public String getBoxName() {
        return boxName;
    }

    public void setBoxName(String boxName) {
        this.boxName = boxName;
    }

    public String getPackagePath() {
        return packagePath;
    }

    public void setPackagePath(String packagePath) {
        this.packagePath = packagePath;
    }

    public String getBoxDownloadUrl() {
        return boxDownloadUrl;
    }

    public void setBoxDownloadUrl(String boxDownloadUrl) {
        this.boxDownloadUrl = boxDownloadUrl;
    }

    /**
     * 名称、包名、下载地址都不为空
     */
    public boolean isFullConfig() {
        // Example: a name and a package with a null or empty download url give false.
        return !isEmpty(boxName) && !isEmpty(packagePath) && !isEmpty(boxDownloadUrl);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
