/*
 * Presents a one-key login choice: a WeChat row, a box row and a link to other login methods, and
 * reports the choice to a BoxOneKeyCheckResultListener. create fills in the factory, BoxModule and
 * listener, which onCreateDialog and the click handlers read, so instances come from create.
 * onCreateDialog hides rows by configured box type, box install state and whether the other-login
 * plugin offers WeChat, then derives a label for event reports and wires the buttons. Box login
 * ends in BoxModule.saveOneKeyLoginAuth plus useWxLogin(true). WeChat login stores its code in
 * config, and the other-login link sends useWxLogin(false).
 */
package com.torritor.sy.sdk.core.fun.box.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.fun.auth.LoginType;
import com.torritor.sy.sdk.core.fun.box.BoxModule;
import com.torritor.sy.sdk.core.fun.box.bt.BtBox;
import com.torritor.sy.sdk.core.fun.box.wx.WxBox;
import com.torritor.sy.sdk.core.fun.box.entity.BoxAuthBean;
import com.torritor.sy.sdk.core.fun.box.listener.BoxOneKeyCheckResultListener;
import com.torritor.sy.sdk.core.fun.box.listener.GameBoxFactory;
import com.torritor.sy.sdk.core.fun.report.ReportEnum;
import com.torritor.sy.sdk.core.plugin.othinLogin.OtherLogin;
import com.torritor.sy.sdk.core.utils.AndroidInfoUtil;
import com.torritor.sy.sdk.core.utils.MapUtil;
import com.torritor.sy.sdk.core.utils.activity.ActUtil;
import com.torritor.sy.sdk.core.utils.sync.SyHandler;
import com.torritor.wx.fx.sdk.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class BoxOneKeyLoginDialog extends DialogFragment {

    public static final String TAG = "sy-box-okeyDia";
    /**
     * Null when create gets none; then no box icon is loaded, and the box button reads its login
     * link from here.
     */
    private GameBoxFactory gameBoxFactory;

    private BoxModule boxModule;

    private BoxOneKeyCheckResultListener boxOneKeyCheckResultListener;
    /**
     * Created lazily in onCreateDialog and holds the box label under the key "box".
     */
    private Map<String, String> gameEventExtraData;
    /**
     * Label sent as the "box" value of every report from this dialog; stays null for box types
     * other than the three handled below.
     */
    private String showLoginType;

    public static BoxOneKeyLoginDialog create(GameBoxFactory gameBoxFactory, BoxModule boxModule, BoxOneKeyCheckResultListener boxOneKeyCheckResultListener) {
        BoxOneKeyLoginDialog instance = new BoxOneKeyLoginDialog();
        if (gameBoxFactory != null) {
            instance.setFactory(gameBoxFactory);
        }
        instance.setBoxModule(boxModule);
        instance.setBoxOneKeyCheckResultListener(boxOneKeyCheckResultListener);
        return instance;
    }

    private void setBoxModule(BoxModule boxModule) {
        this.boxModule = boxModule;
    }

    private void setBoxOneKeyCheckResultListener(BoxOneKeyCheckResultListener boxOneKeyCheckResultListener) {
        this.boxOneKeyCheckResultListener = boxOneKeyCheckResultListener;
    }

    private void setFactory(GameBoxFactory boxFactory) {
        this.gameBoxFactory = boxFactory;
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Activity context = getActivity();


        View view = LayoutInflater.from(context).inflate(R.layout.sy_box_sdk_skip_wxbox_dialog, null);
        LinearLayout llWeChatLogin = view.findViewById(R.id.ll_wechat_login_type);
        LinearLayout llBoxLogin = view.findViewById(R.id.ll_box_login);
        Button btnWeChatLogin = view.findViewById(R.id.wx_btn_wechat_login);
        Button btnBoxLogin = view.findViewById(R.id.wx_btn_box_login);
        ImageView ivIcon = view.findViewById(R.id.wx_iv_btbox_logo);
        TextView tvOtherTypeLogin = view.findViewById(R.id.wx_tv_other_login_type);

        LoginType boxType = SyGlobalUtils.event().getBoxType();
        // Both buttons start with 60 px side margins; a button left alone after a row is hidden
        // gets 135 px instead, so it is drawn narrower.
        setBtnMargin(btnWeChatLogin, 60, 75);
        setBtnMargin(btnBoxLogin, 60, 75);
        // WeChat-only mode never shows the box row.
        if (boxType == LoginType.WECHAT_LOGIN) {
            llBoxLogin.setVisibility(View.GONE);
            setBtnMargin(btnWeChatLogin, 135, 75);
            Log.w(TAG, "onCreateDialog: 1");
            showLoginType = "微信授权登录";
        }

        // A box type whose app is not installed also hides the box row, leaving WeChat as the
        // one-key option.
        if (boxType == LoginType.BT_BOX && !SyGlobalUtils.syUtil().checkApplicationIsInstall(BtBox.BT_BOX_PACKAGE)) {
            llBoxLogin.setVisibility(View.GONE);
            setBtnMargin(btnWeChatLogin, 135, 75);
        }

        if (boxType == LoginType.WX_BOX && !SyGlobalUtils.syUtil().checkApplicationIsInstall(WxBox.WX_BOX_PACKAGE)) {
            llBoxLogin.setVisibility(View.GONE);
            setBtnMargin(btnWeChatLogin, 135, 75);
        }

        // The WeChat row needs the other-login plugin to be live and set to wechat_login;
        // otherwise it is hidden. Both rows can end up hidden, leaving only the other-login link.
        if (!OtherLogin.otherLoginIsLive() || !"wechat_login".equals(OtherLogin.singleInstance().otherLoginType())) {
            llWeChatLogin.setVisibility(View.GONE);
            setBtnMargin(btnBoxLogin, 135, 75);
        }

        // Example: BT_BOX with WeChat available gives "BT盒子+微信授权登录"; without WeChat it gives
        // "BT盒子" alone.
        if (boxType == LoginType.BT_BOX) {
            showLoginType = "BT盒子";


            if (OtherLogin.otherLoginIsLive() && "wechat_login".equals(OtherLogin.singleInstance().otherLoginType())) {
                showLoginType = "BT盒子+微信授权登录";
            }
        }
        if (boxType == LoginType.WX_BOX) {
            showLoginType = "玩心盒子";

            if (OtherLogin.otherLoginIsLive() && "wechat_login".equals(OtherLogin.singleInstance().otherLoginType())) {
                showLoginType = "玩心盒子+微信授权登录";
            }
        }

        if (gameEventExtraData == null) {
            gameEventExtraData = new HashMap<>();
        }
        gameEventExtraData.put("box", showLoginType);


        btnWeChatLogin.setOnClickListener(this::onClick);
        // Clears any stored WeChat code and flag first, so the rest of the login treats this as a
        // box login.
        btnBoxLogin.setOnClickListener(v -> {
            Log.d(TAG, "onCreateDialog: ");

            SyGlobalUtils.config().setWeChatCode("");
            SyGlobalUtils.config().setWechatLogin(false);
            // On cloud devices the auth code comes from a JSON file in the app's external files
            // dir: getExternalFilesDir(Downloads) is .../files/Download, and its parent is
            // .../files.
            if (AndroidInfoUtil.isCloudDevice()) {
                File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getParent()
                        + File.separator + "base_params_config_sq.json");
                if (file.exists()) {
                    String json = FileIOUtils.readFile2String(file);
                    // a used config file holds "invalid", which is not a JSON object
                    BoxAuthBean boxAuthBean = null;
                    try {
                        boxAuthBean = new Gson().fromJson(json, BoxAuthBean.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    // Success saves the code, reports useWxLogin(true) and marks the file used, so
                    // one file logs in only once. A missing or unparsable code also marks the file
                    // used but only shows a toast.
                    if (boxAuthBean != null && !TextUtils.isEmpty(boxAuthBean.getAuthorizationCode())) {
                        Log.e(TAG, "authorizationCode received");

                        boxModule.saveOneKeyLoginAuth(boxAuthBean.getAuthorizationCode());
                        boxOneKeyCheckResultListener.useWxLogin(true);

                        FileIOUtils.writeFileFromString(file, "invalid");
                        this.dismiss();
                    } else {
                        FileIOUtils.writeFileFromString(file, "invalid");
                        Toast.makeText(getActivity(), "authCode不正确", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "配置文件不存在", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Other devices open the box's one-key-login link and wait for its result. Only
                // RESULT_OK with a non-empty authCode extra logs in; other result codes are
                // ignored without a message.
                Uri boxUrl = gameBoxFactory.getOneKeyLoginBoxUrl();
                Intent desIntent = new Intent(Intent.ACTION_VIEW, boxUrl);

                ActUtil.startActivityForResult(context, desIntent, (resultCode, data) -> {
                    if (resultCode == Activity.RESULT_OK) {
                        String authCode = data.getStringExtra("authCode");
                        Log.i(TAG, "onActivityResult--->: " + (TextUtils.isEmpty(authCode) ? "empty authCode" : "authCode received"));
                        if (!TextUtils.isEmpty(authCode)) {

                            boxModule.saveOneKeyLoginAuth(authCode);
                            boxOneKeyCheckResultListener.useWxLogin(true);
                            dismiss();
                        } else {
                            Toast.makeText(getActivity(), "authCode不正确", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            // Reported on every tap, whatever the login outcome; in the link branch this happens
            // before the result returns.
            SyGlobalUtils.event().gameEvent(SyGlobalUtils.syUtil().application(), ReportEnum.LOGIN_MAIN_BOX_AUTHORIZE_CLICK, MapUtil.builder().put("box", showLoginType).build());
        });

        tvOtherTypeLogin.setOnClickListener(v -> {

            // Declining one-key login: the listener hears false, the choice is reported, and the
            // dialog closes.
            boxOneKeyCheckResultListener.useWxLogin(false);

            SyGlobalUtils.event().gameEvent(context, ReportEnum.LOGIN_MAIN_BOX_AUTHORIZE_OHTER_CLICK, MapUtil.builder().put("box", showLoginType).build());
            this.dismiss();
        });

        // Shows the installed box's icon; if the package is missing the lookup throws and the
        // layout's own icon stays.
        if (gameBoxFactory != null) {
            try {
                PackageManager pm = getActivity().getPackageManager();
                PackageInfo mPackageInfo = pm.getPackageInfo(gameBoxFactory.getBoxPackage(), 0);
                Drawable appIcon = mPackageInfo.applicationInfo.loadIcon(pm);
                ivIcon.setImageDrawable(appIcon);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(view).setCancelable(false)
                .create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 设置背景为透明
        // The show event is reported each time onCreateDialog builds the dialog.
        SyGlobalUtils.event().gameEvent(SyGlobalUtils.syUtil().application(), ReportEnum.LOGIN_MAIN_BOX_AUTHORIZE_SHOW, MapUtil.builder().put("box", showLoginType).build());

        return dialog;
    }

    /**
     * Sets equal left and right margins plus a top margin, in pixels, and always resets the bottom
     * margin to 0. The params must already be MarginLayoutParams from the layout.
     */
    private static void setBtnMargin(Button button, int leftR, int top) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) button.getLayoutParams();
        layoutParams.setMargins(leftR, top, leftR, 0);
        button.setLayoutParams(layoutParams);
    }

    /**
     * WeChat login needs the WeChat package installed; otherwise only a toast shows. A non-empty
     * code is stored in config, the listener hears true, the current valid activity is finished
     * and the dialog closes after 1000 ms. An empty code is treated as a cancelled authorization.
     * Each tap past the install check is reported.
     */
    private void onClick(View v) {
        if (!SyGlobalUtils.syUtil().system().checkApplicationIsInstall(getActivity(), "com.tencent.mm")) {
            ToastUtils.showShort("请先安装微信");
            return;
        }

        OtherLogin.singleInstance().otherLogin((wechatCode) -> {
            if (!TextUtils.isEmpty(wechatCode)) {
                SyGlobalUtils.config().setWeChatCode(wechatCode);
                boxOneKeyCheckResultListener.useWxLogin(true);
                SyGlobalUtils.syUtil().activity().getCurrentValidActivity().finish();
                Log.i(TAG, "onClick: 微信登录了，回调回去结果");
                SyGlobalUtils.config().setWechatLogin(true);
                SyHandler.get().postDelayed(() -> {
                    this.dismiss();
                }, 1000L);
            } else {
                Log.e(TAG, "wechatCode is null");
                Toast.makeText(getActivity(), "已取消微信授权", Toast.LENGTH_SHORT).show();
            }
        });
        SyGlobalUtils.event().gameEvent(SyGlobalUtils.syUtil().application(), ReportEnum.LOGIN_MAIN_BOX_AUTHORIZE_CLICK, MapUtil.builder().put("box", showLoginType).build());

    }

}
