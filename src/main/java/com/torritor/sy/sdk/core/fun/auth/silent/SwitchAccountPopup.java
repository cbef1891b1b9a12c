/*
 * Builds the account-switch confirmation dialog, picking its layout from the GAME_NAME_UI metadata
 * value. Four GameUi names share one left/right-button layout whose texts are set in code. Any
 * other value gets the default switch layout, which "tgfml2" restyles. Both buttons close the
 * dialog, and the switch button first calls the listener stored through setSwitchBtnClickListener.
 * The dialog window is made transparent so only the inflated layout is visible.
 */
package com.torritor.sy.sdk.core.fun.auth.silent;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.plugin.propocol.view.GameUi;
import com.torritor.wx.fx.sdk.R;

/**
 * 切换账号的 弹出框
 */
public class SwitchAccountPopup extends DialogFragment {

    /**
     * The default does nothing, so without a listener the switch button only closes the dialog.
     */
    private View.OnClickListener switchBtnClickListener = (v) -> {
    };

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        View inflate;
        // An empty default matches none of the names and falls through to the default layout.
        String game_name_ui = SyGlobalUtils.syUtil().getMetaData("GAME_NAME_UI", "");

        if (GameUi.ysmdsl.name().equals(game_name_ui)) {
            inflate = LayoutInflater.from(getActivity()).inflate(R.layout.sy_popup_exit_ysmdsl, null);
        } else if (GameUi.dhcl.name().equals(game_name_ui)) {
            inflate = LayoutInflater.from(getActivity()).inflate(R.layout.sy_popup_exit_dhcl, null);
        } else if (GameUi.dhmx.name().equals(game_name_ui)) {
            inflate = LayoutInflater.from(getActivity()).inflate(R.layout.sy_popup_exit_dhmx, null);
        } else if (GameUi.ssxcz.name().equals(game_name_ui)) {
            inflate = LayoutInflater.from(getActivity()).inflate(R.layout.sy_popup_exit_ssxcz, null);
        } else {
            inflate = LayoutInflater.from(getActivity()).inflate(R.layout.sy_popup_switch, null);
        }

        // "tgfml2" is not one of the four names, so this restyles views of the default layout; the
        // padding of 90 and height of 80 are raw pixels, not dp.
        if ("tgfml2".equals(game_name_ui)) {
            LinearLayout llSwitchAccount = inflate.findViewById(R.id.sy_ll_switch_account);
            LinearLayout llSwitchBottom = inflate.findViewById(R.id.sy_ll_switch_bottom);
            TextView tvSwitchTitle = inflate.findViewById(R.id.sy_tv_switch_account_title);
            TextView tvSwitchContent = inflate.findViewById(R.id.sy_tv_switch_account_content);
            tvSwitchTitle.setPadding(0, 90, 0, 90);
            tvSwitchContent.setHeight(80);
            TextView btnSwitch = inflate.findViewById(R.id.sy_start_switch_btn_switch);

            llSwitchAccount.setBackgroundResource(R.drawable.sy_tg2_bg);
            tvSwitchContent.setBackgroundResource(R.drawable.sy_tg2_bg2);
            llSwitchBottom.setBackgroundResource(R.drawable.sy_tg2_white);
            tvSwitchTitle.setTextColor(getResources().getColor(R.color.default_background_color));
            btnSwitch.setBackgroundResource(R.drawable.sy_tg2_switch_switch_btn);

        }

        // The view is wired below after create(); that works because the listeners are set on the
        // same inflated view the dialog holds.
        AlertDialog alertDialog = new AlertDialog
                .Builder(getActivity())
                .setView(inflate)
                .create();
        // Same four names as the layout choice above, so these ids exist. Their layout is generic,
        // so the left button is set to "continue game", which only closes the dialog, and the
        // right one to "switch account".
        if (GameUi.ysmdsl.name().equals(game_name_ui) || GameUi.dhcl.name().equals(game_name_ui) || GameUi.dhmx.name().equals(game_name_ui) || GameUi.ssxcz.name().equals(game_name_ui)) {
            TextView btn_left = inflate.findViewById(R.id.btn_exit_or_switch_left);
            btn_left.setText("继续游戏");
            btn_left.setOnClickListener(v -> dismiss());
            TextView btn_right = inflate.findViewById(R.id.btn_exit_or_switch_right);
            btn_right.setText("切换账号");
            btn_right.setOnClickListener(v -> {
                switchBtnClickListener.onClick(v);
                dismiss();
            });

            TextView tvTitle = inflate.findViewById(R.id.tv_exit_or_switch_top);
            // The title and content views may be missing from a skin, so each is filled only when
            // found.
            if (tvTitle != null) {
                tvTitle.setText("切换账号");
            }
            TextView tvContent = inflate.findViewById(R.id.tv_exit_or_switch_content);
            if (tvContent != null) {
                tvContent.setText("是否确定切换账号？");
            }
        } else {
            // Default layout: the continue button only closes the dialog, and the switch button
            // calls the listener and then closes it.
            inflate.findViewById(R.id.sy_start_switch_btn_continue).setOnClickListener(v -> dismiss());
            inflate.findViewById(R.id.sy_start_switch_btn_switch).setOnClickListener(v -> {
                switchBtnClickListener.onClick(v);
                dismiss();
            });
        }


        Window dialogWindow = alertDialog.getWindow();
        // "#00000000" is fully transparent, which removes the dialog's default frame behind the
        // custom layout.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        return alertDialog;
    }


    /**
     * 设置切换按钮点击事件
     *
     * @param switchBtnClickListener 监听器
     * @return 自身
     */
    public SwitchAccountPopup setSwitchBtnClickListener(View.OnClickListener switchBtnClickListener) {
        // The click handlers read this field at click time, so a listener set after the dialog is
        // created is still used.
        this.switchBtnClickListener = switchBtnClickListener;
        return this;
    }


}
