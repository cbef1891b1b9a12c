/*
 * Wraps an uncaught thread failure in a checked exception whose message sums up the thread, app
 * package, versions, channel and device Build fields. make gathers most values in their own try
 * blocks, so a failing lookup leaves a placeholder such as "null" or 0 instead of aborting. It
 * reuses the Build-field JSON cached in sysMessage. It then trims the stack of the new exception
 * and of each cause below it to SDK frames through simpleThrow and simpleStack.
 */
package com.torritor.sy.sdk.core.exception;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.torritor.sy.sdk.core.SyGlobalUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class SySystemUncaughtException extends Exception {

    /**
     * 堆栈过滤时额外保留的包名前缀对应的 meta-data 名称
     */
    public static final String STACK_PACKAGE_HEADER = "SY_STACK_PACKAGE_SIMPLE_HEADER";

    /**
     * Device-info JSON from buildMessage, built on the first make call and reused after that;
     * volatile makes the cached string visible across threads, though two threads racing may each
     * build it once.
     */
    private static volatile String sysMessage;

    public SySystemUncaughtException() {
    }

    public SySystemUncaughtException(String message) {
        super(message);
    }

    public SySystemUncaughtException(String message, Throwable cause) {
        super(message, cause);
    }

    public SySystemUncaughtException(Throwable cause) {
        super(cause);
    }

    public static SySystemUncaughtException make(Thread t, Throwable e, Application application) {
        long threadId = 0;
        try {
            threadId = t.getId();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        String threadName = "null";
        try {
            threadName = t.getName();
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        String version = "3.3.03_1";
        String packageName = "null";
        try {
            packageName = application.getPackageName();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String vn = "null";
        int vc = 0;
        try {
            // Only NameNotFoundException is caught here, so any other failure from the package
            // manager leaves make.
            PackageInfo packageInfo = application.getPackageManager().getPackageInfo(application.getPackageName(), PackageManager.GET_ACTIVITIES);
            vn = packageInfo.versionName;
            vc = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }
        String channel = "null";
        try {
            channel = SyGlobalUtils.syUtil().channelId();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (sysMessage == null) {
            sysMessage = buildMessage();
        }
        // Example: a crash on thread "main" with id 2 gives a first line like
        // "...:main[2]ApkVersion:3.3.03_1 SdkVersion:...", and the Build JSON follows sys_msg on a
        // second line.
        String message = String.format(Locale.CHINA, "系统异常，即将退出:%s[%d]ApkVersion:%s SdkVersion:%s package:%s channel:%s vn:%s vc:%d\nsys_msg:%s"
                , threadName, threadId, version, SyGlobalUtils.syUtil().getSdkVersion(), packageName, channel, vn, vc, sysMessage);
        SySystemUncaughtException exception = new SySystemUncaughtException(message, e);
        try {
            // A failure while trimming is swallowed, so make still returns the exception; the
            // original cause e is trimmed in place as well, because simpleThrow recurses into it.
            simpleThrow(exception);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return exception;
    }

    /**
     * 精简异常堆栈，只保留 com.torritor 及 {@link #STACK_PACKAGE_HEADER} 所配置包名前缀下的元素，并对 cause 递归处理
     *
     * @param throwable 异常堆栈
     */
    public static void simpleThrow(Throwable throwable) {
        // Mutates the given throwable and its cause chain in place; nothing is copied.
        throwable.setStackTrace(simpleStack(throwable.getStackTrace()));
        Throwable cause = throwable.getCause();
        if (cause != null) {
            simpleThrow(cause);
        }
    }


    /**
     * Keeps only frames whose class starts with com.torritor or the configured meta-data prefix, in
     * their original order; may return an empty array.
     */
    static StackTraceElement[] simpleStack(StackTraceElement[] stackTraceElements) {
        ArrayList<StackTraceElement> list = new ArrayList<>(Arrays.asList(stackTraceElements));
        Iterator<StackTraceElement> iterator = list.iterator();
        // The extra prefix comes from the STACK_PACKAGE_HEADER meta-data; when it is unset (null),
        // only com.torritor frames survive.
        final String header = SyGlobalUtils.syUtil().getMetaData(STACK_PACKAGE_HEADER, null);
        while (iterator.hasNext()) {
            StackTraceElement element = iterator.next();
            // Prefix match is plain startsWith, so "com.torritor" also keeps classes like
            // "com.torritorfoo".
            if (!(element.getClassName().startsWith("com.torritor") || (header != null && element.getClassName().startsWith(header)))) {
                iterator.remove();
            }
        }
        return list.toArray(new StackTraceElement[0]);
    }

    /**
     * Collects Build's public fields into a name-to-string JSON map, skipping array fields and
     * values that read "unknown"; a field that throws is logged and left out.
     */
    public static String buildMessage() {
        Map<String, String> msgMap = new HashMap<>();
        Field[] declaredFields = Build.class.getFields();
        if (declaredFields.length > 0) {
            for (Field field : declaredFields) {
                try {
                    //设置些属性可访问
                    if (field.getType().isArray()) {
                        continue;
                    }

                    field.setAccessible(true);
                    // get(null) reads a static value; a null value becomes the text "null" and is
                    // kept, unlike "unknown".
                    String value = String.valueOf(field.get(null));
                    if (value.equals("unknown")) {
                        continue;
                    }
                    msgMap.put(field.getName(), value);
                } catch (Exception e) {
                    Log.e("sy-err", "an error occured when collect crash info", e);
                } finally {
                    //使属性不可访问
                    try {
                        // Runs in finally, so each field is reset even when reading it failed.
                        field.setAccessible(false);
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return new Gson().toJson(msgMap);
    }

}
