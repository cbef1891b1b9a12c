package com.torritor.sy.sdk.core.plugin;

import android.app.Activity;
import android.app.Application;

import com.torritor.sy.sdk.core.config.InitRegister;
import com.torritor.sy.sdk.core.factory.ActivityLifecycle;
import com.torritor.sy.sdk.core.listener.LoadUtilFactory;

/**
 * 插件扩展接口（应用市场、CPS 共用）：全生命周期、工具注入和三段初始化
 */
public interface SdkExpendFactory extends ActivityLifecycle, LoadUtilFactory {

    /**
     * Application 阶段初始化
     */
    void initApplication(Application application);

    /**
     * 首个 Activity 初始化
     */
    void init(Activity activity);

    /**
     * 异步初始化，完成后必须调用 finish.finish()
     *
     * @param finish 初始化事件完成通知
     */
    void init(Activity activity, InitRegister.RegisterEventFinish finish);
}
