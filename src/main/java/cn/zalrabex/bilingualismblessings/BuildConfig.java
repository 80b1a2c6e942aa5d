package cn.zalrabex.bilingualismblessings;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.zalrabex.bilingualismblessings";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "huawei";
  public static final int VERSION_CODE = 5;
  public static final String VERSION_NAME = "1.0.3";
}
