/*
 * Calls a Method reflectively in two ways: invokeThrow unwraps SyFunctionException from the
 * reflection wrapper and rethrows other failures, while invoke catches everything, logs it, passes
 * it to SyGlobalUtils.event().throwErr and returns null.
 */
package com.torritor.sy.sdk.core.utils;

import android.text.TextUtils;
import android.util.Log;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.exception.SyFunctionException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Reflect {
    public static final String TAG = "sy-reflect";
    public static Object invoke(Method method, Object[] args, Object invokeObj) {
        Object proceed = null;
        try {
            proceed = invokeThrow(method, args, invokeObj);
        } catch (Throwable e) {
            Log.e(TAG, e.getMessage(), e);
            SyGlobalUtils.event().throwErr(e);
        }
        // A null return means either a failed call or a method that returned null; callers cannot
        // tell which.
        return proceed;
    }

    public static Object invokeThrow(Method method, Object[] args, Object invokeObj) throws Throwable {
        try {
            Object result;
            // Null or empty args call the method with no arguments.
            if (ListUtil.isNotEmpty(args)) {
                result = method.invoke(invokeObj, args);
            } else {
                result = method.invoke(invokeObj);
            }
            return result;
        } catch (InvocationTargetException ex) {
            if (ex.getTargetException() instanceof SyFunctionException) {
                String message = ex.getTargetException().getMessage();
                if (!TextUtils.isEmpty(message)) {
                    Log.d(TAG, message);
                }
                // Rethrows the SyFunctionException itself so callers see it unwrapped; other
                // target exceptions stay wrapped in InvocationTargetException.
                throw ex.getTargetException();

            }
            throw ex;
        }
    }


}
