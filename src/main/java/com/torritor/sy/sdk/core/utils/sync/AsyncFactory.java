/*
 * Declares the SDK's async entry points: a shared scheduled pool, task submission, running work on
 * the main thread, and creating SyHandler instances on the main looper or on new background
 * threads. Builder adds a daemon option before its thread starts.
 */
package com.torritor.sy.sdk.core.utils.sync;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 异步工具：共享线程池、主线程执行、后台线程 Handler
 */
public interface AsyncFactory {

    /**
     * @return 共享的定时线程池
     */
    ScheduledExecutorService getScheduled();

    /**
     * Runs the task on the shared scheduled pool; the returned Future can be used to wait for it
     * or cancel it.
     */
    Future<?> submit(Runnable runnable);

    /**
     * 在主线程执行：当前已是主线程时立即执行
     */
    void uiThread(Runnable runnable);

    SyHandler mainUiHandler();

    SyHandler newAsyncHandler(String name);

    Builder newAsyncHandlerBuilder(String name);

    /**
     * 后台线程 Handler 构建器
     */
    class Builder {
        private final String name;
        private boolean daemon;

        public Builder(String name) {
            this.name = name;
        }

        public Builder setDaemon(boolean daemon) {
            this.daemon = daemon;
            return this;
        }

        /**
         * Each call starts a new HandlerThread, so calling it twice gives two threads; daemon is
         * false unless setDaemon was called.
         */
        public SyHandler buildAndStart() {
            return SyHandler.newThread(name, daemon);
        }
    }
}
