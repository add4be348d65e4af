package com.peltebex.peltebex_polarbear;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.peltebex.peltebex_polarbear";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1453;
  public static final String VERSION_NAME = "1.4.5.3";
  public static final boolean IS_PRERELEASE = false;
}
