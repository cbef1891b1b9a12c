/*
 * Shows a confirm dialog asking whether to download and install a box, with the box name
 * highlighted inside the tip text. createAndShow stores the name and the install callback, and
 * onCreateDialog then builds the view. The download button runs the callback and closes the
 * dialog; cancel only closes it.
 */
package com.torritor.sy.sdk.core.fun.box.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.torritor.wx.fx.sdk.R;

public class BoxInstallDialog extends DialogFragment {
    private String name;
    private View.OnClickListener installClickListener;
    public static final String FRAGMENT_TAG = "box_download_install_dialog";

    public static void createAndShow(FragmentManager fragmentManager, String name, View.OnClickListener onClickListener) {
        BoxInstallDialog dialog = new BoxInstallDialog();
        dialog.setName(name);
        dialog.setInstallClickListener(onClickListener);
        // The name and the listener live in fields: the instance is kept through a configuration change.
        dialog.setRetainInstance(true);
        dialog.show(fragmentManager, FRAGMENT_TAG);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        View view = LayoutInflater.from(requireActivity()).inflate(R.layout.sy_box_download_install_dialog, null);

        TextView tvMsg = view.findViewById(R.id.tvMessage);

        // The name is formatted into the tip and then found again with indexOf, so its first match
        // in the final text is colored; with name "X" and tip "Install %s?", the span covers
        // offsets 8 to 9.
        String str = String.format(getString(R.string.sy_box_download_install_tip_str), name);
        int start = str.indexOf(name);
        int end = start + name.length();

        SpannableStringBuilder tip = new SpannableStringBuilder(str);
        // The span has an empty onClick and only restyles its range: highlight color, no
        // underline.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.sy_height_weight_color));
                ds.setUnderlineText(false);
            }
        };
        tip.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvMsg.setText(tip);

        view.findViewById(R.id.tvCancel).setOnClickListener(v -> dismiss());

        // The callback runs first and the dialog is dismissed right after, so the install action
        // starts even though the dialog closes.
        view.findViewById(R.id.tvDownload).setOnClickListener(v -> {
            installClickListener.onClick(v);
            dismiss();
        });

        Dialog dialog = new Dialog(requireActivity());
        dialog.setContentView(view);

        dialog.show();
        // The window background is cleared so only the layout's own background is drawn.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return dialog;
    }

    private void setName(String name) {
        this.name = name;
    }

    public void setInstallClickListener(View.OnClickListener installClickListener) {
        this.installClickListener = installClickListener;
    }
}
