/*
 * Collects, once at construction, every public method of a target annotated with @SyLifecycle,
 * grouped by event, and later invokes the group for one event with a given Activity. isInvoke
 * reports whether anything was found, so callers can skip targets with no annotated methods.
 */
package com.torritor.sy.sdk.core.utils.lifecycle;

import android.app.Activity;

import com.torritor.auto.service.Auto;
import com.torritor.sy.sdk.core.exception.SyException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * 一个对象上全部 {@link SyLifecycle} 方法，按事件类型调用
 */
public class Lifecycle {

    private final Object target;
    private final Map<SyLifeType, List<Method>> methods = new EnumMap<>(SyLifeType.class);

    public Lifecycle(Object target) {
        this.target = target;
        // getMethods sees only public methods, inherited ones included, so an annotated private or
        // protected method is never found. The order it returns is unspecified, so methods for one
        // event run in no guaranteed order.
        for (Method method : target.getClass().getMethods()) {
            SyLifecycle annotation = method.getAnnotation(SyLifecycle.class);
            if (annotation != null) {
                // A list is created the first time an event is seen, so events with no methods
                // have no entry and invoke returns early for them.
                List<Method> list = methods.get(annotation.value());
                if (list == null) {
                    list = new ArrayList<>();
                    methods.put(annotation.value(), list);
                }
                list.add(method);
            }
        }
    }

    /**
     * @return 是否有需要调用的方法
     */
    public boolean isInvoke() {
        return !methods.isEmpty();
    }

    /**
     * 调用该事件的方法：无参数的直接调用，单个参数且能接收该 Activity 的传入 Activity，其余跳过。
     * 方法抛出的异常向外抛出
     */
    public void invoke(SyLifeType type, Activity activity) {
        List<Method> list = methods.get(type);
        if (list == null) {
            return;
        }
        for (Method method : list) {
            Class<?>[] parameterTypes = method.getParameterTypes();
            Object[] args;
            if (parameterTypes.length == 0) {
                args = null;
            } else if (parameterTypes.length == 1 && parameterTypes[0].isInstance(activity)) {
                args = new Object[]{activity};
            } else {
                continue;
            }
            try {
                Auto.methodInvoke(target, method, args);
            } catch (InvocationTargetException e) {
                // The annotated method's own exception is rethrown unchanged if unchecked, and
                // otherwise wrapped in SyException. Either way, the remaining methods for this
                // event do not run.
                Throwable cause = e.getTargetException();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new SyException(cause);
            } catch (IllegalAccessException e) {
                throw new SyException(e);
            }
        }
    }
}
