/*
 * Reacts to a network becoming available. It submits a task to the SDK's async executor, which
 * schedules work on the main UI handler two seconds later. That work asks the SDK to refresh the
 * outer network IP and ignores the result. checkHost is a separate diagnostic that logs the
 * addresses resolved for a host.
 */
package com.torritor.sy.sdk.core.http;

import android.net.ConnectivityManager;
import android.net.Network;
import android.util.Log;

import com.torritor.sy.sdk.core.SyGlobalUtils;

import java.net.InetAddress;

/**
 * 监听网络变化，并重新获取外网 IP
 */
public class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {
	private String TAG = "NetworkChangeCallback";

	@Override
	public void onAvailable(Network network) {
		super.onAvailable(network);
		// The 2000 ms delay is counted on the main UI handler, after the async task has run.
		SyGlobalUtils.syUtil().async().submit(() -> {
			SyGlobalUtils.syUtil().mainUiHandler().postDelayed(() -> {
				Log.e(TAG, "Network noncore/ip---->2 ");
				SyGlobalUtils.syUtil().outerNetIp(outerNetIp -> {

				});
			}, 2000L);
		});
	}

	/**
	 * Logs the host address, host name and canonical name of every address resolved for host;
	 * resolution errors are caught and logged, so it does not throw.
	 */
	void checkHost(String host) {
		try {
			InetAddress[] allByName = InetAddress.getAllByName(host);
			for (InetAddress inetAddress : allByName) {
				Log.d("sy-http", "initFun "+host+": \n" +
						inetAddress.getClass().getName() + "==>getHostAddress: " + inetAddress.getHostAddress() + "\n" +
						inetAddress.getClass().getName() + "==>getHostName: " + inetAddress.getHostName() + "\n" +
						inetAddress.getClass().getName() + "==>getCanonicalHostName: " + inetAddress.getCanonicalHostName());
			}
		}catch (Exception e){
			Log.e("sy-http","onAvailable: "+host+" ",e);
		}
	}
}
