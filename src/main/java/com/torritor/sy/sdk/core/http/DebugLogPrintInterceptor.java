/*
 * Passes each request through unchanged. Only when the call fails with an IOException does it
 * rethrow that failure wrapped in SyHttpIoException. The new message carries the method, content
 * type and URL, plus the URL-decoded body for form, JSON or text bodies. Successful responses and
 * their bodies are never read here.
 */
package com.torritor.sy.sdk.core.http;

import com.torritor.sy.sdk.core.exception.SyHttpIoException;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.Arrays;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class DebugLogPrintInterceptor implements Interceptor {
	public static final String TAG = "sy-http";
	/**
	 * Matched against the whole MediaType string, so a type with a parameter such as
	 * "application/json; charset=utf-8" does not match and its body is left out of the message.
	 */
	private static final String[] printMediaTypes = new String[]{
			"application/x-www-form-urlencoded",
			"application/json",
			"application/text"
	};

	@Override
	public Response intercept(Chain chain) throws IOException {
		Request originalRequest = chain.request();
		HttpUrl url = originalRequest.url();
		try {
			return chain.proceed(originalRequest);
		} catch (IOException e) {
			String requestBodyStr="";
			MediaType mediaType = null;
			Buffer buffer = new Buffer();
			RequestBody requestBody = originalRequest.body();
			// The assignment inside the condition keeps mediaType set even when the type is not
			// listed, so the message still shows it.
			if (requestBody != null && (mediaType = requestBody.contentType()) != null && Arrays.asList(printMediaTypes).contains(mediaType.toString())) {
				requestBody.writeTo(buffer);
				requestBodyStr = buffer.readUtf8();
				try {
					// Decoding turns "a%20b+c" into "a b c"; a body with a malformed percent
					// escape throws IllegalArgumentException and is logged raw.
					requestBodyStr = URLDecoder.decode(requestBodyStr, "utf-8");
				} catch (IllegalArgumentException notUrlEncoded) {
					// logged as it is
				}
			}

			String message;
			try {
				message = String.format("request [%s %s]%s : \nrequestBody: %s", 
						originalRequest.method(),
						mediaType != null ? mediaType.toString() : "",
						url.toString(),
						requestBodyStr);
			} catch (Exception exception) {
				message = "format " + exception.getMessage();
			}

			throw new SyHttpIoException(message, e);
		}
	}
	
}
