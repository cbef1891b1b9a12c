/*
 * exitApp handles the confirmation and the exit itself. exitAppForResult only reports the player's
 * choice through ExitCallback and leaves the exit to the caller.
 */
package com.torritor.sy.sdk.core.factory.model;

import android.app.Activity;

import com.torritor.sy.sdk.core.factory.ModelFactory;

/**
 * 退出游戏
 */
public interface AppExit extends ModelFactory {

    void exitApp(Activity activity);

    /**
     * 退出弹窗的选择交给调用方处理
     */
    void exitAppForResult(Activity activity, ExitCallback callback);

    /**
     * 退出弹窗结果回调
     */
    interface ExitCallback {
        /**
         * @param exit true 选择退出，false 继续游戏
         */
        void exitResult(boolean exit);
    }
}
