/*
 * Supplies app and device identity: app key, secret and status from meta-data whose key names come
 * from UtilFactory.metaDataName(), plus the channel from a channel plugin or meta-data. Version
 * data comes from PackageManager, and device ids fall back from androidId to a UUID generated once
 * and stored in the activity utility's shared preferences. Most reads go through the UtilFactory
 * passed to the constructor.
 */
package com.torritor.sy.sdk.core.utils.app.msg;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.torritor.sy.sdk.core.BuildConfig;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.listener.RequestOAIDCallback;
import com.torritor.sy.sdk.core.plugin.channel.ChannelMessage;
import com.torritor.sy.sdk.core.utils.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 基础信息实现：meta-data 键名由 {@link UtilFactory#metaDataName()} 决定
 */
public class BaseMessageFactoryImpl implements BaseMessageFactory {
    public static final String TAG = "sy-base-message";

    /**
     * 没有渠道插件拦截时，从这个 meta-data 读取渠道号
     */
    private static final String CHANNEL_META_DATA = "WX_SY_CHANNEL_ID";
    /**
     * Preference key under which the generated UUID is stored; changing it would make existing
     * installs generate a new UUID.
     */
    private static final String SP_LOCAL_UUID_KEY = "localUUID";

    private final UtilFactory utilFactory;

    public BaseMessageFactoryImpl(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }

    /**
     * base() 对外提供的对象，直接使用实现本身
     */
    public static BaseMessageFactory make(BaseMessageFactoryImpl impl) {
        // Hands back the very same instance, so callers of the interface share this object's
        // state.
        return impl;
    }

    /**
     * The body only logs, but the calls inside the log string run even when debug output is
     * filtered. The localUUID() call therefore still creates and saves the UUID at init.
     */
    @Override
    public void init(Application application) {
        // 首次启动时生成本机 UUID
        Log.d(TAG, "init: appKey=" + appKey() + " uuid=" + localUUID());
    }

    /**
     * All meta-data reads go through the activity utility, which decides what a missing key
     * yields.
     */
    private String meta(String key) {
        return utilFactory.activity().getMetaData(key);
    }

    @Override
    public String appKey() {
        return meta(utilFactory.metaDataName().appKeyName());
    }

    @Override
    public String appSecret() {
        return meta(utilFactory.metaDataName().appSecretName());
    }

    @Override
    public String appKeyVersion() {
        return meta(utilFactory.metaDataName().appKeyVersion());
    }

    @Override
    public int getSdkStatus() {
        try {
            // "0" is passed as the default. A value such as "2" gives 2, while "abc" or a null
            // value makes parseInt throw NumberFormatException, which yields 0.
            return Integer.parseInt(utilFactory.activity().getMetaData(utilFactory.metaDataName().sdkStatusName(), "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public String appName() {
        Application application = utilFactory.application();
        // The label is resolved through PackageManager, so a localised label follows the device
        // language.
        return application.getApplicationInfo().loadLabel(application.getPackageManager()).toString();
    }

    @Override
    public String channelId() {
        // When a channel plugin intercepts, its channel wins and the WX_SY_CHANNEL_ID meta-data is
        // not read at all.
        if (ChannelMessage.isIntercept()) {
            return ChannelMessage.instance().channel();
        }
        return meta(CHANNEL_META_DATA);
    }

    @Override
    public String getSdkVersion() {
        return BuildConfig.SDK_VERSION;
    }

    private PackageInfo packageInfo() throws PackageManager.NameNotFoundException {
        Application application = utilFactory.application();
        // Flags of 0 are enough, because only versionName and versionCode are read.
        return application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
    }

    @Override
    public String getAppVersionName() {
        try {
            return packageInfo().versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // On lookup failure the version name is "" here and the version code below is 0.
            return "";
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public int getAppVersionCode() {
        try {
            return packageInfo().versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    @Override
    public String getDeviceName() {
        return Build.MODEL;
    }

    /**
     * 优先 androidId，取不到时用本机 UUID
     */
    @Override
    public String deviceId() {
        String androidId = androidId();
        // An empty android id, including a null that notNull turned into "", falls through to the
        // stored UUID.
        return TextUtils.isEmpty(androidId) ? localUUID() : androidId;
    }

    @SuppressLint("HardwareIds")
    @Override
    public String androidId() {
        // Settings may return null, and notNull turns that into "".
        return Utils.notNull(Settings.Secure.getString(utilFactory.application().getContentResolver(), Settings.Secure.ANDROID_ID), "");
    }

    /**
     * 没有 READ_PHONE_STATE 权限或系统不允许时为空字符串
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    @SuppressWarnings("deprecation")
    @Override
    public String imei() {
        Application application = utilFactory.application();
        // Without READ_PHONE_STATE the telephony call is never attempted.
        if (ContextCompat.checkSelfPermission(application, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager manager = (TelephonyManager) application.getSystemService(Application.TELEPHONY_SERVICE);
            // A system that refuses getDeviceId even with the permission throws SecurityException,
            // which is caught below; a null id also becomes "".
            return Utils.notNull(manager.getDeviceId(), "");
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * 移动安全联盟 OAID SDK 不在此构建中，取不到 OAID，为空字符串
     */
    @Override
    public String oaid() {
        return "";
    }

    /**
     * synchronized so that two threads racing on first use cannot each generate and store a
     * different UUID.
     */
    @Override
    public synchronized String localUUID() {
        String uuid = utilFactory.activity().globalSP().getString(SP_LOCAL_UUID_KEY, null);
        // A missing or empty stored value triggers generation; later calls read the same value
        // back.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            utilFactory.activity().putSp(SP_LOCAL_UUID_KEY, uuid);
        }
        return uuid;
    }

    @Override
    public String oaIdForUUID() {
        String oaid = oaid();
        // Because oaid() returns "" in this class, this always returns the local UUID.
        return TextUtils.isEmpty(oaid) ? localUUID() : oaid;
    }

    @Override
    public Map<String, String> getExtraDataMap() {
        // A fresh map is built per call, so callers may add entries. It holds four keys:
        // android_uuid, oaid, android_id and imei.
        Map<String, String> map = new HashMap<>();
        map.put("android_uuid", localUUID());
        map.put("oaid", oaid());
        map.put("android_id", androidId());
        map.put("imei", imei());
        return map;
    }

    @Override
    public String getExtraData() {
        // Key order in the JSON follows the HashMap's iteration order, not insertion order.
        return utilFactory.gson().toJson(getExtraDataMap());
    }

    @Override
    public void syncOAID(RequestOAIDCallback callback) {
        // Calls back at once on the caller's thread with the same value oaid() returns.
        callback.invoke(oaid());
    }
}
