/*
 * Runs a task on the main thread, either straight away when the caller is already there or by
 * queueing it to the main looper.
 */
package com.lanneza.third.fx.shiyi;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程工具
 */
public class WXGameAppUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * 在主线程上立即执行，其他线程则投递到主线程
     */
    public static void runInUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            // Off the main thread the task is only queued, so it runs asynchronously and may run
            // after this call returns.
            MAIN.post(runnable);
        }
    }
}
