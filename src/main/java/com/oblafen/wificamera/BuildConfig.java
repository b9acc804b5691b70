package com.oblafen.wificamera;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.oblafen.wificamera";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final String APP_BUILD_TIME = "20220430";
  public static final int VERSION_CODE = 174;
  public static final String VERSION_NAME = "V2.0.20220430.174_1_64S";
}
