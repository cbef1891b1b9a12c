/*
 * Shows the privacy-protocol prompt inside UserProtocolActivity. It picks a layout from the app's
 * GAME_NAME_UI meta-data and fills in the welcome text. It also builds an HTML message from the
 * two protocol URLs in its arguments. Agree and refuse taps go to the host activity's answer().
 * UserProtocolActivity also uses getMetaData() to read the protocol URLs.
 */
package com.torritor.sy.sdk.plugin.propocol.view;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;

import com.torritor.wx.fx.sdk.R;

/**
 * 隐私协议引导页：欢迎语与协议说明（含用户协议、隐私政策链接），同意 / 拒绝交给 UserProtocolActivity。
 * 布局按 meta-data GAME_NAME_UI 选择游戏定制风格
 */
public class GuidanceFragment extends Fragment {
    public static final String GAME_NAME_UI = "GAME_NAME_UI";

    /**
     * 读取应用 meta-data，没有时返回默认值
     */
    public static String getMetaData(Context context, String key, String def) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // An app with no meta-data at all has a null metaData bundle, so this check falls
            // through to the default instead of dereferencing null.
            Object value = info.metaData == null ? null : info.metaData.get(key);
            // Non-string values are converted with String.valueOf, so an integer meta-data value 3
            // comes back as "3".
            return value == null ? def : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return def;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An empty or unknown GAME_NAME_UI value picks the default layout.
        View view = inflater.inflate(layout(getMetaData(requireContext(), GAME_NAME_UI, "")), container, false);
        // requireArguments throws if the fragment was created without arguments;
        // UserProtocolActivity passes its Intent extras here.
        Bundle args = requireArguments();
        ((TextView) view.findViewById(R.id.tx_title)).setText(R.string.wx_person_provider_guidance_welcome_msg);
        // 协议说明为 HTML，%1$s 用户协议地址，%2$s 隐私政策地址
        TextView content = view.findViewById(R.id.tv_content);
        content.setText(HtmlCompat.fromHtml(getString(R.string.wx_person_provider_guidance_protocol_msg,
                args.getString(UserProtocolActivity.USER_URL), args.getString(UserProtocolActivity.PRIVATE_URL)),
                HtmlCompat.FROM_HTML_MODE_LEGACY));
        // Without LinkMovementMethod, the links in the HTML text would be shown but would not
        // respond to taps.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        // This cast ties the fragment to UserProtocolActivity; hosting it in any other activity
        // throws ClassCastException.
        UserProtocolActivity activity = (UserProtocolActivity) requireActivity();
        view.findViewById(R.id.btn_agree).setOnClickListener(v -> activity.answer(true));
        view.findViewById(R.id.btn_refuse).setOnClickListener(v -> activity.answer(false));
        return view;
    }

    private static int layout(String gameUi) {
        // Matching is exact and case-sensitive against the enum names: "dhcl" selects
        // wx_lib_view_guidance_dhcl, while "DHCL" or "" gets the default layout.
        if (GameUi.ysmdsl.name().equals(gameUi)) {
            return R.layout.wx_lib_view_guidance_ysmdsl;
        } else if (GameUi.dhcl.name().equals(gameUi)) {
            return R.layout.wx_lib_view_guidance_dhcl;
        } else if (GameUi.dhmx.name().equals(gameUi)) {
            return R.layout.wx_lib_view_guidance_dhmx;
        } else if (GameUi.ssxcz.name().equals(gameUi)) {
            return R.layout.wx_lib_view_guidance_ssxcz;
        }
        return R.layout.wx_lib_view_guidance;
    }
}
