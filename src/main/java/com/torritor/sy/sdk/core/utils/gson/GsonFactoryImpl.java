/*
 * Thin wrapper around one Gson instance for serialising objects and parsing JSON into a given
 * class.
 */
package com.torritor.sy.sdk.core.utils.gson;

import com.google.gson.Gson;

/**
 * 基于一个 Gson 实例的 JSON 工具
 */
public class GsonFactoryImpl implements GsonFactory {

    private final Gson gson = new Gson();

    /**
     * Nothing to prepare; the Gson field is ready as soon as the object exists.
     */
    @Override
    public void constructorInit() {

    }

    @Override
    public String toJson(Object object) {
        return gson.toJson(object);
    }

    @Override
    public <T> T from(String json, Class<T> cls) {
        // Gson returns null for a null or empty input string, so callers must handle a null
        // result.
        return gson.fromJson(json, cls);
    }
}
