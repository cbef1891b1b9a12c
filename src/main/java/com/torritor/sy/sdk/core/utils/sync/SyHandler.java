/*
 * Extends android.os.Handler with factories for a lazily created main-looper singleton, a handler
 * on the calling thread's looper, and handlers on newly started HandlerThreads, plus a post
 * variant that logs a task's description when it throws.
 */
package com.torritor.sy.sdk.core.utils.sync;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

/**
 * SDK 使用的 Handler：主线程单例、当前线程、或新建的后台线程
 */
public class SyHandler extends Handler {
    public static final String TAG = "sy-handler";

    /**
     * volatile is needed for the double-checked locking in getUi, so other threads never see a
     * half-built handler.
     */
    private static volatile SyHandler ui;

    public SyHandler(Looper looper) {
        super(looper);
    }

    /**
     * @return 主线程 Handler（单例）
     */
    public static SyHandler getUi() {
        if (ui == null) {
            synchronized (SyHandler.class) {
                if (ui == null) {
                    ui = new SyHandler(Looper.getMainLooper());
                }
            }
        }
        return ui;
    }

    /**
     * @return 当前线程的 Handler，当前线程没有 Looper 时为主线程 Handler
     */
    public static SyHandler get() {
        Looper looper = Looper.myLooper();
        // A new handler is made on every call when the thread has a looper; only the main-thread
        // fallback is shared.
        return looper == null ? getUi() : new SyHandler(looper);
    }

    /**
     * @return 新建后台线程上的 Handler
     */
    public static SyHandler newThread(String name) {
        return newThread(name, false);
    }

    static SyHandler newThread(String name, boolean daemon) {
        HandlerThread thread = new HandlerThread(name);
        thread.setDaemon(daemon);
        // start must come before getLooper, which waits until the new thread has prepared its
        // looper.
        thread.start();
        return new SyHandler(thread.getLooper());
    }

    /**
     * 带描述的任务，任务抛出异常时连同描述一起打印
     */
    public final boolean post(String desc, Runnable runnable) {
        return post(() -> {
            try {
                runnable.run();
            } catch (RuntimeException e) {
                Log.e(TAG, "任务异常：" + desc, e);
                throw e;
            }
        });
    }
}
