/*
 * Collects the SDK's Android helpers behind one object: shared-preference access and clearing,
 * manifest meta-data lookup, unit conversion, saving images to the gallery, reading assets and
 * starting activities. Each call reads the Application from the injected UtilFactory. init must
 * run before getCurrentValidActivity can return anything useful, because it registers the
 * SyActivityLifecycleCallback that records created activities. The preference methods share the
 * sharedPreferencesKeys set, which lets clearSharedPreferencesCache wipe every file opened through
 * globalSP or sp. The URL overload of downloadForPhoto fetches the bitmap on a background thread
 * and then calls the bitmap overload there.
 */
package com.torritor.sy.sdk.core.utils.activity;

import static com.torritor.sy.sdk.core.SyGlobalUtils.syUtil;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;

import com.torritor.android.util.picture.loader.SyIMG;
import com.torritor.sy.sdk.core.entity.Orientation;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.listener.ApplicationInit;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;

public class SyActivityFactory implements SyActivityUtilFactory, ApplicationInit {
    public static final String TAG = "sy-activity-util";

    public static final String GLOBAL_SHARED_PREFERENCES_KEY = "Global_preferences";
    /**
     * Value prefixes that getMetaData strips, at most one per value, from a meta-data entry that
     * has the form "prefix=value".
     */
    public static final String[] META_DATA_PREFIX = {"id", "key", "value"};

    /**
     * Created lazily by globalSP under the instance lock and reused after that.
     */
    private SharedPreferences sp;
    /**
     * Names of the preference files opened through globalSP or sp, so that
     * clearSharedPreferencesCache can find them later.
     */
    private final Set<String> sharedPreferencesKeys = new HashSet<>();
    private final UtilFactory utilFactory;
    private final SyActivityLifecycleCallback activityLifecycleCallback;

    public SyActivityFactory(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
        this.activityLifecycleCallback = new SyActivityLifecycleCallback();
    }

    /**
     * 用于sdkUtil的实例的调用函数，用于初始化
     */
    @Override
    public void constructorInit() {

    }

    /**
     * sdkUtil 创建完成后的第一步调用的初始化函数，只调用一次
     *
     * @param application 安卓application对象
     */
    @Override
    public void init(Application application) {
        // Only activities created after this registration are tracked, so activities that already
        // exist never appear in the stack.
        application.registerActivityLifecycleCallbacks(activityLifecycleCallback);
    }


