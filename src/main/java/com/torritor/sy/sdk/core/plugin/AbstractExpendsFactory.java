/*
 * Gives plugin extensions a base in which every lifecycle and init callback does nothing, so a
 * subclass overrides only the hooks it needs. setUtilFactory stores the injected UtilFactory, and
 * the activity, base and application helpers read it. Those helpers therefore need setUtilFactory
 * to have run first.
 */
package com.torritor.sy.sdk.core.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.torritor.sy.sdk.core.config.InitRegister;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.utils.activity.SyActivityFactory;
import com.torritor.sy.sdk.core.utils.app.msg.BaseMessageFactory;

/**
 * 插件扩展的基础实现：保存注入的 UtilFactory，生命周期和初始化默认空实现
 */
public abstract class AbstractExpendsFactory implements SdkExpendFactory {

    /**
     * Null until setUtilFactory runs; the three helper methods dereference it and throw
     * NullPointerException if they are called earlier.
     */
    protected UtilFactory utilFactory;

    @Override
    public void setUtilFactory(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }

    protected SyActivityFactory activity() {
        return utilFactory.activity();
    }

    protected BaseMessageFactory base() {
        return utilFactory.base();
    }

    protected Application application() {
        return utilFactory.application();
    }

    /**
     * initApplication and init(Activity) do nothing here; a subclass that needs setup at either
     * point must override them.
     */
    @Override
    public void initApplication(Application application) {
    }

    @Override
    public void init(Activity activity) {
    }

    /**
     * 默认没有异步初始化，直接通知完成
     */
    @Override
    public void init(Activity activity, InitRegister.RegisterEventFinish finish) {
        // An override replaces this immediate call, so it must call finish itself once its own
        // work is done.
        finish.finish();
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    @Override
    public void onBackPressed(Activity activity) {
    }
}
