package com.torritor.sy.sdk.core.fun.splash;

import android.app.Activity;

import com.torritor.sy.sdk.core.factory.ModelFactory;

/**
 * 闪屏功能
 */
public interface SplashScreen extends ModelFactory {

    void showSplashView(Activity activity);

    void showSplashView(Activity activity, SplashFinish splashFinish);
}