    /**
     * @return 获取全局的SharedPreferences
     */
    public synchronized SharedPreferences globalSP() {
        if (sp == null) {
            // The global name is recorded when the file is first opened, so clearing also covers
            // values written only through putSp.
            sharedPreferencesKeys.add(GLOBAL_SHARED_PREFERENCES_KEY);
            sp = utilFactory.application().getSharedPreferences(GLOBAL_SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
        }
        return sp;
    }

    /**
     * @param key 名字
     * @return 获取SharedPreferences
     */
    public SharedPreferences sp(String key) {
        // Opens the global file first so that its name is always in the key set before any named
        // file is added.
        globalSP();
        sharedPreferencesKeys.add(key);
        return utilFactory.application().getSharedPreferences(key, Context.MODE_PRIVATE);
    }

    /**
     * @param key 键
     * @param val 值
     *            往sharedPreferences中保存值
     */
    public void putSp(String key, String val) {
        // Every putSp overload writes to the global file only, not to files opened with sp; apply
        // updates memory at once and writes to disk asynchronously.
        SharedPreferences.Editor editor = globalSP().edit();
        editor.putString(key, val);
        editor.apply();
    }

    /**
     * @param key 键
     * @param val 值
     *            向sharedPreferences中保存值
     */
    public void putSp(String key, Boolean val) {
        SharedPreferences.Editor editor = globalSP().edit();
        editor.putBoolean(key, val);
        editor.apply();
    }

    /**
     * @param key 键
     * @param val 值
     *            向sharedPreferences中保存值
     */
    public void putSp(String key, int val) {
        SharedPreferences.Editor editor = globalSP().edit();
        editor.putInt(key, val);
        editor.apply();
    }


    /**
     * 清除全局缓存数据
     * 主要指SharedPreferences
     */
    @Override
    public void clearSharedPreferencesCache() {
        // Each recorded file is emptied but not deleted, and the key set is kept, so a later clear
        // empties the same files again.
        if (sharedPreferencesKeys.isEmpty()) {
            return;
        }
        for (String sharedPreferencesKey : sharedPreferencesKeys) {
            utilFactory.application()
                    .getSharedPreferences(sharedPreferencesKey, Context.MODE_PRIVATE)
                    .edit()
                    .clear()
                    .apply();
        }
    }

    /**
     * With no default, a missing key or a missing meta-data bundle gives null.
     */
    @Override
    public String getMetaData(String metaKey) {
        return getMetaData(metaKey, null);
    }

    /**
     * 获取配置值
     *
     * @param metaKey 配置键
     * @return 配置值
     */
    @Override
    public String getMetaData(String metaKey, String defaultVal) {
        String result = defaultVal;
        try {
            Application application = utilFactory.application();
            // NameNotFoundException is the only exception caught; in that case the default is
            // returned.
            ApplicationInfo applicationInfo = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            String metaObject;
            Bundle bundle = applicationInfo.metaData;
            if (bundle == null) {
                return defaultVal;
            }
            // The manifest may hold numbers or booleans, and String.valueOf turns them into text;
            // for example, the integer 42 becomes "42".
            Object o = bundle.get(metaKey);
            if (o == null) {
                return result;
            }
            metaObject = String.valueOf(o);
            // Example: "key= abc" becomes "abc". "a=b" is kept whole because no listed prefix
            // matches, and only the first matching prefix is removed.
            if (metaObject.contains("=")) {
                for (String prefix : META_DATA_PREFIX) {
                    String marker = prefix + "=";
                    if (metaObject.startsWith(marker)) {
                        metaObject = metaObject.substring(marker.length()).trim();
                        break;
                    }
                }
            }
            result = metaObject.trim();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 通过代码将dp转为px
     *
     * @param dp 长度
     * @return 实际px
     */
    @Override
    public float dp2px(int dp) {
        // Multiplies by the display density; for example, 16 dp at density 2.0 gives 32.0f.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, utilFactory.application().getResources().getDisplayMetrics());
    }

    @Override
    public float dimension(int dimension) {
        // The argument is a dimension resource id, and the result is that dimension in pixels for
        // the current display metrics.
        return utilFactory.application().getResources().getDimension(dimension);
    }

    /**
     * 通过代码将sp转为px
     *
     * @param spValue sp 值
     * @return 实际px
     */
    @Override
    public float sp2px(int spValue) {
        // Unlike dp2px, the result also scales with the user's font-size setting.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, utilFactory.application().getResources().getDisplayMetrics());
    }

    /**
     * 判断当前是否是平板
     *
     * @return 是否是平板
     */
    public boolean isPad() {
        Application application = utilFactory.application();
        // Masks out the screen-size bits, so both the large and xlarge size classes count as a
        // pad.
        return (application.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 保存图片到相册
     *
     * @param bitmap     图片
     * @param bitmapName 图片名字
     */
    @Override
    public void downloadForPhoto(Bitmap bitmap, String bitmapName) {

        Application application = utilFactory.application();

        // Writes into the app's external-files Downloads directory, and a file with the same name
        // is overwritten.
        File file = new File(application.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + bitmapName);
        try (FileOutputStream fileOutputStream = new FileOutputStream(file);) {
            // The image goes into the MediaStore only if compression succeeded; insertImage copies
            // the written file into the gallery.
            boolean isSave = bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
            if (isSave) {
                MediaStore.Images.Media.insertImage(application.getContentResolver(), file.getAbsolutePath(), bitmapName, null);
            }
        } catch (Exception e) {
            // A missing storage permission is logged separately. Nothing is rethrown, so the
            // caller never learns that the save failed.
            if (e instanceof SecurityException) {
                Log.e(TAG, "没有权限访问相册，如果需要保存，需要权限 Manifest.permission.WRITE_EXTERNAL_STORAGE", e);
            } else {
                e.printStackTrace();
            }
        }
    }

    /**
     * 从链接下载图片并保存到相册
     *
     * @param bitmapUrl 图片地址
     */
    @Override
    public void downloadForPhoto(String bitmapUrl) {
        Application context = utilFactory.application();
        String[] bitmapNames = bitmapUrl.split("/");
        // The file name is "yw" plus the last path segment; for example, ".../img/cat.png" gives
        // "ywcat.png".
        String bitmapName = "yw" + bitmapNames[bitmapNames.length - 1];
        // Both the fetch and the save run on a new thread, so this method returns before the image
        // is stored.
        new Thread(() -> {
            try {
                Bitmap bitmap = SyIMG.get().getBitmap(bitmapUrl);
                downloadForPhoto(bitmap, bitmapName);
            } catch (ExecutionException | InterruptedException | IOException e) {
                Log.e(TAG, "下载图片异常", e);
                e.printStackTrace();
            }
        }).start();
    }


    /**
     * 获取当前手机竖屏还是横屏
     *
     * @param activity Activity
     * @return Orientation 竖屏 或者 横屏
     */
    @Override
    public Orientation getOrientation(Activity activity) {
        final DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int max = Math.max(metrics.widthPixels, metrics.heightPixels);
        // A square screen counts as horizontal; 1080x2340 gives VERTICAL because the width is not
        // the larger side.
        boolean isLandscape = metrics.widthPixels == max;
        return isLandscape ? Orientation.HORIZONTAL : Orientation.VERTICAL;
    }

    /**
     * 判断前台是否是 指定 activity
     *
     * @param activityContainsStr activity类名
     * @return 判断前台是否是 指定 activity
     */
    @Override
    public boolean isTopActivity(String activityContainsStr) {
        ActivityManager manager = (ActivityManager) utilFactory.application().getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is inspected; from API 21 the platform returns just the caller's own
        // tasks here.
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        if (tasks.isEmpty()) {
            return false;
        }
        ComponentName cn = tasks.get(0).topActivity;
        Log.d(TAG, "isTopActivity: " + cn.getClassName() + "\t now: " + activityContainsStr);
        // Substring match: "Main" matches "com.example.MainActivity" and also any other class name
        // containing "Main".
        return cn.getClassName().contains(activityContainsStr);
    }

    /**
     * 从 assets 目录中读取文件
     *
     * @param assetFilePath assets 中的文件路径
     * @return 读取内容 ， 如果读取不到，则返回空
     */
    @Override
    public String getAssetsFile(String assetFilePath) {
        try (InputStream inputStream = utilFactory.application()
                .getAssets()
                .open(assetFilePath);
             BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
             ByteArrayOutputStream baos = new ByteArrayOutputStream();
             BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(baos))) {
            String line;
            // readLine drops line terminators and newLine writes the platform separator, so line
            // endings are normalised and a non-empty file always ends with a separator; an empty
            // asset gives "".
            while ((line = reader.readLine()) != null) {
                writer.write(line);
                writer.newLine();
                writer.flush();
            }
            // Decodes with the default charset, the same one the reader used.
            return baos.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only when opening or reading the asset threw an IOException.
        return null;
    }


    /**
     * 获取 assets 目录中指定文件的输入流 ， 需要手动关闭资源（在使用完毕后）
     *
     * @param assetFilePath assets 中的文件路径
     * @return 指定文件的数据流
     */
    @Override
    public InputStream getAssetsInputStream(String assetFilePath) throws IOException {
        // The caller owns the returned stream and must close it.
        return utilFactory.application().getAssets().open(assetFilePath);
    }

    /**
     * 通过链接打开一个浏览器
     *
     * @param loadUrl 链接路径
     */
    @Override
    public void intentLoadUrl(String loadUrl) {
        Log.d(TAG, "打开连接：" + loadUrl);
        try {
            Uri uri = Uri.parse(loadUrl);
            @SuppressLint("IntentReset")
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
            // Application context rather than from an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            // Uses the global syUtil() application instead of utilFactory, so that global must
            // already be set up.
            syUtil().application().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "请求链接错误: " + e.getMessage());
        }
    }

    /**
     * 跳转至指定页面
     *
     * @param activity 跳转的页面
     */
    @Override
    public void intentTo(Class<? extends Activity> activity) {
        try {
            Intent intent = new Intent(syUtil().application(), activity);
            // Same flags as intentLoadUrl, for the same reason: the start comes from the
            // Application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            syUtil().application().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "请求链接错误: " + e.getMessage());
        }
    }

    /**
     * Returns null when no tracked activity exists.
     */
    public Activity getCurrentValidActivity() {
        return activityLifecycleCallback.getCurrentValidActivity();
    }
}
