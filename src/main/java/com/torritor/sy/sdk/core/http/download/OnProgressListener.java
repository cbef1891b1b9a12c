package com.torritor.sy.sdk.core.http.download;

import java.io.File;

/**
 * 下载进度监听，在下载任务的进度线程回调
 */
public interface OnProgressListener {
    /**
     * @param progress 进度百分比 0~100
     */
    void downloadProgress(double progress);

    /**
     * 下载完成（仅下载成功时回调）
     */
    void downloadFinish(File targetFile, DownloadRunnable downloadRunnable);
}
