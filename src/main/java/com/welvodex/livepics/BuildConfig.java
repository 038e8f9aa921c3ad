package com.welvodex.livepics;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.welvodex.wswipe";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 93;
  public static final String VERSION_NAME = "2.0.2";
  // Fields from build type: release
  public static final String PRODUCTION_URL = "https://api.sample-media.example/app/api2";
  public static final String STAGING_URL = "http://staging.sample-media.example/app/api2";
  public static final String INSTAGRAM_URL = "https://api.instagram.com/v1/";
  public static final int SDK_MAJOR_VERSION = 1;
  public static final int SDK_MINOR_VERSION = 156;
  public static final int SDK_PATCH_VERSION = 1;
  public static final String SDK_VERSION = "1.156.1";
}
