/*
 * Install-finished prompt built on BtQuestionDialog: it supplies the title and the cancel and
 * launch labels, and the launch button runs the caller's listener, then dismisses.
 */
package com.torritor.sy.sdk.core.fun.box.dialog;

import android.app.Activity;
import android.view.View;

public class BtInstallFinishToSkipDialog extends BtQuestionDialog {

    /**
     * A no-op default keeps rightBtnClick working when no listener was set; the listener always
     * receives a null view.
     */
    private View.OnClickListener onRightBtnClickListener = v -> {
    };

    public static void start(Activity activity, View.OnClickListener listener) {
        BtInstallFinishToSkipDialog dialog = new BtInstallFinishToSkipDialog();
        dialog.setOnRightBtnClickListener(listener);
        dialog.show(activity.getFragmentManager(), "sy_bt_download_dialog");
    }

    @Override
    protected CharSequence title() {
        return "安装完成";
    }

    @Override
    protected String leftBtnName() {
        return "取消";
    }

    @Override
    protected String rightBtnName() {
        return "启动";
    }

    @Override
    protected void rightBtnClick() {
        onRightBtnClickListener.onClick(null);
        dismiss();
    }

    public void setOnRightBtnClickListener(View.OnClickListener onRightBtnClickListener) {
        this.onRightBtnClickListener = onRightBtnClickListener;
    }
}
