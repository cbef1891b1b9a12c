/*
 * Defines the SDK's HTTP entry point. init configures it with the application and parameters.
 * create builds an instance of a given API interface for a ReqServer, optionally with a connect
 * time or a specific OkHttpClient, and the default methods bind each API type to its server. It
 * also exposes Wi-Fi name, operator, network type, local and outer IP, and a file download helper.
 */
package com.torritor.sy.sdk.core.http;

import android.app.Application;

import com.torritor.sy.sdk.core.entity.ConfigParams;
import com.torritor.sy.sdk.core.http.api.AdApi;
import com.torritor.sy.sdk.core.http.api.AdPatchApi;
import com.torritor.sy.sdk.core.http.api.LogApi;
import com.torritor.sy.sdk.core.http.api.SyApi;
import com.torritor.sy.sdk.core.http.download.DownloadTool;
import com.torritor.sy.sdk.core.listener.UtilModule;

import java.io.File;

import okhttp3.OkHttpClient;

public interface WebRequestFactory extends UtilModule {
	/**
	 * 全局初始化
	 */
	void init(Application application, ConfigParams params);

	/**
	 * 获取SY通用接口
	 */
	default SyApi sy(){
		return create(ReqServer.SY_SERVER, SyApi.class);
	}
	/**
	 * The connectTime overloads pass a connection time limit to create; its unit is left to the
	 * implementation.
	 */
	default SyApi sy(long connectTime){
		return create(ReqServer.SY_SERVER, SyApi.class,connectTime);
	}

	/**
	 * 获取广告相关接口
	 */
	default AdApi ad() {
		return create(ReqServer.AD_SERVER, AdApi.class);
	}

	/**
	 * 广告修复文件相关
	 */
	default AdPatchApi adPatch() {
		return create(ReqServer.AD_PATCH_SERVER, AdPatchApi.class);
	}

	/**
	 * 日志相关
	 */
	default LogApi log() {
		return create(ReqServer.LOG_SERVER, LogApi.class);
	}
	default LogApi log(long connectTime) {
		return create(ReqServer.LOG_SERVER, LogApi.class, connectTime);
	}

	/**
	 * 根据枚举类型获取Api
	 */
	<T> T create(ReqServer reqServer, Class<T> clazz);

	<T> T create(ReqServer reqServer, Class<T> clazz, long connectTime);

	<T> T create(ReqServer reqServer, Class<T> clazz, OkHttpClient okHttpClient);

	String getWifiName();

	String getOperator();

	String netWorkType();

	OkHttpClient httpClient();

	String ip();

	String outerNetIp();

	/**
	 * NetworkChangeCallback uses this callback form to refresh the outer IP after a network
	 * change.
	 */
	void outerNetIp(OuterNetIpCallback callback);

	/**
	 * 下载文件
	 */
	DownloadTool downloadFile(String url, File file);


}
