package com.torritor.sy.sdk.core.http.converter.gson;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Gson 转换器：请求体交给 GsonConverterFactory；响应体解析失败时抛出带原始响应文本的 RespJsonSyntaxException。
 * 不按 ret 判断成败，ret 的处理（如 4001、501~504）留给调用方
 */
public class SyGsonConverterFactory extends Converter.Factory {
    private final Gson gson;
    private final GsonConverterFactory delegate;

    public SyGsonConverterFactory(Gson gson) {
        this.gson = gson;
        this.delegate = GsonConverterFactory.create(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return body -> {
            String text = body.string();
            try {
                return gson.fromJson(text, type);
            } catch (JsonParseException e) {
                throw new RespJsonSyntaxException(e, text);
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return delegate.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
