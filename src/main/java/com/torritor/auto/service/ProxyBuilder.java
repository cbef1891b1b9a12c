/*
 * register fills a map from each interface to a list of implementations. The proxy from build
 * looks that list up on every call, so implementations registered after build still take effect.
 */
package com.torritor.auto.service;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 构建一个代理：调用按方法的声明接口分发给注册在该接口下的全部实现，返回第一个实现的结果；
 * 没有实现时交给 {@link ThrowListener}（没有监听则抛出），并返回空实现的默认值
 */
public class ProxyBuilder<T> {

    private final Class<T> type;

    /**
     * The concurrent map and copy-on-write lists allow registering while proxy calls are
     * iterating.
     */
    private final Map<Class<?>, List<Object>> impls = new ConcurrentHashMap<>();

    private ThrowListener throwListener;

    ProxyBuilder(Class<T> type) {
        this.type = type;
    }

    public ProxyBuilder<T> registerThrowListener(ThrowListener listener) {
        this.throwListener = listener;
        return this;
    }

    /**
     * V extends K ensures the implementation belongs to the key interface. The same instance,
     * compared by identity, is added only once per key.
     */
    public <K, V extends K> ProxyBuilder<T> register(Class<K> key, V impl) {
        List<Object> list = impls.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>());
        for (Object o : list) {
            if (o == impl) {
                return this;
            }
        }
        list.add(impl);
        return this;
    }

    public T build() {
        return Auto.proxy(type, (proxy, method, args) -> {
            // Keyed by the method's declaring interface, so a method inherited from a
            // super-interface needs implementations registered under that super-interface.
            List<Object> list = impls.get(method.getDeclaringClass());
            if (list == null || list.isEmpty()) {
                if (method.getDeclaringClass() == Object.class) {
                    return Auto.defaultResult(proxy, method, args);
                }
                AutoException e = new AutoException(String.format("接口方法 %s#%s 没有注册实现",
                        method.getDeclaringClass().getName(), method.getName()));
                if (throwListener == null) {
                    throw e;
                }
                throwListener.exception(e);
                return Auto.defaultResult(proxy, method, args);
            }
            Object result = null;
            boolean first = true;
            // Every implementation is invoked in registration order, and every result after the
            // first is discarded. For example, implementations A then B returning 1 and 2 give 1.
            for (Object impl : list) {
                Object r = invoke(impl, method, args);
                if (first) {
                    result = r;
                    first = false;
                }
            }
            return result;
        });
    }

    private static Object invoke(Object impl, Method method, Object[] args) throws Throwable {
        try {
            return Auto.methodInvoke(impl, method, args);
        } catch (InvocationTargetException e) {
            // Rethrows the implementation's own exception, which ends the loop, so later
            // implementations are not called.
            throw e.getTargetException();
        }
    }

    public interface ThrowListener {
        void exception(AutoException autoException);
    }
}
