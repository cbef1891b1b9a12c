/*
 * Names the backend servers that requests can target. makeReqServerMap turns a URL map keyed by
 * constant name into one keyed by the enum.
 */
package com.torritor.sy.sdk.core.http;

import java.util.HashMap;
import java.util.Map;

public enum ReqServer {
	SY_SERVER,
	WEB_SERVER,
	AD_SERVER,
	AD_PATCH_SERVER,
	LOG_SERVER,
	SY_IPV6_SERVER,
	CLOUD_APP_SERVER;

	public static HashMap<ReqServer,String> makeReqServerMap(Map<String, String> map){
		HashMap<ReqServer, String> serverUrlMap = new HashMap<>();
		for (ReqServer server : ReqServer.values()) {
			// Every constant gets an entry, set to null when the source map has no key equal to
			// its exact name, such as "SY_SERVER".
			serverUrlMap.put(server, map.get(server.name()));
		}

		return serverUrlMap;
	}
}
