/*
 * Holds fixed build constants: version name, release build type, debug off, default code and core
 * package.
 */
package components;

public final class BuildInfo {
  public static final String VERSION_NAME = "1.8.1.300";
  public static final String BUILD_TYPE = "release";

  public static final boolean IS_DEBUG = false;

  public static final int DEFAULT_CODE = -1;
  public static final String CORE_PACKAGE = "com.huawei.agconnect.core";
}
