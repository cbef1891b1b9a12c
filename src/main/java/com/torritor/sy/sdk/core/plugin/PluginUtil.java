/*
 * Forwards a reflective call to a factory. Methods annotated with PluginApplication run later on
 * the UI thread inside a throwaway Application's onCreate. Every other method is called at once
 * through Auto.methodInvoke, and its result is returned.
 */
package com.torritor.sy.sdk.core.plugin;

import android.app.Application;
import android.app.Instrumentation;

import com.torritor.auto.service.Auto;
import com.torritor.sy.sdk.core.plugin.config.PluginApplication;
import com.torritor.sy.sdk.core.utils.sync.SyHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class PluginUtil {

    /**
     * 通过插件的方式转发方法调用
     */
    public static Object makeMethodInvoke(final Object factory, final Method method, final Object[] args) throws InvocationTargetException, IllegalAccessException {
        final PluginApplication pluginApplication = method.getAnnotation(PluginApplication.class);
        // Annotated calls are only posted, so the caller gets null right away, whatever the method
        // returns.
        if (pluginApplication != null) {
            SyHandler.getUi().post(() -> {
                final Instrumentation instrumentation = new Instrumentation();
                final ExtendApplication application = new ExtendApplication(factory, method, args);
                // Instrumentation.callApplicationOnCreate runs the onCreate below, which performs
                // the actual invocation on the UI thread.
                instrumentation.callApplicationOnCreate(application);
            });
            return null;
        }
        return Auto.methodInvoke(factory, method, args);
    }

    /**
     * Application subclass whose onCreate carries out one stored call and keeps its return value.
     */
    public static class ExtendApplication extends Application {
        private Object result;
        private final Object factory;
        private final Method method;
        private final Object[] args;

        public ExtendApplication(final Object factory, final Method method, final Object[] args) {
            this.factory = factory;
            this.method = method;
            this.args = args;
        }

        @Override
        public void onCreate() {
            super.onCreate();
            try {
                // Reflective errors are printed, not rethrown, so a failed call leaves result
                // null.
                result = Auto.methodInvoke(factory, method, args);
            } catch (InvocationTargetException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        public Object getResult() {
            return result;
        }
    }
}
