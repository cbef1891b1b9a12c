/*
 * Builds a device and app description from base config, HTTP helpers and android.os.Build, then
 * hands it to the callback on the caller's thread before returning.
 */
package com.torritor.sy.sdk.core.fun.init;

import android.os.Build;
import android.util.Log;

import com.torritor.sy.sdk.core.factory.UtilFactory;

public class SdkInfoModelImpl implements SdkInfoModel {

    private final UtilFactory utilFactory;

    public SdkInfoModelImpl(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }

    @Override
    public void getSDkInfo(SdkInfoCallback callback) {
        Log.d("sy-SdkInfoModelImpl", "getSDkInfo: start");
        String oaid = utilFactory.base().oaid();
        // idfv and idfa are set to the four-letter text "null", not a null reference, so consumers
        // see a value rather than a missing one.
        SdkInfo sdkInfo = new SdkInfo()
                .setAppKey(utilFactory.base().appKey())
                .setChannel(utilFactory.base().channelId())
                .setInIp(utilFactory.http().ip())
                .setDeviceType(Build.MODEL)
                .setNetwork(utilFactory.http().netWorkType())
                .setOp(utilFactory.http().getOperator())
                .setOs("android")
                .setOsVersion(Build.VERSION.RELEASE)
                .setGameVersion(utilFactory.base().getAppVersionName())
                .setSdkVersion(utilFactory.base().getSdkVersion())
                .setIdfv("null")
                .setAndroidId(utilFactory.base().androidId())
                .setImei(utilFactory.base().imei())
                .setIdfa("null")
                .setOaid(oaid);
        Log.i("sy-SdkInfoModelImpl", "getSDkInfo: " + sdkInfo.toString());
        // No step here can fail except by exception, so the callback is always told success with
        // the message "success".
        callback.loadMsg(true, sdkInfo, "success");
    }

}
