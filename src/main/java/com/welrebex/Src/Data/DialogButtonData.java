/*
 * Pairs a button label with its click handler for Util.dialog(). Both are fixed at construction,
 * and a null listener is passed to the dialog as it is.
 */
package com.welrebex.Src.Data;

import android.content.DialogInterface;

/**
 * 对话框按钮：文字与点击处理
 */
public class DialogButtonData {
    private final String text;
    private final DialogInterface.OnClickListener listener;

    public DialogButtonData(String text, DialogInterface.OnClickListener listener) {
        this.text = text;
        this.listener = listener;
    }

    public String getText() {
        return text;
    }

    public DialogInterface.OnClickListener getListener() {
        return listener;
    }
}
