/*
 * Static helpers shared by the SDK. They cover Gson serialisation, org.json wrappers, MD5 hex
 * digests, local IPv4 lookup, building Retrofit, ANDROID_ID lookup, reading application meta-data,
 * process exit, dp conversion, host rewriting for local tests and date parsing. One Gson instance
 * serves both toJson and the Retrofit converter. One main-looper Handler backs the Retrofit
 * callback executor. The lookups log a failure and return a default (an empty string, def or
 * null). md5 instead turns a missing algorithm into IllegalStateException.
 */
package com.torritor.fx.sdk.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;

import com.google.gson.Gson;
import com.torritor.fx.sdk.core.listener.RequestOAIDCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 发行 SDK 工具：JSON、签名、网络、设备标识、meta-data
 */
public class AppUtil {
    private static final String TAG = "fx-AppUtil";

    /**
     * 本机测试用的服务器地址（JVM 属性 sdk.host），设置后替换固定域名的协议、主机和端口
     */
    public static final String SDK_HOST_PROPERTY = "sdk.host";

    /**
     * Shared by toJson and makeRetrofit, so both use the same default Gson settings.
     */
    private static final Gson GSON = new Gson();
    /**
     * Bound to the main looper; its post method serves as the Retrofit callback executor.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static String toJson(Object o) {
        return GSON.toJson(o);
    }

    public static JSONObject json(String msg) {
        // Puts the message under the key msg; json("ok") gives {"msg":"ok"}.
        return json("msg", msg);
    }

    public static JSONObject json(String key, Object value) {
        JSONObject object = new JSONObject();
        // put throws for a null key or a NaN or infinite number. The error is only logged and the
        // object comes back empty. A null value just leaves the key out.
        try {
            object.put(key, value);
        } catch (JSONException e) {
            Log.e(TAG, "json: " + key, e);
        }
        return object;
    }

    public static String md5(String text) {
        try {
            // text must not be null; its UTF-8 bytes are what gets hashed.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // With signum 1, BigInteger reads the digest as unsigned, and %032x pads the result to
            // 32 hex digits. A digest that starts with zero bytes therefore keeps its leading
            // zeros.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to support MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 第一个非回环的 IPv4 地址，没有时为空串
     */
    public static String getLocalIpAddress() {
        try {
            // Interfaces and addresses are walked in enumeration order and the first match is
            // returned. With several candidates, the result depends on that order.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // Skips loopback and IPv6 addresses; the interface's up/down state is not
                    // checked.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "getLocalIpAddress: " + e);
        }
        return "";
    }

    public static Retrofit makeRetrofit(String baseUrl) {
        // A plain OkHttpClient with OkHttp's default timeouts.
        return makeRetrofit(baseUrl, new OkHttpClient());
    }

    public static Retrofit makeRetrofitWithTimeout(String baseUrl, int ms) {
        // ms is used for both connect and read: 5000 gives 5 seconds each. The write timeout keeps
        // the OkHttp default.
        return makeRetrofit(baseUrl, new OkHttpClient.Builder()
                .connectTimeout(ms, TimeUnit.MILLISECONDS)
                .readTimeout(ms, TimeUnit.MILLISECONDS)
                .build());
    }

    /**
     * 回调在主线程执行，与 Android 上 Retrofit 的默认行为一致
     */
    private static Retrofit makeRetrofit(String baseUrl, OkHttpClient client) {
        // Retrofit rejects a baseUrl whose path does not end in a slash and throws
        // IllegalArgumentException. The executor hands each Retrofit callback to MAIN.post.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .callbackExecutor(MAIN::post)
                .addConverterFactory(GsonConverterFactory.create(GSON))
                .build();
    }

    /**
     * 设备标识：ANDROID_ID，取不到时为空串
     */
    public static void getDeviceId(Context context, RequestOAIDCallback callback) {
        // The callback runs at once on the calling thread, before this method returns.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        callback.invoke(id == null ? "" : id);
    }

    /**
     * application meta-data 的值（数字也按文本返回），没有时返回 def
     */
    public static String getMetaData(Context context, String key, String def) {
        try {
            // GET_META_DATA is required; without it metaData comes back null.
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // A null Bundle, meaning no meta-data is declared, gives def instead of throwing.
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? def : String.valueOf(value);
        } catch (Exception e) {
            Log.e(TAG, "getMetaData: " + key, e);
            return def;
        }
    }

    public static void exitApp(Activity activity) {
        // killProcess on the own pid ends the process right after finish, so callers should treat
        // this call as one that does not return.
        activity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static float dp2px(Context context, float dp) {
        // Scales by the display density: 10 dp at density 2.0 gives 20.0 px. The result is not
        // rounded.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * 以逗号分隔的地址：JVM 属性 sdk.host 设置时，只换协议、主机和端口，路径不变；未设置时原样返回
     */
    public static String hostOverride(String urls) {
        // The property is read on each call, so setting it later takes effect on the next call.
        String local = System.getProperty(SDK_HOST_PROPERTY);
        // Returns the input unchanged when urls is null or the property is null or empty.
        if (urls == null || local == null || local.isEmpty()) {
            return urls;
        }
        URI to = URI.create(local);
        StringBuilder sb = new StringBuilder();
        // Limit -1 keeps trailing empty entries: "a,,b," splits into four parts, so every comma is
        // kept.
        for (String url : urls.split(",", -1)) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            // Blank entries are copied as they are, whitespace included.
            if (url.trim().isEmpty()) {
                sb.append(url);
                continue;
            }
            // Each entry needs a scheme and an authority. A relative entry leaves getScheme null,
            // and the next line throws NullPointerException.
            URI from = URI.create(url.trim());
            String rest = url.trim().substring(from.getScheme().length() + 3 + from.getRawAuthority().length());
            sb.append(to.getScheme()).append("://").append(to.getRawAuthority()).append(rest);
        }
        return sb.toString();
    }

    public static class TimeUtil {
        /**
         * 解析 yyyy-MM-dd，失败返回 null
         */
        public static Date forDate(String date) {
            try {
                // A new SimpleDateFormat is made on each call because the class is not
                // thread-safe. It parses leniently by default, so an out-of-range month rolls over
                // instead of failing.
                return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date);
            } catch (ParseException | NullPointerException e) {
                return null;
            }
        }
    }
}
