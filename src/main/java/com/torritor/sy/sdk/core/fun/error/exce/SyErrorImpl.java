/*
 * Installs one default uncaught-exception handler, at most once. On a crash it reports from a
 * helper thread, waits for a bounded time, and then passes the crash to the handler that was in
 * place before. throwErr logs a caught exception and queues an asynchronous report. Both paths
 * build the request with makeReq.
 */
package com.torritor.sy.sdk.core.fun.error.exce;

import android.app.Application;
import android.util.Log;

import com.torritor.sy.sdk.core.exception.SyException;
import com.torritor.sy.sdk.core.exception.SySystemUncaughtException;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.http.EntityCallback;
import com.torritor.sy.sdk.core.http.entity.SyExceptionReq;

import okhttp3.ResponseBody;

/**
 * 异常上报：崩溃时同步上报到日志服务 /data/exception 后交回原来的处理器；
 * 已捕获的异常打印后异步上报
 */
public class SyErrorImpl implements SyErrorEvent {
    public static final String TAG = "sy-err";

    /**
     * 崩溃上报最多等待的时间
     */
    private static final long UNCAUGHT_REPORT_WAIT_MILLIS = 3000;

    private final UtilFactory utilFactory;

    /**
     * Guarded by the synchronized install method. A second call returns early, so handlers are not
     * stacked and one crash is not reported twice.
     */
    private boolean installed = false;

    public SyErrorImpl(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }

    @Override
    public synchronized void syErrorInitApplication(Application application) {
        if (installed) {
            return;
        }
        installed = true;
        // Captured before the replacement so it can be chained at the end. Without it the prior
        // handler, which on Android normally ends the process, would never run.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            try {
                SySystemUncaughtException exception = SySystemUncaughtException.make(t, e, application);
                Log.e(TAG, "uncaughtException", exception);
                // 在单独线程里同步请求（主线程不能联网），最多等待 3 秒
                Thread report = new Thread(() -> {
                    try {
                        utilFactory.http().log().throwErr(makeReq(exception)).execute();
                    } catch (Throwable ex) {
                        Log.e(TAG, "uncaughtException: 上报失败", ex);
                    }
                }, "sy-err-report");
                report.start();
                // If the request takes longer than 3000 ms, the handler moves on anyway and the
                // report may not complete.
                report.join(UNCAUGHT_REPORT_WAIT_MILLIS);
            } catch (Throwable ex) {
                // Any failure while reporting is only logged, so the previous handler below is
                // still reached.
                Log.e(TAG, "uncaughtException: 处理异常", ex);
            }
            if (previous != null) {
                previous.uncaughtException(t, e);
            }
        });
    }

    @Override
    public void throwErr(Throwable throwable) {
        Log.e(TAG, "throwErr: ", throwable);
        try {
            utilFactory.http().log().throwErr(makeReq(throwable)).enqueue(new EntityCallback<ResponseBody>() {
                @Override
                public void onResponse(ResponseBody body) {
                    Log.d(TAG, "throwErr: 已上报");
                }
            });
        } catch (Throwable e) {
            // 网络未初始化等情况下只打印
            Log.w(TAG, "throwErr: 上报失败", e);
        }
    }

    @Override
    public void throwErr(String msg, Throwable throwable) {
        // The message becomes the wrapper's message and the original throwable becomes its cause,
        // so both appear in the reported stack trace.
        throwErr(new SyException(msg, throwable));
    }

    /**
     * getStackTraceString returns an empty string for a null throwable or when the cause chain
     * contains an UnknownHostException, so such reports carry no trace text.
     */
    private SyExceptionReq makeReq(Throwable throwable) {
        return new SyExceptionReq()
                .setAppKey(utilFactory.base().appKey())
                .setDeviceId(utilFactory.base().deviceId())
                .setMessage(Log.getStackTraceString(throwable));
    }
}
