/*
 * Declares system utilities for the SDK: ending the process, checking connectivity through a
 * callback, installing an APK, opening URLs, checking installed packages, reading system
 * properties, detecting emulators and hiding the navigation bar on MIUI.
 */
package com.torritor.sy.sdk.core.utils.sys;

import android.app.Activity;
import android.content.Context;

import com.torritor.sy.sdk.core.listener.UtilModule;

import java.io.File;

/**
 * 系统相关工具：退出应用、网络检查、安装 APK、打开链接、应用是否安装、系统属性、模拟器判断
 */
public interface SystemFactory extends UtilModule {

    /**
     * 关闭全部 Activity 并结束进程
     */
    void exitApp(Context context);

    void checkNetWork(NetworkCallback callback);

    void installApk(Activity activity, File apkFile);

    /**
     * 用系统浏览器等外部应用打开链接
     */
    void invokeUrlToIntent(String url);

    /**
     * Returns true only when the package manager finds the named package.
     */
    boolean checkApplicationIsInstall(Context context, String packageName);

    boolean checkApplicationIsInstall(String packageName);

    /**
     * @return 系统属性值，取不到时为空字符串
     */
    String getSystemProperty(String key);

    boolean isEmulator();

    /**
     * MIUI 上隐藏底部导航栏，其他系统不处理
     */
    void miuiBottomBarMake(Activity activity);

    /**
     * 网络检查结果
     */
    interface NetworkCallback {
        void result(boolean isNetwork);
    }
}
