/*
 * Application class that keeps QuickSdkApplication's lifecycle handling by calling super first in
 * each override, logs each callback under one tag, and in onCreate hands this application to
 * WXinSDK for initialisation.
 */
package com.lanneza.third.fx.shiyi;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.quicksdk.QuickSdkApplication;
import com.wx.fx.core.WXinSDK;

public class Application extends QuickSdkApplication {


    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        Log.i("fx-third-十一", "Application attachBaseContext");
    }
    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("fx-third-十一", "Application onCreate");
        // Called after super.onCreate, so QuickSdkApplication's own onCreate has already run when
        // WXinSDK receives the application.
        WXinSDK.getInstance().initApplication(this);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        Log.i("fx-third-十一", "onConfigurationChanged");
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Log.i("fx-third-十一", "onTerminate");
    }


}
