/*
 * Ends the splash screen by reading the MAIN_ACT meta-data value, loading that class by name and
 * starting it as the next activity, then finishing itself so Back does not return here; it also
 * paints the splash background white.
 */
package com.lanneza.third.fx.shiyi;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;

import com.prinodor.baselibrary.utils.Utils;
import com.quicksdk.QuickSdkSplashActivity;

public class SplashActivity extends QuickSdkSplashActivity {

    /**
     * 如果开启splash功能（使用QuickSdkSplashActivity作为闪屏页）
     * 请在此方法下面跳转游戏主界面
     */
    @Override
    public void onSplashStop() {
        String main_act = Utils.getMetaData(this, "MAIN_ACT");

        Log.i("sy-third-quick", "onSplashStop： " + main_act);
        //获取游戏的mainActivity路径
        try {
            Class<?> aClass = Class.forName(main_act);
            //动画结束后跳转到游戏
            Intent intent = new Intent(this, aClass);
            startActivity(intent);
            finish();
        } catch (ClassNotFoundException e) {
            // If the named class cannot be loaded, the error is logged and rethrown unchecked,
            // which crashes the app rather than leaving it stuck on the splash.
            Log.e("third-fx", "onSplashStop: 跳转失败");
            throw new RuntimeException(e);
        }
    }

    /**
     * 重写SDK内的响应方法，修改SDK的背景色
     *
     * @return android color
     */
    @Override
    public int getBackgroundColor() {
       return Color.WHITE;
    }
}
