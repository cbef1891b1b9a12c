/*
 * Implements SystemFactory on Android APIs, using the application context from UtilFactory
 * wherever no Context is passed in. checkNetWork calls its callback synchronously before
 * returning. getSystemProperty reads a hidden class by reflection and feeds miuiBottomBarMake,
 * which acts only when the MIUI version property is non-empty. installApk relies on a FileProvider
 * whose authority is the package name plus FILE_PROVIDER_SUFFIX.
 */
package com.torritor.sy.sdk.core.utils.sys;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.ActivityUtils;
import com.torritor.sy.sdk.core.factory.UtilFactory;

import java.io.File;

/**
 * 系统工具实现
 */
public class SystemFactoryImpl implements SystemFactory {
    public static final String TAG = "sy-system";

    /**
     * SyFileProvider 的 authorities 后缀，完整值为 "应用包名" + 此后缀，需与清单中声明一致
     */
    private static final String FILE_PROVIDER_SUFFIX = ".sy.fileprovider";

    private final UtilFactory utilFactory;

    public SystemFactoryImpl(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }

    @Override
    public void constructorInit() {

    }

    @Override
    public void exitApp(Context context) {
        Log.w(TAG, "exitApp: 退出应用");
        // The given Activity is finished directly before all activities are finished; killProcess
        // then ends the process, so nothing after this call can be relied on to run.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
        ActivityUtils.finishAllActivities();
        Process.killProcess(Process.myPid());
    }

    @SuppressWarnings("deprecation")
    @Override
    public void checkNetWork(NetworkCallback callback) {
        ConnectivityManager manager = (ConnectivityManager) utilFactory.application().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both lead to false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        callback.result(info != null && info.isConnected());
    }

    @Override
    public void installApk(Activity activity, File apkFile) {
        // getUriForFile throws IllegalArgumentException when the authority is not declared or the
        // file lies outside the provider's configured paths.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + FILE_PROVIDER_SUFFIX, apkFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the package installer open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @Override
    public void invokeUrlToIntent(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK is required because startActivity is called on the application context, not on
        // an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            utilFactory.application().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app can handle the URL the failure is only logged and the caller gets no
            // signal.
            Log.e(TAG, "invokeUrlToIntent: 没有可以打开的应用 " + url, e);
        }
    }

    @Override
    public boolean checkApplicationIsInstall(Context context, String packageName) {
        try {
            // Flags 0 only asks whether the package exists; a missing package throws
            // NameNotFoundException, which becomes false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean checkApplicationIsInstall(String packageName) {
        return checkApplicationIsInstall(utilFactory.application(), packageName);
    }

    @Override
    public String getSystemProperty(String key) {
        try {
            // SystemProperties 为隐藏类，通过反射读取
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Object value = clazz.getMethod("get", String.class).invoke(null, key);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            // Any failure, whether the class or method is missing or the call throws, gives an
            // empty string, the same as a null result.
            return "";
        }
    }

    @Override
    public boolean isEmulator() {
        // String.valueOf turns a null build field into the text "null", so the startsWith and
        // contains checks below never throw.
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        // A single match is enough to report an emulator; every check is a plain string test on
        // build constants.
        return fingerprint.startsWith("generic")
                || fingerprint.contains("emulator")
                || model.contains("google_sdk")
                || model.contains("Emulator")
                || model.contains("Android SDK built for")
                || "goldfish".equals(Build.HARDWARE)
                || "ranchu".equals(Build.HARDWARE)
                || String.valueOf(Build.MANUFACTURER).contains("Genymotion");
    }

    @Override
    public void miuiBottomBarMake(Activity activity) {
        // An empty version name, which includes a failed property read, is treated as not MIUI and
        // nothing changes.
        if (TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"))) {
            return;
        }
        // These flags replace any visibility flags already on the decor view; IMMERSIVE_STICKY
        // lets a swipe show the bar briefly before it hides again.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
