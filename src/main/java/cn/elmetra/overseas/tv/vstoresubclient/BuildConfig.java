package cn.elmetra.overseas.tv.vstoresubclient;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.elmetra.tecon.vstoresubclient";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Tecon6";
  public static final int VERSION_CODE = 2022080700;
  public static final String VERSION_NAME = "2.8.7";
}
