/*
 * Lets a caller check whether the preload succeeded before calling show.
 */
package com.torritor.sy.sdk.core.factory.model;

/**
 * 广告预加载结果：是否加载成功，成功后可直接展示
 */
public interface PreloadCallback {

    boolean isPreloadSuccess();

    void show();
}
