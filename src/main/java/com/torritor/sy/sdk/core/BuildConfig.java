package com.torritor.sy.sdk.core;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.torritor.sy.sdk.core";
  // Fields from the variant
  public static final String BUILD_TYPE = "release";
  // Fields from default config.
  public static final String DEFAULT_CONFIG = "pretest";
  public static final String SDK_VERSION = "4.6.9";
  public static final String MAVEN_AAR_VERSION = "3.3.03_1";
}
