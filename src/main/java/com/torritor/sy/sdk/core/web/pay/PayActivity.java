/*
 * Hosts PayFragment and returns the payment outcome to the caller through a static listener. pay
 * stores the listener before starting the activity, result delivers to it at most once by clearing
 * the field first, and onDestroy reports a cancel when the activity is finishing, which does
 * nothing if a result was already delivered.
 */
package com.torritor.sy.sdk.core.web.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.base.ContainerActivity;
import com.torritor.sy.sdk.core.fun.auth.Result;
import com.torritor.sy.sdk.core.fun.pay.PayInfo;
import com.torritor.sy.sdk.core.fun.pay.PayResultListener;
import com.torritor.sy.sdk.core.plugin.AppMarket;
import com.torritor.sy.sdk.core.utils.activity.ActUtil;

/**
 * H5 支付页容器：承载 PayFragment，结果只回调一次；未回调结果就关闭页面视为取消支付
 */
public class PayActivity extends ContainerActivity {
    /**
     * Static, so only one payment can be pending; a second pay call replaces the first listener,
     * which then gets no result.
     */
    private static PayResultListener payResultListener;

    public static void pay(Activity activity, PayInfo payInfo, PayResultListener listener) {
        payResultListener = listener;
        ActUtil.startActivity(activity, PayActivity.class, payInfo);
    }

    /**
     * 回调支付结果并清除监听
     */
    static void result(Result result, String msg) {
        PayResultListener listener = payResultListener;
        // Clearing before the call makes every later call, such as the cancel in onDestroy, do
        // nothing.
        payResultListener = null;
        if (listener != null) {
            listener.finish(result, msg);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        smallContainer(SyGlobalUtils.config().isFullScreen());
        // On recreation the fragment manager restores the existing PayFragment, so adding another
        // would stack a second page.
        if (savedInstanceState == null) {
            PayFragment fragment = new PayFragment();
            // Hands the intent extras on as arguments so PayFragment can read PayInfo with
            // ActUtil.getSerializable.
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .replace(getContainerId(), fragment)
                    .commit();
        }
    }

    /**
     * 应用市场内购可能需要页面结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppMarket.singleInstance().onWebActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isFinishing is false when the activity is destroyed for a configuration change, so
        // rotating the screen does not cancel the payment.
        if (isFinishing()) {
            result(Result.CANCEL, "取消支付");
        }
    }
}
