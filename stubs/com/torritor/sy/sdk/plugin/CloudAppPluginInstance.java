/*
 * Stand-in for a cloud phone (cloud app) SDK adapter, not the real one: the members the sy SDK's CloudApp facade
 * and its cloud-app module call, written from those callers, doing the least: it records each call in CALLS and
 * keeps its local resources (self-res://cloud_app/<path>) under the activity's cache dir. It is off until switchOn()
 * is called before the SDK starts; while off, getInstance() refuses (the facade catches that as an
 * InvocationTargetException) and the cloud-app calls do nothing.
 */
package com.torritor.sy.sdk.plugin;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.torritor.lib.jsbridge.SyWebView;
import com.torritor.sy.sdk.core.plugin.cloudapp.CloudAppPlugin;
import com.torritor.sy.sdk.core.plugin.cloudapp.TokenUpdateListener;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CloudAppPluginInstance implements CloudAppPlugin {

    private static volatile CloudAppPluginInstance instance;

    /** The calls the cloud phone got, oldest first (method names). */
    public static final List<String> CALLS = new CopyOnWriteArrayList<>();

    private volatile File resources = new File(System.getProperty("java.io.tmpdir"), "cloud_app");

    private volatile int userUploadNum;

    /** The caller's switch: the cloud phone SDK is there from now on (call it before the SDK starts). */
    public static synchronized void switchOn() {
        if (instance == null) {
            instance = new CloudAppPluginInstance();
        }
    }

    public static CloudAppPluginInstance getInstance() {
        CloudAppPluginInstance on = instance;
        if (on == null) {
            throw new IllegalStateException("cloud phone stand-in is off");
        }
        return on;
    }

    @Override
    public String getToken() {
        return "";
    }

    @Override
    public String getSDKUserId() {
        return "";
    }

    @Override
    public void initWeb(SyWebView webView, Activity activity) {
        CALLS.add("initWeb");
        resources = new File(activity.getCacheDir(), "cloud_app");
    }

    @Override
    public void updateToken(boolean verifyTime, TokenUpdateListener listener) {
        CALLS.add("updateToken");
        listener.onUpdate(getToken(), getKey(), getSDKUserId());
    }

    @Override
    public String getKey() {
        return "";
    }

    @Override
    public long maxUploadSize() {
        return 0;
    }

    @Override
    public File getFileResForUrl(Uri uri) {
        CALLS.add("getFileResForUrl");
        return new File(resources, uri.getPath() == null ? "" : uri.getPath());
    }

    @Override
    public void showSelectApplicationView(Context context) {
        CALLS.add("showSelectApplicationView");
    }

    @Override
    public void startTestDevice(Activity activity) {
        CALLS.add("startTestDevice");
    }

    @Override
    public void showDelayTimePopup(Activity activity) {
        CALLS.add("showDelayTimePopup");
    }

    @Override
    public void loginSuccess() {
        CALLS.add("loginSuccess");
    }

    @Override
    public void setUserUploadNum(Integer maxUserNum) {
        userUploadNum = maxUserNum == null ? 0 : maxUserNum;
    }

    @Override
    public int getUserUploadNum() {
        return userUploadNum;
    }
}
