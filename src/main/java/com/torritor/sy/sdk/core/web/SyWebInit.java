/*
 * Builds the init payload sent to web pages, filling each field from the global SyUtil and Build
 * at the time of the call. Gson writes the fields under their SerializedName keys, with the two
 * flags sent as 1 or 0, and ExtraDataBean nests device identifiers under extra_data.
 */
package com.torritor.sy.sdk.core.web;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.google.gson.annotations.SerializedName;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.listener.SyUtil;

/**
 * 网页初始化参数：登录页加载后经 JS 桥 init 发给页面
 */
public class SyWebInit {
    @SerializedName("appkey")
    private String appKey;
    @SerializedName("sdk_version")
    private String sdkVersion;
    @SerializedName("channel_id")
    private String channelId;
    @SerializedName("device_id")
    private String deviceId;
    @SerializedName("game_version")
    private String gameVersion;
    @SerializedName("is_full_screen")
    private int isFullScreen;
    @SerializedName("is_landscape")
    private int isLandscape;
    @SerializedName("extra_data")
    private ExtraDataBean extraData;

    /**
     * Every value is read fresh on each call, so the payload reflects the current config and
     * orientation of the given activity.
     */
    public static SyWebInit make(Activity activity) {
        SyUtil util = SyGlobalUtils.syUtil();
        SyWebInit init = new SyWebInit();
        init.appKey = util.appKey();
        init.sdkVersion = util.getSdkVersion();
        init.channelId = util.channelId();
        init.deviceId = util.deviceId();
        init.gameVersion = util.getAppVersionName();
        // Encoded as 1 for true and 0 for false; for example a landscape activity gives
        // is_landscape 1.
        init.isFullScreen = util.config().isFullScreen() ? 1 : 0;
        init.isLandscape = util.isLandscape(activity) ? 1 : 0;
        init.extraData = ExtraDataBean.make(activity);
        return init;
    }

    /**
     * 设备附加信息，事件上报时作为 client_extra_data
     */
    public static class ExtraDataBean {
        @SerializedName("android_uuid")
        private String androidUuid;
        @SerializedName("oaid")
        private String oaid;
        @SerializedName("imei")
        private String imei;
        @SerializedName("android_id")
        private String androidId;
        @SerializedName("device_brand")
        private String deviceBrand;
        @SerializedName("client_ip")
        private String clientIp;

        /**
         * Fields stay null when SyUtil returns null, and Gson leaves null fields out by default,
         * so a missing identifier is absent from the JSON rather than empty.
         */
        public static ExtraDataBean make(Context context) {
            SyUtil util = SyGlobalUtils.syUtil();
            ExtraDataBean bean = new ExtraDataBean();
            bean.androidUuid = util.localUUID();
            bean.oaid = util.oaid();
            bean.imei = util.imei();
            bean.androidId = util.androidId();
            // The brand comes straight from the build constants rather than through SyUtil.
            bean.deviceBrand = Build.BRAND;
            bean.clientIp = util.outerNetIp();
            return bean;
        }
    }
}
