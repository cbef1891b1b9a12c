/*
 * Creates JDK dynamic proxies for interfaces. One variant answers every call with a zero or null
 * suited to the return type, and another delegates to a given InvocationHandler. proxyBuilder
 * returns a ProxyBuilder that routes calls to registered implementations, and ProxyBuilder also
 * uses defaultResult as its fallback answer.
 */
package com.torritor.auto.service;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 动态代理工具：空实现代理、指定处理器的代理、按声明接口分发的代理构建器
 */
public final class Auto {

    private Auto() {
    }

    /**
     * 空实现代理：每个方法返回注解默认值或该类型的零值，不执行接口的 default 方法
     */
    public static <T> T proxy(Class<T> c) {
        return proxy(c, (proxy, method, args) -> defaultResult(proxy, method, args));
    }

    @SuppressWarnings("unchecked")
    public static <T> T proxy(Class<T> c, InvocationHandler handler) {
        // Uses the interface's own class loader and implements only that one interface.
        return (T) Proxy.newProxyInstance(c.getClassLoader(), new Class<?>[]{c}, handler);
    }

    public static Object methodInvoke(Object target, Method method, Object[] args)
            throws InvocationTargetException, IllegalAccessException {
        // setAccessible lets a non-public implementation class be invoked. Proxies pass a null
        // args array for methods with no arguments, and that case takes the invoke call without
        // arguments.
        method.setAccessible(true);
        return args == null ? method.invoke(target) : method.invoke(target, args);
    }

    public static <T> ProxyBuilder<T> proxyBuilder(Class<T> c) {
        return new ProxyBuilder<>(c);
    }

    static Object defaultResult(Object proxy, Method method, Object[] args) {
        // hashCode, equals and toString from Object are answered by identity, so the proxy can be
        // stored in hash collections. equals is true only for the same proxy instance.
        if (method.getDeclaringClass() == Object.class) {
            switch (method.getName()) {
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "equals":
                    return proxy == args[0];
                default:
                    return proxy.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(proxy));
            }
        }
        // Non-null only for annotation member methods that declare a default value.
        Object annotationDefault = method.getDefaultValue();
        if (annotationDefault != null) {
            return annotationDefault;
        }
        Class<?> type = method.getReturnType();
        // Reference types and void get null. The checks below cover seven primitives, which leaves
        // int for the final return of 0.
        if (!type.isPrimitive() || type == void.class) {
            return null;
        }
        if (type == boolean.class) {
            return false;
        }
        if (type == char.class) {
            return (char) 0;
        }
        if (type == long.class) {
            return 0L;
        }
        if (type == float.class) {
            return 0f;
        }
        if (type == double.class) {
            return 0d;
        }
        if (type == byte.class) {
            return (byte) 0;
        }
        if (type == short.class) {
            return (short) 0;
        }
        return 0;
    }
}
