/*
 * Fluent helper that fills a HashMap through chained put calls and hands that same map back from
 * build().
 */
package com.torritor.sy.sdk.core.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Map 链式构建工具
 */
public class MapUtil {

    public static <K, V> Builder<K, V> builder() {
        return new Builder<>();
    }

    public static class Builder<K, V> {
        private final Map<K, V> map = new HashMap<>();

        /**
         * A repeated key overwrites the earlier value, as HashMap.put does.
         */
        public Builder<K, V> put(K key, V value) {
            map.put(key, value);
            return this;
        }

        /**
         * 返回类型由接收方决定，便于未指定泛型的链式调用直接传给 Map&lt;String, Object&gt; 参数
         */
        @SuppressWarnings("unchecked")
        public <A, B> Map<A, B> build() {
            // Returns the builder's own map, not a copy, so puts made after build() show up in the
            // returned map.
            return (Map<A, B>) (Map<?, ?>) map;
        }
    }
}
