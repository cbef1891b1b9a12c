/*
 * Builds a checked exception whose message is a JSON map describing a failed Retrofit call, for
 * error reporting. make reads the call's request (URL, method, body), stamps the current time and
 * a fixed apk version, then adds response details chosen by the failure type, and keeps the
 * original throwable as the cause.
 */
package com.torritor.sy.sdk.core.exception;

import com.google.gson.Gson;
import com.torritor.sy.sdk.core.http.converter.gson.RespJsonSyntaxException;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * 网络请求错误上报实体类
 */
public class SyReqErrorReportException extends Exception {

    /**
     * SimpleDateFormat is not thread-safe: each thread that calls make has its own.
     */
    private static final ThreadLocal<SimpleDateFormat> dateFormat = ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA));


    public SyReqErrorReportException(String message, Throwable cause) {
        super(message, cause);
    }

    public static SyReqErrorReportException make(Call<?> call, Throwable t) {
        Map<String, String> message = new HashMap<>();
        Request request = call.request();
        message.put("requestUrl", request.url().toString());
        message.put("time", dateFormat.get().format(System.currentTimeMillis()));
        message.put("method", request.method());
        message.put("apkVersion", "3.3.03_1");
        try {
            RequestBody body = request.body();
            if (body != null) {
                // The body is written into an in-memory buffer and decoded as UTF-8; any failure
                // here only leaves requestBody out of the report.
                Buffer buffer = new Buffer();
                body.writeTo(buffer);
                message.put("requestBody", buffer.readUtf8());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An HTTP error records its status code, or -1 when Retrofit holds no response; a JSON
        // syntax failure records the raw response body instead; any other throwable adds no
        // response keys.
        if (t instanceof HttpException) {
            HttpException httpException = (HttpException) t;
            Response<?> response = httpException.response();
            message.put("response_type", "http error");
            message.put("response_code", String.valueOf(response != null ? response.code() : -1));
        } else if (t instanceof RespJsonSyntaxException) {
            message.put("response_type", "gson format error");
            try {
                message.put("response_body", ((RespJsonSyntaxException) t).getResponseBody());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return new SyReqErrorReportException(new Gson().toJson(message), t);
    }
}
