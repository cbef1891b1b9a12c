package com.torritor.sy.sdk.core.http.download;

import com.torritor.sy.sdk.core.SyGlobalUtils;

import java.io.File;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 下载载体工具
 */
public class DownloadTool {
    private final DownloadRunnable runnable;
    private Future<File> future;

    public DownloadTool(DownloadRunnable runnable) {
        this.runnable = runnable;
    }

    public DownloadRunnable getRunnable() {
        return runnable;
    }

    public Future<File> getFuture() {
        return future;
    }

    /**
     * 设置进度回调
     *
     * @param onProgressListener 回调方法
     * @return 当前类
     */
    public DownloadTool setOnProgressListener(OnProgressListener onProgressListener) {
        this.runnable.setOnProgressWeakReference(onProgressListener);
        return this;
    }

    /**
     * 提交到线程池
     */
    public void submit() {
        // Submits only when nothing is running, so repeated calls during a download do not start a
        // second one.
        if (null == this.future || isDone()) {
            ScheduledExecutorService scheduled = SyGlobalUtils.syUtil().async().getScheduled();
            runnable.isFinish = false;
            this.future = scheduled.submit(runnable);
        }
    }

    /**
     * 任务完成检测
     *
     * @return 是否完成下载
     */
    public boolean isDone() {
        if (null == this.future) {
            return false;
        }
        // Either signal counts; the runnable's flag is set before call() returns, which can be
        // earlier than the Future completes. submit() clears the flag of an earlier run.
        return future.isDone() || runnable.isFinish();
    }

}
