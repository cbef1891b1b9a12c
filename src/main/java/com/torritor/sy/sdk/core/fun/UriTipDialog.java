/*
 * Shows a debug information dialog listing the app key, login state and user, server and web URLs,
 * the emulator flag, several Android system properties and the debug config's value. show does
 * nothing when no DebugConfig exists. With a FragmentActivity, show hosts the dialog in this
 * DialogFragment so the fragment manager owns it; with any other context, it shows a plain
 * AlertDialog. Both paths build the same dialog through makeDialog.
 */
package com.torritor.sy.sdk.core.fun;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.entity.URLType;
import com.torritor.sy.sdk.core.http.ReqServer;
import com.torritor.sy.sdk.core.listener.DebugConfig;
import com.torritor.sy.sdk.core.web.login.SyUserInfo;

public class UriTipDialog extends DialogFragment {

    /**
     * Everything shown is read from global SDK state at call time, so each new dialog reflects the
     * current login and URLs.
     */
    private static AlertDialog makeDialog(Context context) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        TextView textView = new TextView(context);

        final DebugConfig debugConfig = SyGlobalUtils.instance().getDebugConfig();

        final String syServer = SyGlobalUtils.syUtil().config().webUrl().getHost(ReqServer.SY_SERVER);
        final String loginUrl = SyGlobalUtils.syUtil().config().webUrl().get(URLType.LOGIN);
        final String payUrl = SyGlobalUtils.syUtil().config().webUrl().get(URLType.PAY);
        final boolean isLogin = SyGlobalUtils.syUtil().config().isLogin();
        SyUserInfo userInfo = SyGlobalUtils.syUtil().config().getUserInfo();
        // A missing user is replaced by an empty SyUserInfo so the format call can still read the
        // user's id and name.
        if (null == userInfo) {
            userInfo = new SyUserInfo();
        }
        final boolean isEmulator = SyGlobalUtils.syUtil().isEmulator();

        // Arguments must match the placeholders in order: the app key, three login values, nine
        // label/value pairs, then the debug config. %-10s pads each label with trailing spaces to
        // at least ten characters, so "payUrl" prints as "payUrl    ".
        textView.setText(String.format("AppKey:%s\nlogin(%s)[%s]: %s\n%-10s:%s\n%-10s:%s\n%-10s:%s\n" +
                        "%-10s:%s\n%-10s:%s\n%-10s:%s\n%-10s:%s\n%-10s:%s\n%-10s:%s\n当前为 Debug 包 %s 环境"
                , SyGlobalUtils.syUtil().base().appKey(), isLogin, userInfo.getUserId(), userInfo.getUserName()
                , "syServer", syServer, "loginUrl", loginUrl, "payUrl", payUrl
                , "是否为模拟器", isEmulator,
                "ro.build.flavor", SyGlobalUtils.syUtil().getSystemProperty("ro.build.flavor"),
                "ro.build.fingerprint", SyGlobalUtils.syUtil().getSystemProperty("ro.build.fingerprint"),
                "ro.product.model", SyGlobalUtils.syUtil().getSystemProperty("ro.product.model"),
                "ro.product.manufacturer", SyGlobalUtils.syUtil().getSystemProperty("ro.product.manufacturer"),
                "gsm.version.baseband", SyGlobalUtils.syUtil().getSystemProperty("gsm.version.baseband"),
                debugConfig.getConfig()
        ));

        int dp16 = (int) SyGlobalUtils.syUtil().dp2px(16);
        textView.setPadding(dp16, dp16, dp16, 0);
        // The ScrollView keeps long values such as the build fingerprint reachable on small
        // screens.
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(textView);
        scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        builder.setTitle("当前是：测试包，不可用于投放")
                .setView(scrollView)
                .setPositiveButton("已知晓", (dialog, which) -> {

                });

        return builder.create();
    }


    public static void show(Context context) {
        final DebugConfig debugConfig = SyGlobalUtils.instance().getDebugConfig();

        // Without a debug config, no dialog of either kind is shown.
        if (debugConfig == null) {
            return;
        }
        if (context instanceof FragmentActivity) {
            UriTipDialog urlChangDialogFragment = new UriTipDialog();
            urlChangDialogFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "sy-url-debug-dialog");
        } else {
            makeDialog(context).show();
        }
    }

    /**
     * DialogFragment calls this whenever it needs its dialog, including after the fragment is
     * recreated, so the content is rebuilt from current state.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return makeDialog(getContext());
    }
}
