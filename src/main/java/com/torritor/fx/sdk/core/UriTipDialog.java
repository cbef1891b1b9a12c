/*
 * Shows a debug-only dialog listing game id, current host, debug environment and platform, all
 * read from FxGlobalUtil. show() hosts it as a DialogFragment when given a FragmentActivity and
 * otherwise shows a plain AlertDialog; both paths build the same dialog through makeDialog.
 */
package com.torritor.fx.sdk.core;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.torritor.fx.sdk.core.listener.DebugConfig;
import com.torritor.fx.sdk.core.utils.AppUtil;

/**
 * 打印 host、uri等信息
 */
public class UriTipDialog extends DialogFragment {
    private static AlertDialog makeDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        TextView tipTv = new TextView(context);
        // params, host config and platform config must already be set on FxGlobalUtil; show()
        // checks only the debug config, so a null among the others throws here.
        DebugConfig config = FxGlobalUtil.instance().getDebugConfig();
        FxParamsKey params = FxGlobalUtil.instance().getParams();
        String host = FxGlobalUtil.instance().getHost();
        DebugConfig platform = FxGlobalUtil.instance().getPlatformDebugConfig();
        tipTv.setText(String.format("GameId:%s\n" +
                        "%-10s:%s\n" +
                        "当前为 Debug 包 %s 环境\n" +
                        "\n" +
                        "平台：%s(%s)", params.getGameId(context),
                "hsot", host,
                config.getConfig(),
                platform.platformName(), platform.getConfig().getAliasName()));
        // Converts 16 dp to pixels for the screen density; the bottom padding stays 0.
        int padding = (int) AppUtil.dp2px(context, 16);
        tipTv.setPadding(padding, padding, padding, 0);
        builder.setTitle("当前是：测试包，不可用于投放")
                .setView(tipTv)
                .setPositiveButton("已知晓", (dialog, which) -> {

                });
        return builder.create();
    }

    /**
     * Shows nothing without a debug config (release build).
     */
    public static void show(Context context) {
        if (FxGlobalUtil.instance().getDebugConfig() == null) {
            return;
        }
        // As a DialogFragment, the fragment manager restores the dialog when the activity is
        // recreated and calls onCreateDialog again to rebuild it.
        if (context instanceof FragmentActivity) {
            new UriTipDialog().show(((FragmentActivity) context).getSupportFragmentManager(), "fx-url-debug-dialog");
        } else {
            makeDialog(context).show();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Rebuilds the text from FxGlobalUtil each time, so it shows current values after
        // recreation.
        return makeDialog(getContext());
    }
}
