/*
 * Full-screen container activity that chooses a picture or video splash fragment from the
 * SplashConfig in its launch intent. show starts it for a result and calls the SplashFinish
 * callback when that result comes back. The chosen fragment gets the same intent extras, so it can
 * read its own config subclass from its arguments. An unknown or missing config type closes the
 * activity at once. Back presses are ignored, so the splash ends only when the activity itself
 * finishes.
 */
package com.torritor.sy.sdk.core.fun.splash.impl;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.base.BaseFragment;
import com.torritor.sy.sdk.core.base.ContainerActivity;
import com.torritor.sy.sdk.core.fun.splash.SplashFinish;
import com.torritor.sy.sdk.core.fun.splash.config.PictureSplashConfig;
import com.torritor.sy.sdk.core.fun.splash.config.SplashConfig;
import com.torritor.sy.sdk.core.fun.splash.config.VideoSplashConfig;
import com.torritor.sy.sdk.core.utils.activity.ActUtil;

/**
 * 闪屏
 */
public class SplashScreenActivity extends ContainerActivity {

    /**
     * tag
     */
    public static final String TAG = "sy-splash";

    /**
     * 显示
     *
     * @param activity       p: activity
     * @param finishCallback p: finishCallback
     */
    public static void show(Activity activity, SplashConfig config, SplashFinish finishCallback) {
        // The result code and data are ignored: any return from the splash counts as finished, and
        // finishCallback must not be null.
        ActUtil.startActivityForResult(activity, SplashScreenActivity.class, config, (resultCode, data) -> {
            Log.d(TAG, "show: 闪屏结束");
            finishCallback.finish();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        SyGlobalUtils.syUtil().miuiBottomBarMake(this);

        // Both config subclasses travel under the SplashConfig type, so the instanceof checks
        // below choose the fragment.
        SplashConfig splashConfig = ActUtil.getSerializable(SplashConfig.class, getIntent());
        BaseFragment fragment;
        if (splashConfig instanceof PictureSplashConfig) {
            fragment = new SplashPictureFragment();
        } else if (splashConfig instanceof VideoSplashConfig) {
            fragment = new SplashVideoFragment();
        } else {
            // This covers a null config as well as any other SplashConfig subclass.
            finish();
            return;
        }
        // The fragment gets the whole intent extras as its arguments, which is where
        // ActUtil.getSerializable looks for its config.
        fragment.setArguments(getIntent().getExtras());
        replace(fragment);
    }

    /**
     * Leaving out the super call stops the default behaviour, which would close the activity.
     */
    @Override
    public void onBackPressed() {
        // 闪屏期间无法退出
    }
}
