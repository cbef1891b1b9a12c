/*
 * Implements AsyncFactory with one scheduled pool of daemon threads per instance and hands all
 * Handler work to SyHandler's static factories. uiThread runs the task inline when the caller is
 * already on the main looper and otherwise posts it to the shared main-thread SyHandler.
 */
package com.torritor.sy.sdk.core.utils.sync;

import android.os.Looper;

import com.torritor.sy.sdk.core.factory.UtilFactory;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 异步工具实现：线程池为守护线程，不阻止进程退出
 */
public class AsyncFactoryImpl implements AsyncFactory {

    /**
     * Static, so thread numbers keep counting across instances: the first threads created are
     * named sy-async-1, sy-async-2 and so on.
     */
    private static final AtomicInteger THREAD_COUNT = new AtomicInteger();

    /**
     * A ScheduledThreadPoolExecutor does not grow past its core size, so at most four tasks run at
     * once and the rest wait in its queue.
     */
    private final ScheduledExecutorService scheduled = new ScheduledThreadPoolExecutor(4, runnable -> {
        Thread thread = new Thread(runnable, "sy-async-" + THREAD_COUNT.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    });

    public AsyncFactoryImpl(UtilFactory utilFactory) {
    }

    @Override
    public ScheduledExecutorService getScheduled() {
        return scheduled;
    }

    @Override
    public Future<?> submit(Runnable runnable) {
        return scheduled.submit(runnable);
    }

    @Override
    public void uiThread(Runnable runnable) {
        // Comparing loopers tells whether the caller is on the main thread; running inline there
        // avoids waiting behind messages already queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            SyHandler.getUi().post(runnable);
        }
    }

    @Override
    public SyHandler mainUiHandler() {
        return SyHandler.getUi();
    }

    @Override
    public SyHandler newAsyncHandler(String name) {
        // Uses a non-daemon thread, unlike
        // newAsyncHandlerBuilder(name).setDaemon(true).buildAndStart().
        return SyHandler.newThread(name);
    }

    @Override
    public Builder newAsyncHandlerBuilder(String name) {
        return new Builder(name);
    }
}
