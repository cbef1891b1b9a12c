package com.torritor.sy.sdk.core.utils.app.msg;

import android.app.Application;

import com.torritor.sy.sdk.core.listener.RequestOAIDCallback;

import java.util.Map;

/**
 * 基础信息：appKey 等 meta-data 配置、渠道、版本、设备标识
 */
public interface BaseMessageFactory {

    void init(Application application);

    String appKey();

    String appSecret();

    String appKeyVersion();

    /**
     * @return meta-data 中的 SDK 状态，未配置为 0
     */
    int getSdkStatus();

    String appName();

    String channelId();

    String getSdkVersion();

    String getAppVersionName();

    int getAppVersionCode();

    String getDeviceName();

    String deviceId();

    String androidId();

    String imei();

    String oaid();

    /**
     * @return 本机生成并持久保存的 UUID
     */
    String localUUID();

    /**
     * @return 有 OAID 时为 OAID，否则为本机 UUID
     */
    String oaIdForUUID();

    /**
     * @return 新的可修改 Map，含基础设备信息
     */
    Map<String, String> getExtraDataMap();

    /**
     * @return getExtraDataMap 的 JSON
     */
    String getExtraData();

    /**
     * 获取 OAID，总会回调，取不到时为空字符串
     */
    void syncOAID(RequestOAIDCallback callback);
}
