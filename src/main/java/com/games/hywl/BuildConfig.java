package com.games.hywl;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.fgbgs.z.tzsy";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "x5urlCommon";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
  // Fields from product flavor: x5url
  public static final String FLAVOR_type = "x5url";
  // Fields from product flavor: common
  public static final String FLAVOR_game = "common";
}
