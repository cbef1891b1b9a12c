/*
 * Coordinates SDK start-up. Each task calls register, which counts it and returns a finish handle
 * that releases one semaphore permit. invokeCallback then waits on a daemon handler thread for one
 * permit per registration, bounded by a timeout, and posts initFinish to the UI thread whether or
 * not every task finished. constructorInit must run first because it creates that handler.
 */
package com.torritor.sy.sdk.core.config;

import android.util.Log;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.exception.SyException;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.listener.InitCallback;
import com.torritor.sy.sdk.core.listener.UtilModule;
import com.torritor.sy.sdk.core.plugin.AppMarket;
import com.torritor.sy.sdk.core.utils.sync.SyHandler;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class InitRegister implements UtilModule {
    public static final String TAG = "sy-init-event";
    private final UtilFactory utilFactory;

    /**
     * Starts with no permits; each finish call adds one.
     */
    private final Semaphore semaphore = new Semaphore(0);
    private final AtomicInteger registerCount = new AtomicInteger(0);

    private SyHandler handler;

    public InitRegister(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }

    @Override
    public void constructorInit() {
        handler = utilFactory.async().newAsyncHandlerBuilder("sy-init-callback").setDaemon(true).buildAndStart();
    }

    public RegisterEventFinish register(String desc) {
        long t = System.currentTimeMillis();
        registerCount.getAndIncrement();
        Log.d(TAG, String.format("[注册初始化事件：%s]", desc));

        // Each call to finish releases one more permit, so calling it twice counts as two finished
        // tasks.
        return () -> {
            long offset = System.currentTimeMillis() - t;
            Log.d(TAG, String.format("[完成初始化事件：%s %d ms]", desc, offset));
            semaphore.release(1);
        };
    }

    public void invokeCallback(InitCallback initCallback) {
        handler.post(() -> {
            // With nothing registered, the callback is posted at once with no wait.
            if (registerCount.get() == 0) {
                Log.d(TAG, "init callback");
                SyHandler.getUi().post(initCallback::initFinish);
                return;
            }

            try {
                boolean tryAcquire;

                long timeout = 5;
                // The default of 5 is replaced by the app-market value when that plugin is live,
                // and the value is used as milliseconds.
                if (AppMarket.isLive()) {
                    timeout = AppMarket.singleInstance().initLazyWaitTimeOut();
                }

                if (timeout > 0) {
                    // All permits must be available at once: with three registrations and only two
                    // finished when the timeout ends, this returns false and the callback still
                    // fires.
                    tryAcquire = semaphore.tryAcquire(registerCount.get(), timeout, TimeUnit.MILLISECONDS);
                } else {
                    // A timeout of zero or less blocks until every registered task has finished.
                    semaphore.acquire(registerCount.get());
                    tryAcquire = true;
                }
                Log.d(TAG, "init result : " + tryAcquire);
            } catch (InterruptedException e) {
                e.printStackTrace();
                SyGlobalUtils.event().throwErr(new SyException("初始化异常", e));

            } finally {
                // Resets the count so the next invokeCallback only waits on tasks registered after
                // this one.
                registerCount.set(0);
            }

            Log.w(TAG, "init callback but error");
            // Reached after success, timeout or interruption alike, so initFinish is posted in
            // every case.
            SyHandler.getUi().post(initCallback::initFinish);
        });
    }


    public interface RegisterEventFinish {
        void finish();
    }
}
