/*
 * Encrypts request bodies and decrypts responses for requests marked with header encrypt-version
 * "v1"; other requests pass through untouched. The body is AES-encrypted under a SHA-256 key
 * derived from the current millisecond timestamp. It is then Base64-encoded and wrapped as
 * {data:"..."}, and the timestamp is sent as a header. The same timestamp decrypts the content
 * field of a v1 JSON response, which is rebuilt as plain SyResp JSON.
 */
package com.torritor.sy.sdk.core.http;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.torritor.sy.sdk.core.utils.Safe;
import com.torritor.sy.sdk.core.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import javax.crypto.spec.IvParameterSpec;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class SecretInterceptor implements Interceptor {

	public static final String TAG="sy-http-secret";
	public static final IvParameterSpec DEFAULT_IV = Safe.aes().defaultIv();

	@Override
	public Response intercept(Chain chain) throws IOException {
		Request request = chain.request();

		//加密
		String encryptVersion = request.header("encrypt-version");
		// Only the exact value "v1" triggers encryption; a missing header, another version or a v1
		// request without a body goes through unchanged.
		if (TextUtils.isEmpty(encryptVersion)|| !"v1".equals(encryptVersion)) {
			return chain.proceed(request);
		}

		// Held in a local so the same string derives the key for both this request and its
		// response.
		String timestamp = System.currentTimeMillis() + "";

		RequestBody body = request.body();
		if (body == null) {
			return chain.proceed(request);
		}

		Buffer buffer = new Buffer();
		body.writeTo(buffer);

		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		buffer.copyTo(byteArrayOutputStream);
		byte[] content = byteArrayOutputStream.toByteArray();
		byteArrayOutputStream.close();
		// Line breaks that the Base64 encoder may insert are stripped so the value fits inside one
		// JSON string.
		String encode = encode(content, timestamp).replace("\n", "").trim();

		String newContent = String.format("{data:\"%s\"}", encode);
		// newBuilder keeps the original headers, including encrypt-version, and the timestamp
		// header is added alongside them.
		Request newRequest = request.newBuilder().method(request.method(),
				RequestBody.create(MediaType.get("application/json; charset=UTF-8"),
						newContent.getBytes(StandardCharsets.UTF_8))
		).addHeader("timestamp", timestamp).build();
		Response resp = chain.proceed(newRequest);

		String respEncryptVersion = resp.header("encrypt-version");

		//解密
		if("v1".equals(respEncryptVersion)) {
			ResponseBody respBody = resp.body();

			// Only application/json bodies are decrypted; a charset parameter does not matter
			// because type and subtype are compared on their own.
			if (respBody == null || !"application/json".equals(respBody.contentType().type() + "/" + respBody.contentType().subtype())) {
				return resp;
			}

			String byteString = respBody.string();
			SyResp<String> syResp = Utils.gson.fromJson(byteString, new TypeToken<SyResp<String>>() {
			}.getType());
			String data = syResp.getContent();
			String msg = syResp.getMsg();
			// In these responses msg arrives Base64-encoded and is decoded back to text here.
			syResp.setMsg(new String(Utils.Base64.decode(msg)));


			if (data!=null) {
				String respBodyStr = decrypt(data, timestamp);
				syResp.setContent(respBodyStr);
			}

			// msg is re-serialized with Gson, so it is quoted and escaped, while content is
			// inserted raw. The decrypted text must therefore itself be JSON, and a missing
			// content is written as null.
			String resultResp = String.format(Locale.CHINA, "{\"ret\":%d,\"msg\":%s,\"content\":%s}",
					syResp.getRet(),
					Utils.gson.toJson(syResp.getMsg()),
					syResp.getContent()
			);
			// respBody.string() consumed the original body, so a new body with the same content
			// type replaces it.
			return resp.newBuilder().body(ResponseBody.create(respBody.contentType(), resultResp)).build();
		}
		return resp;
	}

	/**
	 * Returns an empty string when encryption yields null, so the request is then sent with empty
	 * data.
	 */
	private String encode(byte[] content, String timestamp) {
		byte[] key = Safe.calculateToByte(timestamp, Safe.Type.SHA_256);
		byte[] encrypted = Safe.aes().encode(content, key, DEFAULT_IV);
		if (encrypted == null) {
			return "";
		}
		return new String(Utils.Base64.encode(encrypted), StandardCharsets.UTF_8);
	}

	/**
	 * Reverses encode: it Base64-decodes, then decrypts with the key from the same timestamp and
	 * the shared DEFAULT_IV; a null result becomes an empty string.
	 */
	private String decrypt(String content, String timestamp) {
		byte[] encrypted = Utils.Base64.decode(content);
		byte[] key = Safe.calculateToByte(timestamp, Safe.Type.SHA_256);
		byte[] decrypted = Safe.aes().decrypt(encrypted, key, DEFAULT_IV);
		if (decrypted == null) {
			return "";
		}
		return new String(decrypted, StandardCharsets.UTF_8);
	}

}
