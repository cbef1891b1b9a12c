/*
 * toSkip() stores the listener in a static field and starts the activity with the two URLs as
 * extras. The fragment then calls answer(), which takes the listener and clears it, so one prompt
 * produces at most one callback.
 */
package com.torritor.sy.sdk.plugin.propocol.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.torritor.sy.sdk.core.SDKInvocationHandler;
import com.torritor.wx.fx.sdk.R;

/**
 * 隐私协议确认页：显示 GuidanceFragment；同意后记录并回调 agree，拒绝回调 unAgree（由调用方退出应用）。
 * 同意结果与 SDKInvocationHandler 记录在同一份 SP 中
 */
public class UserProtocolActivity extends FragmentActivity {
    public static final String USER_URL = "user_url";
    public static final String PRIVATE_URL = "private_url";

    /**
     * Static so it survives recreation of the activity; toSkip() sets it and answer() clears it.
     */
    private static OnUserProtocolResponseListener listener;

    public static void toSkip(Activity activity, String userUrl, String privateUrl, OnUserProtocolResponseListener responseListener) {
        // A second toSkip() before any answer replaces the earlier listener, so only the latest
        // one is called.
        listener = responseListener;
        Intent intent = new Intent(activity, UserProtocolActivity.class);
        intent.putExtra(USER_URL, userUrl);
        intent.putExtra(PRIVATE_URL, privateUrl);
        activity.startActivity(intent);
    }

    /**
     * 协议地址取自 meta-data WX_PROTOCOL_USER / WX_PROTOCOL_PRIVATE
     */
    public static void toSkip(Activity activity, OnUserProtocolResponseListener responseListener) {
        // A missing meta-data key passes a null URL.
        toSkip(activity,
                GuidanceFragment.getMetaData(activity, "WX_PROTOCOL_USER", null),
                GuidanceFragment.getMetaData(activity, "WX_PROTOCOL_PRIVATE", null),
                responseListener);
    }

    public static boolean agree(Context context) {
        // Returns false until setAgree(context, true) has stored the flag.
        return context.getSharedPreferences(SDKInvocationHandler.USER_PROTOCOL_SP_NAME, Context.MODE_PRIVATE)
                .getBoolean(SDKInvocationHandler.USER_PROTOCOL_AGREE_KEY, false);
    }

    public static void setAgree(Context context, boolean agree) {
        // apply() writes to disk in the background, but the in-memory value changes at once, so
        // agree() sees the new value right away.
        context.getSharedPreferences(SDKInvocationHandler.USER_PROTOCOL_SP_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(SDKInvocationHandler.USER_PROTOCOL_AGREE_KEY, agree)
                .apply();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wx_lib_protocol_container);
        // On recreation the FragmentManager restores the existing fragment, so adding another one
        // here would stack a duplicate.
        if (savedInstanceState == null) {
            GuidanceFragment fragment = new GuidanceFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.wx_protocol_container, fragment)
                    .commit();
        }
    }

    /**
     * 用户的选择，只回调一次
     */
    void answer(boolean agree) {
        OnUserProtocolResponseListener responseListener = listener;
        // Cleared before calling out, so a second tap finds null and does not call back again.
        listener = null;
        if (agree) {
            // Only agreement is stored; a refusal leaves the previous value in place.
            setAgree(this, true);
        }
        // finish() comes before the callback, so a listener that exits the app runs after the page
        // has been asked to close.
        finish();
        if (responseListener != null) {
            if (agree) {
                responseListener.agree();
            } else {
                responseListener.unAgree();
            }
        }
    }

    /**
     * 必须选择同意或拒绝，返回键不关闭
     */
    @Override
    public void onBackPressed() {
    }
}
