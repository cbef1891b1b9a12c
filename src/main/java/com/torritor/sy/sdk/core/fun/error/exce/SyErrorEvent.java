/*
 * Error reporting contract: call it once at application start to catch crashes, then use throwErr
 * for caught exceptions, with an optional message.
 */
package com.torritor.sy.sdk.core.fun.error.exce;

import android.app.Application;

import com.torritor.sy.sdk.core.fun.SyEventCallback;

/**
 * 异常上报事件
 */
public interface SyErrorEvent extends SyEventCallback {

    /**
     * 安装未捕获异常处理，崩溃时上报
     */
    void syErrorInitApplication(Application application);

    /**
     * 上报一个已捕获的异常，本身不抛出
     */
    void throwErr(Throwable throwable);

    void throwErr(String msg, Throwable throwable);
}
