/*
 * Base class for a channel SDK. onCreate() keeps the game activity and event listener in protected
 * fields for subclasses. Subclasses must implement init, login, account switching, payment and
 * reporting. Every lifecycle hook has an empty default, so a subclass overrides only the ones its
 * channel needs.
 */
package com.welrebex.Src.Sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.welrebex.Src.Interface.BiCallBack;
import com.welrebex.Src.Sdk.Enum.SdkEvent;

/**
 * 渠道 SDK 的基类：保存游戏 Activity 与事件回调，生命周期默认不处理
 */
public abstract class BaseSdk {
    protected Activity activity;
    protected BiCallBack<SdkEvent, String> listener;

    public void onCreate(Bundle savedInstanceState, Activity activity, BiCallBack<SdkEvent, String> listener) {
        // Stored for init() and later calls; SdkMgr calls onCreate() before init(). A subclass
        // that overrides this method must call super to keep these fields set.
        this.activity = activity;
        this.listener = listener;
    }

    public abstract void init();

    public abstract void login();

    public abstract void switchAccount();

    public abstract void backToLogin();

    public abstract void pay(String oId, String pId, String pName, String pDesc, Integer ratio, Integer money, String sId,
                             String sName, String rId, String rName, Integer rLevel, String ext, String notifyUrl);

    public abstract void report(Integer type, String sId, String sName, String rId, String rName, String rLevel,
                                Integer serverOpenTime, Integer roleCreateTime, Integer roleLevelUpTime);

    /**
     * 导流：渠道没有时不处理
     */
    public void drainage(String serverId, String roleId, String guideKey) {
    }

    /**
     * Returning false reports the key event as not consumed.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onBackPressed() {
    }
}
