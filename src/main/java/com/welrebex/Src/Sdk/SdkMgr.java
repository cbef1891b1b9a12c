/*
 * Single entry point the game calls for SDK work. Each method forwards its arguments unchanged to
 * one BaseSdk instance, a WXinSdk, which is fixed when the manager is built. onCreate() stores the
 * activity and listener, then runs init(). Any call made before onCreate() reaches the SDK while
 * its activity and listener are still null. The lifecycle methods pass straight through for the
 * matching Activity callbacks.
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
 * 游戏使用的 SDK 管理（单例）：把调用转给当前渠道 SDK
 */
public class SdkMgr {
    /**
     * Created when the class loads, so getInstance() needs no locking.
     */
    private static final SdkMgr INSTANCE = new SdkMgr();

    private final BaseSdk sdk = new WXinSdk();

    public static SdkMgr getInstance() {
        return INSTANCE;
    }

    public void onCreate(Bundle savedInstanceState, Activity activity, BiCallBack<SdkEvent, String> listener) {
        sdk.onCreate(savedInstanceState, activity, listener);
        // init() comes after onCreate(), so the SDK already holds the activity and listener when
        // it starts.
        sdk.init();
    }

    public void login() {
        sdk.login();
    }

    public void switchAccount() {
        sdk.switchAccount();
    }

    public void backToLogin() {
        sdk.backToLogin();
    }

    public void drainage(String serverId, String roleId, String guideKey) {
        sdk.drainage(serverId, roleId, guideKey);
    }

    public void pay(String oId, String pId, String pName, String pDesc, Integer ratio, Integer money, String sId,
                    String sName, String rId, String rName, Integer rLevel, String ext, String notifyUrl) {
        sdk.pay(oId, pId, pName, pDesc, ratio, money, sId, sName, rId, rName, rLevel, ext, notifyUrl);
    }

    public void report(Integer type, String sId, String sName, String rId, String rName, String rLevel,
                       Integer openTime, Integer createTime, Integer levelUpTime) {
        // Parameter names differ from BaseSdk.report, but positions match: openTime, createTime
        // and levelUpTime go to serverOpenTime, roleCreateTime and roleLevelUpTime.
        sdk.report(type, sId, sName, rId, rName, rLevel, openTime, createTime, levelUpTime);
    }

    public void onRestart() {
        sdk.onRestart();
    }

    public void onStart() {
        sdk.onStart();
    }

    public void onResume() {
        sdk.onResume();
    }

    public void onPause() {
        sdk.onPause();
    }

    public void onStop() {
        sdk.onStop();
    }

    public void onDestroy() {
        sdk.onDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        sdk.onActivityResult(requestCode, resultCode, data);
    }

    public void onNewIntent(Intent intent) {
        sdk.onNewIntent(intent);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        sdk.onConfigurationChanged(newConfig);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        sdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns the SDK's answer unchanged; the BaseSdk default is false.
        return sdk.onKeyDown(keyCode, event);
    }

    public void onBackPressed() {
        sdk.onBackPressed();
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        sdk.onWindowFocusChanged(hasFocus);
    }

    public void onSaveInstanceState(Bundle outState) {
        sdk.onSaveInstanceState(outState);
    }
}
