/*
 * Builds a question dialog from a custom layout inside a DialogFragment. Subclasses supply the
 * title, both button labels and the right-button action, while the left button only dismisses. The
 * two empty hooks run in a fixed order: first on the builder, before the view is set and the
 * dialog is created, then on the created dialog, before its window background is made transparent.
 */
package com.torritor.sy.sdk.core.fun.box.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torritor.wx.fx.sdk.R;

/**
 * 是否存在安装盒子询问弹窗
 */
public abstract class BtQuestionDialog extends DialogFragment {

    protected void alertDialogBuilder(AlertDialog.Builder builder) {

    }

    protected void alertDialog(AlertDialog alertDialog) {

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.sy_box_install_box_yes_dialog, null);

        final TextView title = view.findViewById(R.id.sdk_dialog_title);
        final TextView cancel = view.findViewById(R.id.sdk_cancel);
        final TextView start = view.findViewById(R.id.sdk_start);
        title.setText(this.title());
        cancel.setText(leftBtnName());
        start.setText(rightBtnName());
        cancel.setOnClickListener(v -> dismiss());
        // The right button does not dismiss the dialog here, so rightBtnClick must close it if
        // that is wanted.
        start.setOnClickListener(v -> rightBtnClick());
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder(builder);
        final AlertDialog alertDialog = builder.setView(view).create();
        alertDialog(alertDialog);
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return alertDialog;
    }

    protected abstract CharSequence title();

    protected abstract String leftBtnName();

    protected abstract String rightBtnName();

    protected abstract void rightBtnClick();
}
