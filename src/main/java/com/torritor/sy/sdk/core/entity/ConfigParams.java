/*
 * Holds per-server base addresses and per-page URL suffixes. The constructor copies each server
 * address into its own map and rewrites it through replaceHost when the sdk.host system property
 * is set, so every later read sees the redirected address. The suffix map is stored as passed.
 */
package com.torritor.sy.sdk.core.entity;

import com.torritor.sy.sdk.core.http.ReqServer;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

/**
 * SDK 配置参数：各服务的主机地址与网页路径后缀，由渠道工厂构造
 */
public class ConfigParams {

    /**
     * JVM 系统属性（如 http://127.0.0.1:40123/）：设置后替换每个主机地址的 scheme、host、port，路径保留
     */
    private static final String SDK_HOST = "sdk.host";

    private final Map<ReqServer, String> serverHost = new HashMap<>();
    private final Map<WebUrlSuffix, String> webUrlSuffixMap;

    public ConfigParams(Map<ReqServer, String> serverHost, Map<WebUrlSuffix, String> webUrlSuffixMap) {
        // The property is read once here, so setting it after construction does not affect this
        // instance.
        String sdkHost = System.getProperty(SDK_HOST);
        for (Map.Entry<ReqServer, String> entry : serverHost.entrySet()) {
            this.serverHost.put(entry.getKey(), replaceHost(entry.getValue(), sdkHost));
        }
        this.webUrlSuffixMap = webUrlSuffixMap;
    }

    /**
     * Keeps the raw path and query of url and takes the scheme and authority from sdkHost; the
     * path of sdkHost and any fragment of url are dropped. For example, a url with path /api/v1
     * and query a=1 keeps /api/v1?a=1 behind the new scheme, host and port. A null or empty value
     * on either side returns url unchanged.
     */
    private static String replaceHost(String url, String sdkHost) {
        if (url == null || url.isEmpty() || sdkHost == null || sdkHost.isEmpty()) {
            return url;
        }
        URI origin = URI.create(url);
        URI host = URI.create(sdkHost);
        String query = origin.getRawQuery() == null ? "" : "?" + origin.getRawQuery();
        return host.getScheme() + "://" + host.getRawAuthority() + origin.getRawPath() + query;
    }

    public Map<ReqServer, String> getServerHost() {
        return serverHost;
    }

    public Map<WebUrlSuffix, String> getWebUrlSuffixMap() {
        return webUrlSuffixMap;
    }
}
