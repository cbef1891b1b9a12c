/*
 * Shows a short tip banner at the top centre of an activity, 10 dp below the top edge, and
 * dismisses it on its own after 2000 ms. The constructor inflates the layout and keeps its text
 * view and the activity's content root. setContent fills in the text, and show places the banner
 * against that root and schedules the dismiss.
 */
package com.torritor.sy.sdk.core.fun.auth.silent;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.utils.sync.SyHandler;
import com.torritor.wx.fx.sdk.R;

public class SilentLoginPopup extends PopupWindow {


    private final TextView textView;
    private final View activityContentView;

    public SilentLoginPopup(Activity context) {
        super(LayoutInflater.from(context).inflate(R.layout.sy_popup_silent_tip, null, false), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView = getContentView().findViewById(R.id.sy_txt_silent_login_tip);
        activityContentView = context.findViewById(android.R.id.content);
        // A transparent background lets only the layout's own drawing show.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not focusable, so the activity keeps key input while the tip is up.
        setFocusable(false);
    }


    public SilentLoginPopup setContent(CharSequence content) {
        textView.setText(content);
        return this;
    }


    public SilentLoginPopup show() {

        // The activity's content view is the anchor that supplies the window token; 10 dp is
        // converted to pixels for the vertical offset.
        showAtLocation(activityContentView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, (int) SyGlobalUtils.syUtil().dp2px(10));
        // dismiss runs on SyHandler after 2000 ms whether or not the popup was already closed.
        SyHandler.get().postDelayed(() -> {
            dismiss();
        }, 2000);
        return this;
    }
}
