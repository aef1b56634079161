package com.ixlaria.zgs.modlue_app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.licai.android.zdjf";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "002";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final boolean LEO_DEBUG = false;
}
