package com.torritor.fx.sdk.core;

import java.util.HashMap;
import java.util.Map;

public final class BuildConfig {

    public static final String LIBRARY_PACKAGE_NAME = "com.torritor.fx.sdk.core";
    public static final String DEFAULT_CONFIG = "release";
    public static final boolean DEBUG = false;
    
    public static final String BUILD_TYPE = "release";
    public static final Map<String, Map<String, String>> DEBUG_HOST_CONFIG_MAP = new HashMap<>();

    public static final Map<String, String> DEFAULT_URL_SUFFIX = new HashMap<String, String>() {
        {
        }
    };

    public static final Map<String, String> HOST_CONFIG = new HashMap<String, String>() {
        {
            put("CONFIG_NAME", "示例发行线上");
            put("sort", "1");
            put("FX_HOST_URLS","https://api.sdk-host-a.example/,https://api.sdk-host-b.example/,https://api.sdk-host-c.example/");
            put("FX_NEW_SERVER", "https://api.sdk-host-a.example/");
            put("FX_SERVER", "https://legacy.sdk-host-a.example/");
        }
    };
}
