/*
 * Static helpers shared across the SDK: MD5 and SHA-256 digests through Safe, key-sorted request
 * signing, signing-certificate fingerprints, random choice and JSON output through one shared
 * Gson. It also covers deep copy through object streams, view snapshots and a logging proxy.
 * SyDate ties all formatting and day boundaries to GMT+08:00, and Base64 wraps the Android codec
 * without line breaks.
 */
package com.torritor.sy.sdk.core.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.torritor.auto.service.Auto;
import com.torritor.sy.sdk.core.exception.SyException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.ref.Reference;
import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * 通用工具：摘要、签名、日期、JSON、对象深拷贝、日志代理等
 */
public final class Utils {
    public static final String TAG = "sy-utils";

    /**
     * One shared instance serves toJson for every caller; Gson instances are thread-safe.
     */
    public static final Gson gson = new Gson();

    /**
     * One generator shared by every intRandom call.
     */
    private static final Random RANDOM = new Random();

    private Utils() {
    }

    /**
     * @return 小写十六进制 MD5
     */
    public static String md5(String content) {
        return Safe.calculate(content, Safe.Type.MD5);
    }

    public static <T> T notNull(T value, T defaultValue) {
        return value != null ? value : defaultValue;
    }

    public static SyDate date() {
        return new SyDate(System.currentTimeMillis());
    }

    public static SyDate date(long millis) {
        return new SyDate(millis);
    }

    public static SyDate date(Date date) {
        return new SyDate(date.getTime());
    }

    /**
     * 企业微信接口签名：参数按键排序后拼成 k=v&amp;k=v 再取 MD5
     */
    public static String wechatEnterpriseSign(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        // Copying into a TreeMap orders entries by key, so {b=2, a=1} is signed as md5("a=1&b=2")
        // whatever the input map's order. A null value is appended as the text "null", and a null
        // key makes the TreeMap copy throw NullPointerException.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            // The separator goes before every entry except the first, so there is no leading or
            // trailing '&'.
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return md5(builder.toString());
    }

    /**
     * 应用签名证书的 SHA-256（小写十六进制），多个以逗号连接；取不到时为空字符串
     */
    @SuppressWarnings("deprecation")
    public static String getSignListToStr(Context context) {
        List<String> list = new ArrayList<>();
        try {
            // Reads every certificate the package manager reports for this app, and each one is
            // hashed with SHA-256 in the loop below.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures != null) {
                for (Signature signature : info.signatures) {
                    list.add(Safe.calculate(new ByteArrayInputStream(signature.toByteArray()), Safe.Type.SHA_256));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is only logged; the list stays empty and the method returns "".
            Log.e(TAG, "getSignListToStr: ", e);
        }
        // Two certificates give "h1,h2", and none give "".
        return TextUtils.join(",", list);
    }

    /**
     * 从给定的值中随机取一个
     */
    public static int intRandom(int... values) {
        // nextInt(length) picks an index from 0 to length-1. An empty argument list makes
        // nextInt(0) throw IllegalArgumentException.
        return values[RANDOM.nextInt(values.length)];
    }

    public static boolean isEmpty(Reference<?> reference) {
        // True both when there is no reference and when its referent has been cleared.
        return reference == null || reference.get() == null;
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * 通过对象流深拷贝
     */
    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T cloneByStream(T object) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The output stream is closed before toByteArray, so every serialised byte has been
            // flushed into the buffer.
            try (ObjectOutputStream oos = new ObjectOutputStream(out)) {
                oos.writeObject(object);
            }
            // Reading the bytes back builds a new graph that shares no objects with the source. A
            // non-serialisable field fails with NotSerializableException, an IOException, which
            // surfaces as SyException.
            try (ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(out.toByteArray()))) {
                return (T) ois.readObject();
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new SyException("对象拷贝失败", e);
        }
    }

    /**
     * 把 View 当前的内容画成图片
     */
    public static Bitmap createBitmapByView(View view) {
        // Width and height are raised to at least 1 because Bitmap.createBitmap rejects zero
        // sizes, so a view not yet laid out yields a 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 代理实现类，每次调用先打印方法名再执行
     */
    public static <T> T logProxy(Class<T> cls, T impl, String tag) {
        return Auto.proxy(cls, (proxy, method, args) -> {
            // Every method call on the proxy is logged under the caller's tag before being
            // forwarded to impl.
            Log.d(tag, "invoke: " + method.getName());
            try {
                return Auto.methodInvoke(impl, method, args);
            } catch (InvocationTargetException e) {
                // Rethrowing the target exception lets callers see the implementation's own
                // exception rather than the reflection wrapper.
                throw e.getTargetException();
            }
        });
    }

    /**
     * SDK 使用的日期，统一按北京时间（服务端时区）格式化和解析
     */
    public static class SyDate extends Date {
        /**
         * Fixed-offset zone, so formatting and day boundaries do not follow the device's zone.
         */
        private static final TimeZone TIME_ZONE = TimeZone.getTimeZone("GMT+08:00");
        private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";
        private static final String DAY_PATTERN = "yyyy-MM-dd";

        public SyDate(long millis) {
            super(millis);
        }

        private static SimpleDateFormat formatter(String pattern) {
            // A new formatter is built per call; SimpleDateFormat is not thread-safe, so no
            // instance is ever shared between threads.
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            format.setTimeZone(TIME_ZONE);
            return format;
        }

        public String format() {
            return formatter(PATTERN).format(this);
        }

        public String formatDay() {
            return formatter(DAY_PATTERN).format(this);
        }

        public SyDate beginOfDay() {
            // The Calendar works in GMT+08:00, so midnight here is Beijing midnight whatever the
            // device zone.
            Calendar calendar = Calendar.getInstance(TIME_ZONE);
            calendar.setTime(this);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            return new SyDate(calendar.getTimeInMillis());
        }

        public SyDate endOfDay() {
            Calendar calendar = Calendar.getInstance(TIME_ZONE);
            calendar.setTime(this);
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            calendar.set(Calendar.MILLISECOND, 999);
            return new SyDate(calendar.getTimeInMillis());
        }

        public SyDate offsetMinute(int minute) {
            // The 60_000L literal makes the product a long, so large minute counts do not overflow
            // int; for example, -30 moves back 1,800,000 ms.
            return new SyDate(getTime() + minute * 60_000L);
        }

        /**
         * "yyyy-MM-dd HH:mm:ss" 转为秒级时间戳，无法解析时为 0
         */
        public static long time2Stamp(String time) {
            try {
                // parse yields milliseconds and integer division drops the remainder, so 1,500 ms
                // becomes 1 s.
                return formatter(PATTERN).parse(time).getTime() / 1000;
            } catch (ParseException | NullPointerException e) {
                Log.e(TAG, "time2Stamp: " + time, e);
                return 0;
            }
        }

        /**
         * @param day "yyyy-MM-dd"
         */
        public static boolean isToday(String day) throws ParseException {
            SimpleDateFormat format = formatter(DAY_PATTERN);
            // Parsing and then reformatting normalises the input before it is compared with
            // today's day in GMT+08:00. Input that does not parse throws ParseException to the
            // caller.
            return format.format(format.parse(day)).equals(date().formatDay());
        }
    }

    /**
     * Base64 编解码（不换行）
     */
    public static class Base64 {

        public static byte[] encode(byte[] data) {
            // NO_WRAP keeps the encoded output on one line with no newline characters.
            return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
        }

        public static byte[] decode(String content) {
            return android.util.Base64.decode(content, android.util.Base64.NO_WRAP);
        }
    }
}
