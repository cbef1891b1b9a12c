package com.torritor.sy.sdk.core.utils.gson;

import com.torritor.sy.sdk.core.listener.UtilModule;

/**
 * JSON 序列化工具
 */
public interface GsonFactory extends UtilModule {

    /**
     * With Gson, a null object serializes to the text null.
     */
    String toJson(Object object);

    /**
     * @throws com.google.gson.JsonSyntaxException JSON 格式不符
     */
    <T> T from(String json, Class<T> cls);
}
