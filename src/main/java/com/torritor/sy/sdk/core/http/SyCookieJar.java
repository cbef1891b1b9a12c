/*
 * Keeps cookies in memory per host name only, ignoring path and port. Each response replaces the
 * host's list, which is returned for later requests to that host; unseen hosts get an empty list.
 */
package com.torritor.sy.sdk.core.http;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class SyCookieJar implements  CookieJar{

	private final Map<String,  List<Cookie>> cache = new ConcurrentHashMap<>();
	@Override
	public List<Cookie> loadForRequest(HttpUrl httpUrl) {
		List<Cookie> cookies =  cache.get(httpUrl.host());
		if (cookies == null) {
			cookies = Collections.emptyList();
		}
		return cookies;
	}
	@Override
	public void saveFromResponse(HttpUrl httpUrl, List<Cookie> list) {
		// put replaces rather than merges, so a response that sets one cookie drops the others
		// saved earlier for that host.
		cache.put(httpUrl.host(), list);
	}


}
