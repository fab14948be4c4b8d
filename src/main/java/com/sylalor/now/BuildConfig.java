package com.sylalor.now;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.sylalor.now";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 2663;
  public static final String VERSION_NAME = "2.6.6.3";
}
