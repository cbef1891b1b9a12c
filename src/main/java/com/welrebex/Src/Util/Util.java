/*
 * Static helpers for the game shell: immersive full screen, dialogs built from DialogButtonData,
 * the app's version code, the status bar's share of screen height and clipboard copy.
 */
package com.welrebex.Src.Util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

import com.welrebex.Src.Data.DialogButtonData;

/**
 * 游戏壳工具
 */
public class Util {

    /**
     * 隐藏底部导航栏并全屏（沉浸式）
     */
    public static void hideBottomUIMenu(Activity activity) {
        // With IMMERSIVE_STICKY, the hidden bars reappear briefly after an edge swipe and then
        // hide again by themselves.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * 在 UI 线程显示对话框，为 null 的按钮不显示
     */
    public static void dialog(Activity activity, String title, String msg, boolean cancelable, DialogButtonData positive,
                              DialogButtonData negative, DialogButtonData neutral) {
        // Posting to the UI thread lets worker threads, such as the hot-update callbacks, call
        // this method directly.
        activity.runOnUiThread(() -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(msg)
                    .setCancelable(cancelable);
            if (positive != null) {
                builder.setPositiveButton(positive.getText(), positive.getListener());
            }
            if (negative != null) {
                builder.setNegativeButton(negative.getText(), negative.getListener());
            }
            if (neutral != null) {
                builder.setNeutralButton(neutral.getText(), neutral.getListener());
            }
            builder.show();
        });
    }

    /**
     * 应用版本号（versionCode），取不到时为 0
     */
    public static int packageCode(Context context) {
        try {
            // Flags of 0 request only basic package info, which already includes versionCode.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * 状态栏高度占屏幕高度的比例
     */
    public static float getStatusBarHeightRatio(Context context) {
        // Looks up the platform's status_bar_height dimension; an id of 0 means the resource is
        // absent, and the height then counts as 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBar = id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
        // Example: a 72 px status bar on a 2400 px tall display gives 0.03.
        return (float) statusBar / context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 复制文本到剪贴板
     */
    public static void stringCopy(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // "text" is only the clip's label; the copied content is the text argument.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
